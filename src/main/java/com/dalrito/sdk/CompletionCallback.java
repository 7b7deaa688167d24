/*
 * Single-method callback signalling that some work is done, with no result passed.
 */
package com.dalrito.sdk;

public interface CompletionCallback {

    void onDone();
}
