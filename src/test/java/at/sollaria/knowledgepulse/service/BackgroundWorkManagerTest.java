package at.sollaria.knowledgepulse.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import androidx.work.impl.model.WorkSpec;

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
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.helpers.Interval;
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager;
import at.sollaria.knowledgepulse.logic.reminders.LearningReminderSettings;
import at.sollaria.knowledgepulse.logic.reminders.LearningReminderType;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The start schedules the coordinator; its run schedules the reminder of the chosen kind and the match check. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkManagerTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        BackgroundWork.install(app);
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void learningReminderFallsInsideTheChosenWindow() throws Exception {
        startWithReminders(LearningReminderType.STANDARD);

        WorkSpec reminder = BackgroundWork.pending(app, "learning_reminder");
        int hour = due(reminder).get(Calendar.HOUR_OF_DAY);
        assertTrue("due at " + hour + " o'clock", hour >= 9 && hour <= 17);
        assertTrue(reminder.initialDelay <= TimeUnit.DAYS.toMillis(1));
        assertEquals(TimeUnit.MINUTES.toMillis(240), BackgroundWork.pending(app, "kmatch_service").initialDelay);
        assertNotNull("the coordinator queues its next run", BackgroundWork.pending(app, "coordinator"));
        assertNull(BackgroundWork.pending(app, "inbox_notification"));
    }

    @Test
    public void remindersOffGiveTheInboxReminderAtTen() throws Exception {
        startWithReminders(LearningReminderType.OFF);

        Calendar due = due(BackgroundWork.pending(app, "inbox_notification"));
        due.add(Calendar.MINUTE, 1); // whole minutes of delay: due in the minute before 10:00
        assertEquals(10, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, due.get(Calendar.MINUTE));
        assertNull(BackgroundWork.pending(app, "learning_reminder"));
        assertNotNull(BackgroundWork.pending(app, "kmatch_service"));
    }

    /** The settings screen stores 9 to 17 o'clock every 2 hours; the start schedules; the coordinator runs. */
    private void startWithReminders(LearningReminderType type) throws Exception {
        KoinJavaComponent.get(IReminderManager.class).setLearningReminderSettings(
                new LearningReminderSettings(type, today(9), today(17), new Interval(2, Interval.IntervalUnit.HOURS)));
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertNotNull(Host.nextActivity(app, 30));

        assertEquals(TimeUnit.SECONDS.toMillis(30), BackgroundWork.pending(app, "coordinator").initialDelay);
        BackgroundWork.run(app, "coordinator");
    }

    private static Date today(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTime();
    }

    private static Calendar due(WorkSpec work) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(work.periodStartTime + work.initialDelay);
        return calendar;
    }
}
