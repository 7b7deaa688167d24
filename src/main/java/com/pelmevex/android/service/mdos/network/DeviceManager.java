/*
 * Marker interface with no methods; the type itself is all it offers.
 */
package com.pelmevex.android.service.mdos.network;

public interface DeviceManager {
}
