/*
 * Ad format kinds, each carrying a fixed integer code in value.
 */
package com.dalrito.sdk;

public enum AdFormat {
    OTHER(0), BANNER(1), INTERSTITIAL(2), APP_WALL(3), VIDEO(4), NATIVE(5);

    public final int value;

    AdFormat(int value) {
        this.value = value;
    }
}
