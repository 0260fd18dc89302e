/*
 * Checks the notes view model against its Room note database. Three notes are written on a
 * background thread, then read back through the view model's three LiveData lists, and await polls
 * each list until it holds what is expected. The assertions expect kind 1 notes in the inbox list,
 * ordered by the last constructor value from low to high, kind 3 in the custom list and nothing in
 * the match list. Deletes are checked the same way.
 */
package at.sollaria.knowledgepulse.feature.activities.Dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The activities screen lists the notes that reminders and pushes write, by kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // KnowledgePulseApplication is not in the build yet
public class NoteViewModelTest {

    @Test
    public void notesAreListedByKindInTimeOrderAndDeleteRemovesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NoteDatabase database = NoteDatabase.getInstance(app);
        NoteDao dao = database.noteDao();
        // the app writes notes from workers and the messaging service, off the main thread
        Thread writer = new Thread(() -> {
            // Room refuses clearAllTables on the main thread, so it runs here on the writer
            // thread, before the inserts.
            database.clearAllTables(); // the database object outlives a test's application
            // The rows are inserted out of time order (2000, 1500, 1000), so the inbox order
            // checked below must come from sorting and not from insertion.
            dao.insert(new Note("later reminder", "", 1, 2000L));
            dao.insert(new Note("push", "body", 3, 1500L));
            dao.insert(new Note("earlier reminder", "", 1, 1000L));
        });
        writer.start();
        // Joining the writer makes sure all three rows are written before the view model queries
        // them.
        writer.join();

        NoteViewModel viewModel = new NoteViewModel(app);
        List<Note> inbox = await(viewModel.getInboxNotes(), notes -> notes.size() == 2);
        assertEquals("earlier reminder", inbox.get(0).getTitle());
        assertEquals("later reminder", inbox.get(1).getTitle());
        List<Note> custom = await(viewModel.getCustomNotes(), notes -> notes.size() == 1);
        assertEquals("push", custom.get(0).getTitle());
        assertTrue(await(viewModel.getMatchNotes(), List::isEmpty).isEmpty());

        // The deletes are checked only through the lists, so each following await polls until the
        // change shows.
        viewModel.delete(inbox.get(0));
        List<Note> left = await(viewModel.getInboxNotes(), notes -> notes.size() == 1);
        assertEquals("later reminder", left.get(0).getTitle());

        viewModel.deleteAllItem();
        assertTrue(await(viewModel.getCustomNotes(), List::isEmpty).isEmpty());
    }

    /** Observes the LiveData until its value passes the check (Room fills it on its executor). */
    private static List<Note> await(LiveData<List<Note>> liveData, Predicate<List<Note>> check) throws Exception {
        List<List<Note>> seen = new ArrayList<>();
        Observer<List<Note>> observer = seen::add;
        // A Room LiveData runs its query only while it has an active observer, so observeForever
        // is what makes a value appear at all.
        liveData.observeForever(observer);
        try {
            for (int i = 0; i < 250; i++) {
                // Idling the main looper delivers the values Room posted from its executor. The
                // loop gives up after 250 rounds of 20 ms sleep, about five seconds.
                shadowOf(Looper.getMainLooper()).idle();
                List<Note> value = liveData.getValue();
                if (value != null && check.test(value)) {
                    return value;
                }
                Thread.sleep(20);
            }
            throw new AssertionError("LiveData never matched, last value: " + liveData.getValue());
        } finally {
            // Removing the observer stops observers from piling up on the same LiveData across the
            // repeated awaits.
            liveData.removeObserver(observer);
        }
    }
}
