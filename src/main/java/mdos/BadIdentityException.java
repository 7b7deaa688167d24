/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 30 by Exceptions.
 */
package mdos;

class BadIdentityException extends Exception {
}
