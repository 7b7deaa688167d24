/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package mdos;

public class Dummy {
}
