// Stand-in for the Supersonic mediation SDK's ad placement (an ad service, not rebuilt here).
package com.supersonic.mediationsdk.model;

public class Placement {
    private final String mName;

    public Placement(String name) {
        mName = name;
    }

    public String toString() {
        return "placement name: " + mName;
    }
}
