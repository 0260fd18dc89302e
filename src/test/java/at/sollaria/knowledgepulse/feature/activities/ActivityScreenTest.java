/*
 * Drives the activities screen end to end in Robolectric. After a login against a local
 * StubServer, pushes are fed straight into the app's messaging service. The screen is then built
 * and its lists checked, and a touch sequence swipes a row and taps the button it uncovers. Pushes
 * are delivered from a separate thread that is joined before the main thread goes on, and
 * Host.idle runs after each step so posted work finishes before views are read. Koin's global
 * context is stopped after each test, together with the server.
 */
package at.sollaria.knowledgepulse.feature.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteDatabase;
import at.sollaria.knowledgepulse.service.IntegratedFirebaseMessagingService;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The activities screen, opened from the cockpit: the push messages the app kept, by kind, newest first; a swipe removes one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreenTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        // blockingGet makes the login complete before any test step runs.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void pushesAreListedByKindNewestFirstAndASwipeRemovesOne() throws Exception {
        IntegratedFirebaseMessagingService messaging = Robolectric.setupService(IntegratedFirebaseMessagingService.class);
        // the host delivers messages on a worker thread
        Thread host = new Thread(() -> {
            NoteDatabase.getInstance(app).clearAllTables(); // the database object outlives a test's application
            messaging.onMessageReceived(push("Old news", 1000L));
            messaging.onMessageReceived(push("Fresh news", 3000L));
        });
        host.start();
        // Joining ensures both pushes are stored before the screen is built.
        host.join();

        ActivityScreen screen = Robolectric.buildActivity(ActivityScreen.class, new Intent(app, ActivityScreen.class))
                .setup().visible().get();
        Host.idle(2);
        // With only the two earlier pushes stored, the inbox title starts out gone.
        assertEquals(View.GONE, screen.findViewById(R.id.tvListTitleInbox).getVisibility());
        // a push while the screen is open brings the inbox's title back
        Thread later = new Thread(() -> messaging.onMessageReceived(push("New course!", 2000L)));
        later.start();
        later.join();
        Host.idle(2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvListTitleInbox).getVisibility());
        RecyclerView custom = screen.findViewById(R.id.recycler_viewCustom);
        RecyclerView inbox = screen.findViewById(R.id.recycler_viewInbox);
        // Fresh news, sent at 3000, comes before Old news, sent at 1000, so the custom list is
        // ordered newest first by sent time.
        assertEquals("Fresh news", title(custom, 0));
        assertEquals("Old news", title(custom, 1));
        // The push delivered while the screen was open, sent at 2000, is the only row in the inbox
        // list and is not placed between the two custom rows.
        assertEquals(1, inbox.getAdapter().getItemCount());
        assertEquals("New course!", title(inbox, 0));
        // No match push was sent, so the match section's title stays gone.
        assertEquals(View.GONE, screen.findViewById(R.id.tvListTitleKMatch).getVisibility());

        swipeLeftAndTapTheButton(custom, 0);
        Host.idle(2);
        assertEquals(1, custom.getAdapter().getItemCount());
        // The swipe removed Fresh news, so Old news moves up to position 0.
        assertEquals("Old news", title(custom, 0));
    }

    private static RemoteMessage push(String title, long sentTime) {
        Bundle bundle = new Bundle();
        // These are bundle keys RemoteMessage reads; google.sent_time is what the newest-first
        // order is checked against.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", "body of " + title);
        bundle.putLong("google.sent_time", sentTime);
        return new RemoteMessage(bundle);
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must idle first and the row must be on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.activities_note_title)).getText().toString();
    }

    /** Drags the row to the left over most of its width, lets it settle, then taps the uncovered button at its right end. */
    private static void swipeLeftAndTapTheButton(RecyclerView list, int position) throws InterruptedException {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Touches go to the list, in the list's coordinates, at the row's vertical middle and 5 px
        // inside its right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float right = row.getRight() - 5;
        long down = SystemClock.uptimeMillis();
        touch(list, down, down, MotionEvent.ACTION_DOWN, right, y);
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart and 8% of the row width each, carry the finger 80% of the
            // width to the left; the up event lands at that same point.
            touch(list, down, down + i * 10, MotionEvent.ACTION_MOVE, right - i * row.getWidth() * 0.08f, y);
        }
        touch(list, down, down + 120, MotionEvent.ACTION_UP, right - row.getWidth() * 0.8f, y);
        Host.idle(1);
        // Drawing onto a throwaway bitmap lets anything that moves rows during drawing run before
        // the tap. Math.max keeps the height at least 1, since createBitmap rejects zero.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), Math.max(1, list.getHeight()), Bitmap.Config.ARGB_8888)));

        long tap = SystemClock.uptimeMillis();
        // The tap lands where the swipe started, at the right end that the row has moved away
        // from.
        touch(list, tap, tap, MotionEvent.ACTION_DOWN, right, y);
        touch(list, tap, tap + 50, MotionEvent.ACTION_UP, right, y);
    }

    private static void touch(RecyclerView list, long downTime, long time, int action, float x, float y) {
        // The meta state is 0, and each event is recycled as soon as dispatchTouchEvent returns.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
