/*
 * Checks the scheduled match check against stub match data in which the learner's match with anna
 * is over. After the start, each check runs the coordinator and then kmatch_service. The first
 * check posts notification 2 on the match channel, which opens the match overview, and stores its
 * text as a match note. Two later checks, with nothing changed, post no news again.
 */
package at.sollaria.knowledgepulse.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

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
import at.sollaria.knowledgepulse.feature.kmatch.KMOverview;
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.logic.reminders.NotificationChannels;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The scheduled match check announces what changed in the learner's matches, once. */
@RunWith(RobolectricTestRunner.class)
public class KMatchServiceWorkerTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server starts first because Host.prepare points the app at its base URL.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        BackgroundWork.install(app);
        Host.prepare(app, server.baseUrl());
        // Clears stored notes so the match note count below sees only this test's news.
        Host.clearNotes(app);
        // Logs in against the stub server and blocks, so the match check runs for a logged-in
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
    public void finishedMatchIsAnnouncedOnce() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The splash screen must start its next activity before matches are checked.
        assertNotNull(Host.nextActivity(app, 30));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        checkMatches();
        // the learner's match with anna is over (stubs/server/data/matches.json)
        Notification news = shadowOf(notifications).getNotification(2);
        assertNotNull("no match news shown", news);
        assertEquals(NotificationChannels.CHANNEL_MATCH, news.getChannelId());
        assertEquals("A match has finished", String.valueOf(news.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Tapping the news opens the match overview.
        assertEquals(KMOverview.class.getName(), shadowOf(news.contentIntent).getSavedIntent().getComponent().getClassName());
        List<Note> notes = await(new NoteViewModel(app).getMatchNotes());
        assertEquals(1, notes.size());
        assertEquals("A match has finished", notes.get(0).getText());

        // Dismissing the notification as a user would, so any new post would show up again.
        notifications.cancel(2); // seen
        // Two more checks with unchanged data; the finished match must not be announced again.
        checkMatches();
        checkMatches();
        assertNull("nothing changed, yet news again", shadowOf(notifications).getNotification(2));
    }

    /** The coordinator's run queues the match check, which then runs. */
    private void checkMatches() throws Exception {
        // Each coordinator run queues the match check again, so it can run once more.
        BackgroundWork.run(app, "coordinator");
        assertEquals(WorkInfo.State.SUCCEEDED, BackgroundWork.run(app, "kmatch_service"));
    }

    private static List<Note> await(LiveData<List<Note>> liveData) throws Exception {
        // Same wait as elsewhere: observe forever, then idle up to 50 times by 0.1 until a value
        // arrives, or return null.
        liveData.observeForever(notes -> { });
        for (int i = 0; i < 50 && liveData.getValue() == null; i++) Host.idle(0.1);
        return liveData.getValue();
    }
}
