/*
 * Runs the learning reminder end to end against a stub server. With reminders on all day every
 * hour, the splash screen schedules work, and the cockpit makes the intro course active. The
 * learning_reminder work then posts notification 0 on the learning channel with the active card's
 * question and stores that question as an inbox note. Tapping it opens the course list, which goes
 * on to the learning screen. When the app's process reports foreground importance, the same run
 * shows nothing and stores no note.
 */
package at.sollaria.knowledgepulse.logic.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.Calendar;
import java.util.Collections;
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
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.helpers.Interval;
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The learning reminder asks the active card's question, keeps it as a note, and its tap goes on to learn; not while the app is in front. */
@RunWith(RobolectricTestRunner.class)
public class LearningReminderTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server starts first because Host.prepare points the app at its base URL.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        BackgroundWork.install(app);
        Host.prepare(app, server.baseUrl());
        // Clears stored notes so the note counts below see only this test's reminder.
        Host.clearNotes(app);
        // Logs in against the stub server and blocks, so each test begins with a logged-in
        // learner.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        // Stops Koin's global context so the next test can build its own.
        GlobalContext.stop();
    }

    @Test
    public void reminderShowsTheActiveCardsQuestionAndTapLearnsIt() throws Exception {
        startAndRunReminder();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Id 0 is the learning reminder's.
        Notification reminder = shadowOf(notifications).getNotification(0);
        assertNotNull("no learning reminder shown", reminder);
        assertEquals(NotificationChannels.CHANNEL_LEARNING, reminder.getChannelId());
        // The channel must exist for the notification to show; the start creates it.
        assertNotNull("the start sets up the channel", notifications.getNotificationChannel(NotificationChannels.CHANNEL_LEARNING));
        // the first card of the intro course (stubs/server/data/courses.json)
        String question = "Each card asks a question or tells you something.";
        assertEquals(question, String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The question shown is also kept as a note in the inbox list.
        List<Note> notes = await(new NoteViewModel(app).getInboxNotes());
        assertEquals(1, notes.size());
        assertEquals(question, notes.get(0).getText());

        // Drains the queue of started activities, so the next read sees only what the tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) { } // what the cockpit started
        // Sending the PendingIntent does what a tap would.
        reminder.contentIntent.send();
        Intent courses = Host.nextActivity(app, 5);
        assertEquals(NeoMyCoursesScreen.class.getName(), courses.getComponent().getClassName());
        Robolectric.buildActivity(NeoMyCoursesScreen.class, courses).setup().visible();
        // The course list, once shown, starts the learning screen itself, with the flag to go on
        // to the next card.
        Intent learning = Host.nextActivity(app, 20);
        assertEquals(NeoLearningScreen.class.getName(), learning.getComponent().getClassName());
        assertTrue(learning.getBooleanExtra("extra_showNextCard", false));
    }

    @Test
    public void noReminderWhileTheAppIsInFront() throws Exception {
        // A fake process list in which the app's own process runs in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));

        startAndRunReminder();

        // Even though the work succeeded, nothing was posted and no note was stored.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0));
        assertTrue(await(new NoteViewModel(app).getInboxNotes()).isEmpty());
    }

    /** Reminders all day long, every hour; the start schedules them; the cockpit activates the intro course; the reminder runs. */
    private void startAndRunReminder() throws Exception {
        // A window from 00:00 to 23:59 today with a 1-hour interval, so the reminder is due
        // whenever the test runs.
        KoinJavaComponent.get(IReminderManager.class).setLearningReminderSettings(new LearningReminderSettings(
                LearningReminderType.STANDARD, today(0, 0), today(23, 59), new Interval(1, Interval.IntervalUnit.HOURS)));
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent cockpit = Host.nextActivity(app, 30);
        Robolectric.buildActivity(NeoCockpitScreen.class, cockpit).setup().visible();
        // Gives the cockpit time to make the intro course active before the reminder reads it.
        Host.idle(10);

        // The coordinator's run queues learning_reminder, which must succeed whether or not it
        // shows anything.
        BackgroundWork.run(app, "coordinator");
        assertEquals(WorkInfo.State.SUCCEEDED, BackgroundWork.run(app, "learning_reminder"));
    }

    private static List<Note> await(LiveData<List<Note>> liveData) throws Exception {
        // Same wait as elsewhere: observe forever, then idle up to 50 times by 0.1 until a value
        // arrives, or return null.
        liveData.observeForever(notes -> { });
        for (int i = 0; i < 50 && liveData.getValue() == null; i++) Host.idle(0.1);
        return liveData.getValue();
    }

    private static Date today(int hour, int minute) {
        // Only hour and minute are set; the date, seconds and milliseconds stay as now.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }
}
