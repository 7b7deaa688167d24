/*
 * Declares a package-private checked exception type with no members of its own.
 */
package mdos;

class NetworkException extends Exception {
}
