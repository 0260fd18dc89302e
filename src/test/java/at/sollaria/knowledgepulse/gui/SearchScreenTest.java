package at.sollaria.knowledgepulse.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** Search from the learning screen's bottom bar: in all subscribed courses or in this course, against the server; the card on screen is not listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, so the layout is the one a user sees
public class SearchScreenTest {
    private StubServer server;
    private Application app;
    private SearchScreen screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        KoinJavaComponent.get(CourseUseCase.class).changeActiveCourse(
                KoinJavaComponent.get(CoursesRepository.class).getSubscribedCourses(true).blockingGet().get(0), true).blockingGet();
        // from the learning screen's bottom bar, which shows the lesson's first card (Capital of Austria)
        NeoLearningScreen learning = Robolectric.buildActivity(NeoLearningScreen.class, new Intent(app, NeoLearningScreen.class)).setup().visible().get();
        for (int i = 0; i < 50 && learning.getModel().getCurrentCardState().getValue() == null; i++) Host.idle(0.2);
        learning.findViewById(R.id.btn_search).performClick();
        screen = Robolectric.buildActivity(SearchScreen.class, Host.nextActivity(app, 5)).setup().visible().get();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void resultsFromAllSubscribedCoursesOpenTheirCard() throws Exception {
        // the engine's icon is the resource the code names by number
        assertNotNull(((ImageView) screen.findViewById(R.id.searchProviderIcon)).getDrawable());

        ViewGroup results = search("capital");
        // the field, the button and the results lie on the screen, where a finger reaches them
        for (View view : new View[] {screen.findViewById(R.id.searchText), screen.findViewById(R.id.searchbutton), results.getChildAt(0)}) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= app.getResources().getDisplayMetrics().heightPixels);
        }
        assertEquals("Danube capitals", text(results, 0)); // the card on screen is left out
        // the final test's cards (Capital of Italy, ...) are found as well
        assertTrue(results.getChildCount() > 5);

        results.getChildAt(0).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("at.sollaria.knowledgepulse://card:102", link.getDataString());
    }

    @Test
    public void searchInThisCourse() throws Exception {
        Spinner engines = screen.findViewById(R.id.searchProviderSpinner);
        engines.setSelection(0);
        Host.idle(0.5);
        assertEquals(app.getString(R.string.Search_searchActiveCourse, "Capitals of Europe"),
                ((TextView) screen.findViewById(R.id.textViewHeadline)).getText().toString());

        assertEquals("Longest river", text(search("longest"), 0));
    }

    @Test
    public void noResultAndOfflineShowTheirPages() throws Exception {
        search("zebra");
        assertEquals(app.getString(R.string.Search_ErrorHtml_NoResult), page());

        // the server out of reach
        server.stop();
        search("capital");
        assertEquals(app.getString(R.string.Search_ErrorHtml_Offline), page());
    }

    private ViewGroup search(String query) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.searchText)).setText(query);
        screen.findViewById(R.id.searchbutton).performClick();
        Host.idle(3);
        return screen.findViewById(R.id.searchresultcontainer);
    }

    private static String text(ViewGroup results, int row) {
        return ((TextView) results.getChildAt(row).findViewById(R.id.header_text)).getText().toString();
    }

    private String page() {
        WebView page = screen.findViewById(R.id.searchresultview);
        assertTrue(page.isShown());
        return shadowOf(page).getLastLoadData().data;
    }
}
