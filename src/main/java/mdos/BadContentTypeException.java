/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 22 by Exceptions.
 */
package mdos;

class BadContentTypeException extends Exception {
}
