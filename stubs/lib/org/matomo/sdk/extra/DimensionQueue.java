package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Matomo Android SDK's DimensionQueue: custom dimension values that are added to
 * the next request the tracker sends.
 */
public class DimensionQueue {

    private final Map<Integer, String> queue = new LinkedHashMap<>();

    public DimensionQueue(Tracker tracker) {
        tracker.addTrackingCallback(this::applyTo);
    }

    public synchronized void add(int id, String value) {
        queue.put(id, value);
    }

    private synchronized TrackMe applyTo(TrackMe trackMe) {
        for (Map.Entry<Integer, String> entry : queue.entrySet()) {
            trackMe.set("dimension" + entry.getKey(), entry.getValue());
        }
        queue.clear();
        return trackMe;
    }
}
