package com.dalrito.sdk;

public enum AdAction {
    /** Ad impression */
    IMPRESSION(1),
    /** Ad failure */
    FAIL(2),
    /** Ad click */
    CLICK(3);

    public final int value;

    AdAction(int value) {
        this.value = value;
    }
}
