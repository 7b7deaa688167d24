/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 31 by Exceptions.
 */
package mdos;

class BadTypeException extends Exception {
}
