/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 33 by Exceptions.
 */
package mdos;

class BadServiceException extends Exception {
}
