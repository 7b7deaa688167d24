/*
 * Declares an empty, package-private checked exception type for parser failures.
 */
package mdos;

class ParserException extends Exception {
}
