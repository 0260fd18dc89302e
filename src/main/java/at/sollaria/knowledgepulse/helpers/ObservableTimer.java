package at.sollaria.knowledgepulse.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Observable;

/**
 * A countdown whose observers receive the remaining milliseconds as a Long on the main thread,
 * once at every tick and a last time with 0 when it has run out. cancel() stops it where it
 * is; start() goes on from the remaining time.
 */
public class ObservableTimer extends Observable {

    private final long tickMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingMillis;
    private long startedAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remaining = getValue();
            if (remaining > 0) {
                handler.postDelayed(this, Math.min(tickMillis, remaining));
            } else {
                stop();
            }
            setChanged();
            notifyObservers(remaining);
        }
    };

    public ObservableTimer(long totalMillis, long tickMillis) {
        this.remainingMillis = totalMillis;
        this.tickMillis = tickMillis;
    }

    public synchronized void start() {
        if (running || remainingMillis <= 0) {
            return;
        }
        running = true;
        startedAt = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, Math.min(tickMillis, remainingMillis));
    }

    public synchronized void cancel() {
        if (running) {
            stop();
        }
    }

    /** The remaining milliseconds, never below 0. */
    public synchronized long getValue() {
        if (!running) {
            return remainingMillis;
        }
        return Math.max(0, remainingMillis - (SystemClock.elapsedRealtime() - startedAt));
    }

    private synchronized void stop() {
        remainingMillis = getValue();
        running = false;
        handler.removeCallbacks(tick);
    }
}
