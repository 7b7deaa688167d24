/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 34 by Exceptions.
 */
package mdos;

class BadMethodException extends Exception {
}
