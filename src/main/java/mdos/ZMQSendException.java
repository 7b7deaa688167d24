package mdos;

/**
 * Declares an empty, package-private checked exception type for send failures.
 */
class ZMQSendException extends Exception {
}
