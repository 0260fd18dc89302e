/*
 * Robolectric tests for the my-courses activity against a stub server, with each test logging in
 * its own user before the screen is built. They cover the subscribed list, pull to refresh, title
 * search, the finished-course dialog, opening a course's detail and starting it or one of its
 * lessons, repeating a finished course, back navigation, refusing courses while offline, fixed
 * lesson order, and announcing a newly added course only once across a rotation. setUp does not
 * log in, because the user differs from test to test. The helpers log in and build the activity,
 * wait for a title every opened user must have, open a course's detail, poll a condition, read the
 * next started intent and search visible views for exact text.
 */
package at.sollaria.knowledgepulse.feature.courses_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.api.GeneralApi;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen;
import at.sollaria.knowledgepulse.logic.interfaces.VoucherServiceManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** My courses as the cockpit's tile opens it: the list, refresh, filter, a course's detail and its start. */
@RunWith(RobolectricTestRunner.class)
public class NeoMyCoursesScreenTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        GlobalContext.stop();
        Host.endProcess();
    }

    @Test
    public void listsTheSubscribedCourses() throws Exception {
        // This user's list must hold these two courses and must not hold the physics course.
        NeoMyCoursesScreen screen = open("anna", "anna2026");

        assertNotNull(shown(screen, "Capitals of Europe"));
        assertNotNull(shown(screen, "Welcome to the app"));
        assertNull(shown(screen, "Basics of physics"));
    }

    @Test
    public void pullToRefreshShowsACourseSubscribedMeanwhile() throws Exception {
        NeoMyCoursesScreen screen = open("learner", "learn2026");
        // The voucher service subscribes the course outside the screen, so the server knows it but
        // the list already loaded does not show it yet.
        KoinJavaComponent.get(VoucherServiceManager.class).redeemVoucher("SCIENCE-2026");
        assertNull(shown(screen, "Basics of physics"));

        SwipeRefreshLayout swipe = screen.findViewById(R.id.fragment_content);
        // The field name belongs to SwipeRefreshLayout's internals; if the library renames it,
        // getDeclaredField throws NoSuchFieldException and the test fails before any refresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what the pull gesture calls
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> shown(screen, "Basics of physics") != null);

        assertNotNull(shown(screen, "Basics of physics"));
        assertNotNull(shown(screen, "New courses")); // subscribed within 30 days; Capitals of Europe stays among the earlier ones
        assertNotNull(shown(screen, "Earlier courses"));
    }

    @Test
    public void searchFiltersTheListByTitle() throws Exception {
        NeoMyCoursesScreen screen = open("anna", "anna2026");
        Toolbar toolbar = screen.findViewById(R.id.neo_toolbar);
        // Expanding the menu item opens the search field the way a tap on its icon would, before
        // the query is set.
        toolbar.getMenu().findItem(R.id.search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        // Passing false sets the text without submitting it, so the list has to filter on the
        // typed text alone.
        search.setQuery("Welc", false);
        // The test waits for the non-matching title to disappear, because the matching one was on
        // screen all along.
        await(() -> shown(screen, "Capitals of Europe") == null);

        assertNotNull(shown(screen, "Welcome to the app"));
        assertNull(shown(screen, "Capitals of Europe"));
    }

    @Test
    public void finishedCourseShowsItsDialog() throws Exception {
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // The app's own helper asks to start my courses with the flag set. Robolectric only
        // records that intent, so the test builds the activity from it.
        IntentLearningExtras.startMyCourses(app, true);
        Robolectric.buildActivity(NeoMyCoursesScreen.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        Host.idle(2);

        // The dialog is read from Robolectric's latest dialog, not from the screen's views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(shown(dialog.getWindow().getDecorView(), "Course finished"));
    }

    @Test
    public void startingACourseMakesItActiveAndOpensItsLesson() throws Exception {
        NeoMyCoursesScreen screen = open("learner", "learn2026");
        tapCourse(screen, "Capitals of Europe");
        // The course's detail lists its lessons, including a final test.
        assertNotNull(shown(screen, "Rivers"));
        assertNotNull(shown(screen, "Final test"));

        screen.findViewById(R.id.btnStartCourse).performClick();

        assertEquals(NeoLessonScreen.class.getName(), nextScreen());
        // Starting makes this course the active one in the settings, and the detail's button then
        // reads Continue learning.
        assertEquals(Long.valueOf(1), KoinJavaComponent.get(SettingsManager.class).getActiveCourseId());
        assertEquals("Continue learning", ((TextView) screen.findViewById(R.id.btnStartCourse)).getText().toString());
    }

    @Test
    public void startingAFinishedCourseRepeatsIt() throws Exception {
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        KoinJavaComponent.get(VoucherServiceManager.class).redeemVoucher("SCIENCE-2026");
        GeneralApi api = KoinJavaComponent.get(GeneralApi.class);
        for (long card = 301; card <= 303; card++) { // learned twice on another device: the course is finished
            api.sendLearntCardFeedback(31, card, "LEARNED", 0).blockingGet();
            api.sendLearntCardFeedback(31, card, "LEARNED", 0).blockingGet();
        }
        // Checks the setup on the server before any screen opens, so a failure here lies in the
        // setup rather than the screen.
        assertTrue(api.getSubscribedCourseById(3).blockingGet().isCompleted());
        // Called without a user, because the login already happened above.
        NeoMyCoursesScreen screen = open();
        tapCourse(screen, "Basics of physics");

        screen.findViewById(R.id.btnStartCourse).performClick();

        assertNotNull(nextScreen());
        // Starting a finished course clears its completed flag on the server and makes it the
        // active course.
        assertFalse(api.getSubscribedCourseById(3).blockingGet().isCompleted());
        assertEquals(Long.valueOf(3), KoinJavaComponent.get(SettingsManager.class).getActiveCourseId());
    }

    @Test
    public void backFromACourseReturnsToTheList() throws Exception {
        NeoMyCoursesScreen screen = open("learner", "learn2026");
        tapCourse(screen, "Capitals of Europe");
        assertNotNull(shown(screen, "Rivers"));

        // Back from a course's detail returns to the list inside the same activity instead of
        // finishing it.
        screen.onBackPressed();
        Host.idle(2);

        assertNull(shown(screen, "Rivers"));
        assertNotNull(shown(screen, "Capitals of Europe"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void offlineACourseIsNotOpened() throws Exception {
        NeoMyCoursesScreen screen = open("learner", "learn2026");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Every network callback registered with the connectivity shadow is told the active
        // network was lost. The stub server keeps running, so only the app's view of the
        // connection changes.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }

        tap(shown(screen, "Capitals of Europe"));
        Host.idle(2);

        // The refusal arrives as a dialog, and the course's lessons must not appear.
        assertNotNull(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Courses can only be started while you are online."));
        assertNull(shown(screen, "Rivers"));
    }

    @Test
    public void tappingALessonStartsThatLesson() throws Exception {
        NeoMyCoursesScreen screen = open("learner", "learn2026");
        tapCourse(screen, "Capitals of Europe");

        // The lesson row is tapped directly. The id asserted below is the one that lesson must
        // leave as the active lesson in the settings.
        tap(shown(screen, "Rivers"));

        assertEquals(NeoLessonScreen.class.getName(), nextScreen());
        assertEquals(Long.valueOf(12), KoinJavaComponent.get(SettingsManager.class).getActiveLessonId());
    }

    @Test
    public void aCourseInFixedOrderRefusesAChosenLesson() throws Exception {
        NeoMyCoursesScreen screen = open("anna", "anna2026");
        tapCourse(screen, "Welcome to the app");

        tap(shown(screen, "First steps"));
        Host.idle(1);

        assertEquals("This course's lessons are learned in their given order.", ShadowToast.getTextOfLatestToast());
        // The refusal is only the toast: no screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aJustAddedCourseIsAnnouncedOnceAlsoAfterARotation() throws Exception {
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // The first subscribed course from the repository is put into the intent under the key the
        // screen reads for a newly added course.
        Course added = KoinJavaComponent.get(CoursesRepository.class).getSubscribedCourses(true).blockingGet().get(0);
        Intent intent = new Intent(app, NeoMyCoursesScreen.class).putExtra("subscribedCourse", added);
        ActivityController<NeoMyCoursesScreen> screen = Robolectric.buildActivity(NeoMyCoursesScreen.class, intent).setup();
        Host.idle(2);
        // Exactly one toast announces the added course.
        assertEquals(1, ShadowToast.shownToastCount());

        Bundle state = new Bundle(); // a rotation: the same intent and the saved state reach a new instance
        // The old instance goes through pause, saving state, stop and destroy in that order, as on
        // a configuration change.
        screen.pause().saveInstanceState(state).stop().destroy();
        // The new instance gets the same intent, with the extra still in it, plus the saved
        // bundle. The toast count must stay at one, so the extra alone must not announce the
        // course again.
        Robolectric.buildActivity(NeoMyCoursesScreen.class, screen.get().getIntent()).setup(state);
        Host.idle(2);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private NeoMyCoursesScreen open(String user, String password) throws InterruptedException {
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser(user, password).blockingGet();
        return open();
    }

    private NeoMyCoursesScreen open() throws InterruptedException {
        NeoMyCoursesScreen screen = Robolectric.buildActivity(NeoMyCoursesScreen.class, new Intent(app, NeoMyCoursesScreen.class))
                .setup().visible().get();
        // Every user opened this way must have this course subscribed; otherwise the wait runs its
        // full length.
        await(() -> shown(screen, "Capitals of Europe") != null);
        return screen;
    }

    private static void tapCourse(NeoMyCoursesScreen screen, String title) throws InterruptedException {
        tap(shown(screen, title));
        // findViewById returns null until the detail is inflated, so both the existence and the
        // visibility of the start button are polled.
        await(() -> screen.findViewById(R.id.btnStartCourse) != null && screen.findViewById(R.id.btnStartCourse).isShown());
    }

    /** Runs the app until it is done with what it loads in the background (at most about 15 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) Host.idle(0.5);
    }

    private String nextScreen() throws InterruptedException {
        // Waits with a bound of 20; a null result fails with a message before getComponent is
        // reached.
        Intent next = Host.nextActivity(app, 20);
        assertNotNull("no screen was started", next);
        return next.getComponent().getClassName();
    }

    /** Taps the view as a finger would: the nearest view that takes clicks gets it. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View shown(NeoMyCoursesScreen screen, String text) {
        return shown(screen.getWindow().getDecorView(), text);
    }

    private static View shown(View view, String text) {
        // A view that is not shown ends its branch, so hidden rows and closed details cannot
        // match.
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
