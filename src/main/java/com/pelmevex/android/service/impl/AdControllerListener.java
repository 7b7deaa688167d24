/*
 * Marker interface with no methods; the type itself is all it offers.
 */
package com.pelmevex.android.service.impl;

public interface AdControllerListener {
}
