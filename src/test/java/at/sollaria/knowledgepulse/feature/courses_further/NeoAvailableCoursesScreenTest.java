/*
 * Robolectric tests for the further-courses activity, run in a 400 by 1600 dp window after logging
 * in against a stub server. They cover the language filter, the category detail and back,
 * subscribing a free course, and redeeming valid, unknown and already used voucher codes. setUp
 * waits until a known course title is on screen, so every test starts from a loaded list. The
 * helpers pick a spinner entry from its popup list, submit a code through the voucher dialog
 * fragment, and follow the intent to my courses and build that activity. Views are searched only
 * among those actually shown, and tearDown stops the server, Koin and the host.
 */
package at.sollaria.knowledgepulse.feature.courses_further;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.gui.dialogs.RedeemVoucherDialog;
import at.sollaria.knowledgepulse.logic.interfaces.VoucherServiceManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** Further courses as the cockpit's tile opens them: languages, categories, subscribing, vouchers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NeoAvailableCoursesScreenTest {
    private StubServer server;
    private Application app;
    private NeoAvailableCoursesScreen screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        screen = Robolectric.buildActivity(NeoAvailableCoursesScreen.class, new Intent(app, NeoAvailableCoursesScreen.class))
                .setup().visible().get();
        // This also serves as a precondition: if it fails, the list never loaded within the wait.
        assertNotNull(waitFor(screen, "Basics of physics"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        GlobalContext.stop();
        Host.endProcess();
    }

    @Test
    public void listsTheFreeUnsubscribedCoursesOfTheDeviceLanguage() {
        // With no choice made, the spinner's label is the device language.
        assertEquals("English", ((TextView) screen.findViewById(R.id.languageSpinner).findViewById(R.id.text)).getText().toString());
        assertNotNull(shown(screen.getWindow().getDecorView(), "Science"));
        assertNotNull(shown(screen.getWindow().getDecorView(), "Basics of physics"));
        assertNotNull(shown(screen.getWindow().getDecorView(), "Optics"));
        // These three titles must stay out of the list: the test name says only free, unsubscribed
        // courses in the device language are shown.
        assertNull(shown(screen.getWindow().getDecorView(), "Grundlagen der Chemie"));
        assertNull(shown(screen.getWindow().getDecorView(), "Advanced astronomy"));
        assertNull(shown(screen.getWindow().getDecorView(), "Capitals of Europe"));
    }

    @Test
    public void anotherLanguageListsItsCourses() throws Exception {
        chooseLanguage("German");

        assertNotNull(shown(screen.getWindow().getDecorView(), "Grundlagen der Chemie"));
        assertNull(shown(screen.getWindow().getDecorView(), "Optics"));
    }

    @Test
    public void aCategoryWithMoreThanTwoCoursesOpensItsDetailAndBackReturns() throws Exception {
        // With the device language the category has only two courses and shows no Show all link.
        // With all languages it has three and gets one, which matches the more-than-two rule in
        // the test name.
        assertNull(shown(screen.getWindow().getDecorView(), "Show all 2"));
        chooseLanguage("All languages");

        // If shown returns null, this line throws and fails the test.
        shown(screen.getWindow().getDecorView(), "Show all 3").performClick();
        Host.idle(2);

        // The detail stays in the same activity and takes the category name as its title.
        assertEquals("Science", screen.getTitle().toString());
        assertNotNull(screen.findViewById(R.id.coursesRecyclerView));
        assertNotNull(shown(screen.getWindow().getDecorView(), "Grundlagen der Chemie"));
        assertNotNull(shown(screen.getWindow().getDecorView(), "Optics"));

        // Back leads from the category detail to the overview without leaving the activity.
        screen.onBackPressed();
        Host.idle(2);
        assertEquals("Further courses", screen.getTitle().toString());
        assertNotNull(shown(screen.getWindow().getDecorView(), "Show all 3"));
    }

    @Test
    public void subscribingAFreeCourseAddsItToMyCourses() throws Exception {
        // Opens the course's detail, where the start button must read Subscribe for a free course
        // that is not yet subscribed.
        tap(shown(screen.getWindow().getDecorView(), "Basics of physics"));
        Host.idle(2);
        TextView subscribe = screen.findViewById(R.id.btnStartCourse);
        assertEquals("Subscribe", subscribe.getText().toString());

        subscribe.performClick();
        // Subscribing starts my courses, and the test builds that activity from the recorded
        // intent so it can look inside.
        NeoMyCoursesScreen myCourses = nextMyCourses();

        assertEquals("Course added: Basics of physics", ShadowToast.getTextOfLatestToast());
        assertNotNull(waitFor(myCourses, "Basics of physics"));
    }

    @Test
    public void aVoucherUnlocksItsCourse() throws Exception {
        // Entered through the screen's own voucher dialog; the result dialog lists each unlocked
        // course on its own bullet line after a heading.
        redeem("SCIENCE-2026");

        assertNotNull(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The voucher unlocked these courses:\n\u2022 Basics of physics"));
        NeoMyCoursesScreen myCourses = nextMyCourses();
        assertNotNull(waitFor(myCourses, "Basics of physics"));
    }

    @Test
    public void anUnknownOrCashedVoucherCodeGivesItsError() throws Exception {
        redeem("NOPE-0000");
        assertNotNull(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This voucher code is not valid."));

        // Calling the voucher service directly uses up the code outside this screen, so the
        // screen's later attempt must get the already-redeemed error.
        KoinJavaComponent.get(VoucherServiceManager.class).redeemVoucher("SCIENCE-2026"); // cashed on another device
        // The first error dialog is closed before the second attempt.
        ShadowDialog.getLatestDialog().dismiss();
        redeem("SCIENCE-2026");
        assertNotNull(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This voucher has already been redeemed."));
        // A rejected code must not start any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void chooseLanguage(String language) throws InterruptedException {
        // The spinner shows its entries in a dialog; the ListView inside that dialog is found by
        // walking its views.
        screen.findViewById(R.id.languageSpinner).performClick();
        Host.idle(1);
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            // Compares each adapter item's toString with the label and clicks the position that
            // matches.
            if (language.equals(list.getItemAtPosition(i).toString())) list.performItemClick(list.getChildAt(i), i, i);
        }
        Host.idle(3);
    }

    private void redeem(String code) throws InterruptedException {
        tapInside(screen.findViewById(R.id.redeemVoucherButton));
        Host.idle(1);
        // The voucher dialog is a DialogFragment tagged with its class name; the input field and
        // the redeem button belong to its Dialog.
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(RedeemVoucherDialog.class.getName())).getDialog();
        ((TextView) dialog.findViewById(R.id.voucher_code_input)).setText(code);
        dialog.findViewById(R.id.btn_redeemVoucher).performClick();
        // Four idle units cover the request and the dialog that shows its outcome.
        Host.idle(4);
    }

    private NeoMyCoursesScreen nextMyCourses() throws InterruptedException {
        // Waits with a bound of 20, checks that the intent targets my courses, and builds that
        // activity from it, because Robolectric only records started activities.
        Intent next = Host.nextActivity(app, 20);
        assertEquals(NeoMyCoursesScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NeoMyCoursesScreen.class, next).setup().visible().get();
    }

    /** Taps the view as a finger would: the nearest view around it that takes clicks gets it. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps a compound button: the view inside it that takes clicks. */
    private static boolean tapInside(View view) {
        // Depth-first: the first view with a click listener, starting with the given view itself,
        // gets the click and true ends the search. False means nothing in the subtree takes
        // clicks.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapInside(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The view showing the text once the screen shows it (it loads in the background), or null. */
    private static View waitFor(android.app.Activity activity, String text) throws InterruptedException {
        // Polls in half-unit idle steps until the text is shown or 150 rounds have passed, then
        // searches once more to return the view or null.
        for (int i = 0; i < 150 && shown(activity.getWindow().getDecorView(), text) == null; i++) Host.idle(0.5);
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static ListView findList(View view) {
        // Returns the first ListView in depth-first order, or null.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View shown(View view, String text) {
        // A view that is not shown ends its branch, so only texts actually on screen can match.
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
