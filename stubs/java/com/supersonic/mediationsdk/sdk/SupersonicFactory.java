// Stand-in for the Supersonic mediation SDK's entry point (an ad service, not rebuilt here).
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static Supersonic sInstance;

    public static synchronized Supersonic getInstance() {
        if (sInstance == null) sInstance = new Supersonic();
        return sInstance;
    }
}
