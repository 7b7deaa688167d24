/*
 * Declares a checked exception with no members, extending mdos.Exception and registered under code
 * 36 by Exceptions.
 */
package mdos;

class BadSequenceException extends Exception {
}
