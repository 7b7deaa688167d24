/*
 * Reads the active network and turns it into its type code; a missing connectivity service, no
 * network or one that is not connected all end up as -1.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkProbe {

    public static NetworkInfo getNetwork(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return manager == null ? null : manager.getActiveNetworkInfo();
    }


    public static int getNetworkCode(NetworkInfo network) {

        return network == null || !network.isConnected() ? -1 : network.getType();
    }
}
