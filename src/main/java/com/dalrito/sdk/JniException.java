/*
 * Checked exception reporting a failed native call, with a message.
 */
package com.dalrito.sdk;

public class JniException extends Exception {
    public JniException(String message) { super(message); }
}
