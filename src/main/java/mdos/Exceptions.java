/*
 * Installs the standard table of numeric error codes on an identity, mapping each code to one of
 * the package's exception classes through Identity.registerException, which forwards to native
 * code under the identity's name. Identity's constructor calls this only when native creation
 * returns true. Codes are grouped in tens: 10 to 14, 20 to 22, 30 to 36 and 40 to 41.
 */
package mdos;

public class Exceptions {
    public static void registerExceptions(Identity ident) {
        ident.registerException(10, ZMQTimeoutException.class);
        ident.registerException(11, ZMQSendException.class);
        ident.registerException(12, ZMQRecvException.class);
        ident.registerException(13, ZMQPollException.class);
        ident.registerException(14, NetworkException.class);
        ident.registerException(20, ParserException.class);
        ident.registerException(21, SerializerException.class);
        ident.registerException(22, BadContentTypeException.class);
        ident.registerException(30, BadIdentityException.class);
        ident.registerException(31, BadTypeException.class);
        ident.registerException(32, BadExceptionException.class);
        ident.registerException(33, BadServiceException.class);
        ident.registerException(34, BadMethodException.class);
        ident.registerException(35, BadClientException.class);
        ident.registerException(36, BadSequenceException.class);
        ident.registerException(40, ExecFailedException.class);
        ident.registerException(41, ExecTimeoutException.class);
    }
}
