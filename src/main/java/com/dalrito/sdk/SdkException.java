/*
 * Checked exception for SDK failures, optionally wrapping an underlying cause.
 */
package com.dalrito.sdk;

public class SdkException extends Exception {

    public SdkException() {

        super();
    }


    public SdkException(Throwable cause) {

        super(cause);
    }
}
