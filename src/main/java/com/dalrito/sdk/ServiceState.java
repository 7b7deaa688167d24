/*
 * A fixed set of four states with codes -1 to 2, looked up by code through a static SparseArray
 * that the constructor fills.
 */
package com.dalrito.sdk;

import android.util.SparseArray;

import com.dalrito.sdk.store.Logger;

public class ServiceState {
    /**
     * The registry must be declared before the constants, because static initializers run in
     * textual order and each constructor writes into it.
     */
    private static final SparseArray registry = new SparseArray();

    public static final ServiceState UNSET = new ServiceState(-1);

    public static final ServiceState DISABLED = new ServiceState(0);

    public static final ServiceState ENABLED = new ServiceState(1);

    public static final ServiceState DELAYED = new ServiceState(2);

    private final int code;

    /**
     * Identity is enough here, because each registered code maps to exactly one instance.
     */
    @Override
    public boolean equals(Object o) {

        return o == this;
    }

    private ServiceState(int code) {
        this.code = code;

        // A duplicate code logs a warning and leaves the first instance registered.
        if(registry.get(code) != null) {
            Logger.warn(54, 190, code);
        } else {
            registry.put(code, this);
        }
    }

    public static ServiceState fromCode(int code) {

        ServiceState state = (ServiceState) registry.get(code);

        if(state == null) {
            // An unregistered code, such as 3, is rejected here instead of being mapped to a
            // default.
            throw new IllegalArgumentException("[142] " + Integer.toString(code));
        } else {
            return state;
        }
    }

    public int getCode() {

        return code;
    }

}
