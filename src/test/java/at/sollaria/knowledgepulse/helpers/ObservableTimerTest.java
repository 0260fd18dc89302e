/*
 * Checks that the countdown timer posts each remaining time to its observers on the main looper
 * and stops at 0. It also checks that cancel keeps the exact time left, even in the middle of a
 * step, so that a later start goes on from there. Robolectric's idleFor moves the paused main
 * looper's clock forward in virtual time, so each tick happens without real waiting.
 */
package at.sollaria.knowledgepulse.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The knowledge match's answer timer: the turn ends when an observer sees 0 (NeoLearningFragment),
 * and the card's second state stops the countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObservableTimerTest {

    @Test
    public void ticksDownToZeroAndStops() {
        // 3000 ms in steps of 1000 ms gives three ticks, 2000, 1000 and 0; the starting value 3000
        // is not posted to observers.
        ObservableTimer timer = new ObservableTimer(3000, 1000);
        List<Object> values = new ArrayList<>();
        timer.addObserver((o, value) -> values.add(value));

        timer.start();
        // Ten virtual seconds is far more than the three the countdown needs, so the list would
        // also show any tick after 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(Arrays.<Object>asList(2000L, 1000L, 0L), values);
        assertEquals(0L, timer.getValue());
    }

    @Test
    public void cancelKeepsTheRemainingTimeAndStartGoesOnFromIt() {
        ObservableTimer timer = new ObservableTimer(5000, 1000);
        List<Object> values = new ArrayList<>();
        timer.addObserver((o, value) -> values.add(value));

        timer.start();
        // After 2500 ms of a 5000 ms countdown, the ticks at 1000 and 2000 ms have posted 4000 and
        // 3000, and half a step has gone by.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        timer.cancel();
        // Idling after cancel would catch any tick that was still scheduled; the check below finds
        // none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(Arrays.<Object>asList(4000L, 3000L), values);
        // The remaining time is 2500, not the last posted 3000, so cancel keeps the time actually
        // left and not the last tick.
        assertEquals(2500L, timer.getValue());

        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Going on from 2500: one full step posts 1500, the next posts 500, and the last partial
        // step of 500 ms ends at 0.
        assertEquals(Arrays.<Object>asList(4000L, 3000L, 1500L, 500L, 0L), values);
    }
}
