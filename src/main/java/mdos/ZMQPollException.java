package mdos;

/**
 * Declares an empty, package-private checked exception type for poll failures.
 */
class ZMQPollException extends Exception {
}
