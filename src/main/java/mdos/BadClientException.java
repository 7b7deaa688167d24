/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 35 by Exceptions.
 */
package mdos;

class BadClientException extends Exception {
}
