// Stand-in for the Supersonic mediation SDK's error type (an ad service, not rebuilt here).
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
    private final int mCode;
    private final String mMessage;

    public SupersonicError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String toString() {
        return "errorCode:" + mCode + ", errorMessage:" + mMessage;
    }
}
