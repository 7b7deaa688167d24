/*
 * Holds a byte limit, fixed at construction and read back through getValue.
 */
package com.dalrito.sdk;

public class LogLimits {

    private final long maxBytes;


    public LogLimits(long maxBytes) {

        this.maxBytes = maxBytes;
    }


    public long getValue() {

        return maxBytes;
    }
}
