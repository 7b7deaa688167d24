/*
 * Builds a DeviceManager from a client id and a URL.
 */
package com.pelmevex.android.service.mdos.network;

import mdos.ProxyInterface;

public interface  Factory extends ProxyInterface {
    public DeviceManager get(String clientId, String url);
}
