package mdos;

/**
 * Declares an empty, package-private checked exception type for serializer failures.
 */
class SerializerException extends Exception {
}
