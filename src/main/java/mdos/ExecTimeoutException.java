/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 41 by Exceptions.
 */
package mdos;

class ExecTimeoutException extends Exception {
}
