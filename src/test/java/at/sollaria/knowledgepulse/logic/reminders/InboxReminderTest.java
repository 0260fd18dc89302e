/*
 * Runs the inbox reminder end to end against a stub server. The learner logs in, learning
 * reminders are switched off, the splash screen starts, and the coordinator and inbox_notification
 * work are run by hand. The first check finds nothing new; after the cockpit subscribes the
 * learner, a second check posts notification 1 on the inbox channel. Tapping it opens the course
 * list with a refresh flag, and its text is stored as an inbox note.
 */
package at.sollaria.knowledgepulse.logic.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.Date;
import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.sollaria.knowledgepulse.BackgroundWork;
import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.feature.activities.Dao.Note;
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteViewModel;
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.helpers.Interval;
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The inbox reminder counts the courses that came since the last check, keeps the count as a note and opens the course list. */
@RunWith(RobolectricTestRunner.class)
public class InboxReminderTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server starts first because Host.prepare points the app at its base URL.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        BackgroundWork.install(app);
        Host.prepare(app, server.baseUrl());
        // Clears stored notes so the note count checked later holds only this test's reminder.
        Host.clearNotes(app);
        // Logs in against the stub server and blocks until done, so every test begins with a
        // logged-in learner.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        // Stops Koin's global context so the next test can build its own.
        GlobalContext.stop();
    }

    @Test
    public void reminderCountsTheCoursesNewSinceTheLastCheck() throws Exception {
        // Reminders OFF, as BackgroundWorkManagerTest shows, makes the coordinator queue the inbox
        // check rather than the learning reminder.
        KoinJavaComponent.get(IReminderManager.class).setLearningReminderSettings(new LearningReminderSettings(
                LearningReminderType.OFF, new Date(), new Date(), new Interval(2, Interval.IntervalUnit.HOURS)));
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Waits for the activity the splash screen starts, the cockpit, whose intent is reused
        // below.
        Intent cockpit = Host.nextActivity(app, 30);
        // The coordinator's run queues the inbox check, which the next line runs.
        BackgroundWork.run(app, "coordinator");
        assertEquals(WorkInfo.State.SUCCEEDED, BackgroundWork.run(app, "inbox_notification"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Id 1 is the inbox reminder's; the first check only sets the baseline, so nothing is
        // shown.
        assertNull("nothing new at the first check", shadowOf(notifications).getNotification(1));

        // the cockpit subscribes the learner to the intro course: one new course
        Robolectric.buildActivity(NeoCockpitScreen.class, cockpit).setup().visible();
        // Gives the cockpit time to finish subscribing the learner to the intro course.
        Host.idle(10);
        // The second check counts one course more than the first.
        BackgroundWork.run(app, "coordinator");
        assertEquals(WorkInfo.State.SUCCEEDED, BackgroundWork.run(app, "inbox_notification"));

        Notification reminder = shadowOf(notifications).getNotification(1);
        assertNotNull("no inbox reminder shown", reminder);
        assertEquals(NotificationChannels.CHANNEL_INBOX, reminder.getChannelId());
        assertEquals("1 new course", String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT)).trim());
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent, that is,
        // what a tap would start.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(NeoMyCoursesScreen.class.getName(), tap.getComponent().getClassName());
        // The extra makes the course list reload, so the new course shows.
        assertTrue(tap.getBooleanExtra("extra_refreshCourseList", false));

        // The reminder text is also kept as an inbox note.
        List<Note> notes = await(new NoteViewModel(app).getInboxNotes());
        assertEquals(1, notes.size());
        assertEquals("1 new course", notes.get(0).getText().trim());
    }

    private static List<Note> await(LiveData<List<Note>> liveData) throws Exception {
        // An active observer makes the LiveData load its value; the loop idles up to 50 times for
        // 0.1 each, and null comes back if nothing arrived.
        liveData.observeForever(notes -> { });
        for (int i = 0; i < 50 && liveData.getValue() == null; i++) Host.idle(0.1);
        return liveData.getValue();
    }
}
