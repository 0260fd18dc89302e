package org.matomo.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Matomo Android SDK's TrackMe: the parameters of one tracking request.
 */
public class TrackMe {

    private final Map<String, String> values = new LinkedHashMap<>();

    public TrackMe set(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, String.valueOf(value));
        }
        return this;
    }

    @Override
    public String toString() {
        return "TrackMe" + values;
    }
}
