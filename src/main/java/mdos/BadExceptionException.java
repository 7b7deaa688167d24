/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 32 by Exceptions.
 */
package mdos;

class BadExceptionException extends Exception {
}
