/*
 * Delivers two push messages on a thread of their own, as FCM does, and checks where each one ends
 * up. A message whose title is the app's plural learning-reminder string followed by "!" becomes
 * an inbox note holding its body and sent time. The other one becomes a custom note under its
 * title. The last message's body appears as the latest toast once the main looper has run.
 */
package at.sollaria.knowledgepulse.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.feature.activities.Dao.Note;
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteDatabase;
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteViewModel;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A push message is kept as a note of the activities screen and shown as a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // KnowledgePulseApplication is not in the build yet
public class IntegratedFirebaseMessagingServiceTest {

    @Test
    public void reminderTitledPushGoesToInboxOthersToCustom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds and creates the service, and its handler is then called directly.
        IntegratedFirebaseMessagingService service =
                Robolectric.buildService(IntegratedFirebaseMessagingService.class).create().get();

        // FCM calls the service on its own thread
        Thread delivery = new Thread(() -> {
            // Running the clear on the delivery thread keeps it off the main thread, where Room
            // refuses database work by default.
            NoteDatabase.getInstance(app).clearAllTables(); // the database object outlives a test's application
            // The title is the plural reminder string plus "!", which routes this message to the
            // inbox.
            service.onMessageReceived(message(app.getString(R.string.learningreminder_new_plural) + "!", "3 courses", 1000L));
            service.onMessageReceived(message("Maintenance", "Tonight at 22:00", 2000L));
        });
        delivery.start();
        // Joining the thread makes sure both messages were handled before anything is checked.
        delivery.join();
        // Runs the work posted to the main thread, such as showing the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tonight at 22:00", ShadowToast.getTextOfLatestToast());

        NoteViewModel viewModel = new NoteViewModel(app);
        List<Note> inbox = await(viewModel.getInboxNotes());
        assertEquals(1, inbox.size());
        assertEquals("3 courses", inbox.get(0).getText());
        // The note keeps the message's sent time, not the time it was received.
        assertEquals(1000L, inbox.get(0).getTimestamp());
        List<Note> custom = await(viewModel.getCustomNotes());
        assertEquals(1, custom.size());
        assertEquals("Maintenance", custom.get(0).getTitle());
    }

    private static RemoteMessage message(String title, String body, long sentTime) {
        Bundle bundle = new Bundle();
        // With gcm.n.e set, RemoteMessage reads the bundle as carrying a notification, with the
        // title, body and sent time taken from these keys.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        bundle.putLong("google.sent_time", sentTime);
        return new RemoteMessage(bundle);
    }

    private static List<Note> await(LiveData<List<Note>> liveData) throws Exception {
        // An active observer starts the load; the loop tries up to 250 times for 20 ms each, about
        // 5 s, running the main looper and sleeping so work on other threads can finish, and
        // returns null if no value arrived.
        liveData.observeForever(notes -> { });
        for (int i = 0; i < 250 && liveData.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return liveData.getValue();
    }
}
