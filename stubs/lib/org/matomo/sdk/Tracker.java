package org.matomo.sdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Matomo Android SDK's Tracker: each request gets its site and session, passes
 * the tracking callbacks (which may change it or drop it by returning null) and is then sent, in
 * the background and one at a time for all trackers, as a GET to the tracker URL. A request that
 * can't be sent is dropped.
 */
public class Tracker {

    public interface Callback {
        TrackMe onTrack(TrackMe trackMe);
    }

    private final String apiUrl;
    private final int siteId;
    private final List<Callback> callbacks = new ArrayList<>();
    private String sessionId = UUID.randomUUID().toString();
    private static final ExecutorService DISPATCHER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "matomo-dispatch");
        t.setDaemon(true);
        return t;
    });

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
        TrackMe request = trackMe.set("idsite", siteId).set("rec", 1).set("_id", sessionId);
        for (Callback callback : new ArrayList<>(callbacks)) {
            request = callback.onTrack(request);
            if (request == null) {
                return;
            }
        }
        String query = request.toQuery();
        DISPATCHER.execute(() -> send(query));
    }

    private void send(String query) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + "?" + query).openConnection();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // not sent: dropped
        }
    }
}
