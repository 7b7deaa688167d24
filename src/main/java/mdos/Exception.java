/*
 * Declares the package's checked exception base; inside mdos the simple name Exception resolves
 * here, not to java.lang.Exception.
 */
package mdos;

public class Exception extends java.lang.Exception {
}
