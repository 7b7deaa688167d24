/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 40 by Exceptions.
 */
package mdos;

class ExecFailedException extends Exception {
}
