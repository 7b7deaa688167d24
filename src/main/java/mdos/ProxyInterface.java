/*
 * A type that can be shut down through its single close method.
 */
package mdos;

public interface ProxyInterface {
    void close();
}
