package mdos;

/**
 * Declares an empty, package-private checked exception type for receive failures.
 */
class ZMQRecvException extends Exception {
}
