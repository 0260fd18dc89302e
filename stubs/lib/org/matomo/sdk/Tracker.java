package org.matomo.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Matomo Android SDK's Tracker. There is no Matomo server here: each request
 * gets its site, session and tracker URL, passes the tracking callbacks (which may change it or
 * drop it by returning null) and is then discarded instead of sent.
 */
public class Tracker {

    public interface Callback {
        TrackMe onTrack(TrackMe trackMe);
    }

    private final String apiUrl;
    private final int siteId;
    private final List<Callback> callbacks = new ArrayList<>();
    private String sessionId = UUID.randomUUID().toString();

    Tracker(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public synchronized void startNewSession() {
        sessionId = UUID.randomUUID().toString();
    }

    public synchronized void addTrackingCallback(Callback callback) {
        callbacks.add(callback);
    }

    public synchronized void track(TrackMe trackMe) {
        TrackMe request = trackMe.set("idsite", siteId).set("session", sessionId).set("url", apiUrl);
        for (Callback callback : new ArrayList<>(callbacks)) {
            request = callback.onTrack(request);
            if (request == null) {
                return;
            }
        }
    }
}
