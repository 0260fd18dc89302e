/*
 * Robolectric test of the leaderboard screen, with the app logged in as learner. It opens the
 * screen and waits until the list holds at least three rows. It then reads each row's rank, name
 * and points through the adapter. No match is played here, so the expected list comes only from
 * the stub server's seeded matches.
 */
package at.sollaria.knowledgepulse.feature.kmatch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The leaderboard: every player's rank and points from the finished matches. */
@RunWith(RobolectricTestRunner.class)
public class KMLeaderboardScreenTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // as the login does next: the own profile, which gives the app the user's id
        KoinJavaComponent.get(UserProfileManager.class).getMyUserProfile(true).blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void ranksAndPointsOfAllPlayers() throws Exception {
        // the seeded matches: the learner beat anna, ben beat anna (stubs/server/data/matches.json); my own row by nickname
        Activity screen = Robolectric.buildActivity(KMLeaderboardScreen.class, new Intent(app, KMLeaderboardScreen.class))
                .setup().visible().get();
        ListView list = screen.findViewById(R.id.leaderboard_list);
        // Three is the number of seeded players. Reaching it only ends the wait; the assertion
        // below still checks the exact list.
        for (int i = 0; i < 20 && list.getAdapter().getCount() < 3; i++) Host.idle(0.5);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Building each row from the adapter reads every entry, including any the ListView
            // would not lay out on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.km_rankentry_rank)).getText() + " "
                    + ((TextView) row.findViewById(R.id.km_rankentry_username)).getText() + " "
                    + ((TextView) row.findViewById(R.id.km_rankentry_points)).getText());
        }
        // Two players tie at 3 points, both get rank 1, and the next rank is 3, so 2 is skipped.
        // The learner's own row shows a nickname, while the other rows show full names.
        assertEquals(Arrays.asList("1. lea 3", "1. Ben Tal 3", "3. Anna Berg 0"), rows);
    }
}
