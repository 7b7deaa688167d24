/*
 * Gives each impression an id from a process-wide atomic counter starting at 1, so trackers made
 * on different threads still get distinct ids; toString shows one as "#1 banner/net".
 */
package com.sysafen.adsorb.tracking;

import java.util.concurrent.atomic.AtomicInteger;

// one ad impression, named in each event logged for it
public class ImpressionTracker {
    private static final AtomicInteger s_nextId = new AtomicInteger(1);

    final int m_id;
    final String m_adType;
    final String m_network;

    public ImpressionTracker(String adType, String network) {
        m_id = s_nextId.getAndIncrement();
        m_adType = adType;
        m_network = network;
    }

    public String toString() {
        return "#" + m_id + " " + m_adType + "/" + m_network;
    }
}
