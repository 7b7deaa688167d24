package mdos;

/**
 * Declares an empty, package-private checked exception type for timeout failures.
 */
class ZMQTimeoutException extends Exception {
}
