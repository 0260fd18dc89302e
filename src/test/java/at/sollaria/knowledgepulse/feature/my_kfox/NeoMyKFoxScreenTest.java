/*
 * Checks the profile tab of NeoMyKFoxScreen against a StubServer: a logged-in learner edits the
 * form, saves, and the test reloads the profile through UserProfileManager to see what arrived.
 * setUp logs in, shows the activity and idles so the form is filled. The helpers field, save and
 * dialogMessage read a form field, press save and idle, and read the latest dialog's message. The
 * tests cover a full save, a nickname the server refuses, local length checks, the match switch,
 * and a logout that clears the token and the notes table before opening onboarding.
 */
package at.sollaria.knowledgepulse.feature.my_kfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.feature.activities.Dao.Note;
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteDatabase;
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingScreen;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The profile tab of "My KFox", opened from the cockpit by a logged-in learner: each change reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class NeoMyKFoxScreenTest {
    private StubServer server;
    private Application app;
    private NeoMyKFoxScreen screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // the cockpit's profile tile starts the screen with a plain intent
        screen = Robolectric.buildActivity(NeoMyKFoxScreen.class, new Intent(app, NeoMyKFoxScreen.class))
                .setup().visible().get();
        // Idling lets the screen fill the form; the first test expects Lea in the given name
        // field.
        Host.idle(2);
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin's context outlives one test's Application; the next test starts its own.
        GlobalContext.stop();
    }

    @Test
    public void savedNamesNicknameAndAuxDataReachTheServer() throws Exception {
        assertEquals("Lea", field(R.id.profile_EditGivenName).getText().toString());
        field(R.id.profile_EditGivenName).setText("Leah");
        field(R.id.profile_EditFamilyName).setText("Lerner");
        field(R.id.profile_EditNickname).setText("leah.l");
        field(R.id.auxDataTextView).setText("Class 4b");
        // One save sends all four fields together; the toast shows the save completed before the
        // profile is read from the server.
        save();

        assertEquals(app.getString(R.string.preference_saved), ShadowToast.getTextOfLatestToast());
        PrivateUserProfile onServer = profileOnServer();
        assertEquals("Leah", onServer.getFirstName());
        assertEquals("Lerner", onServer.getLastName());
        assertEquals("leah.l", onServer.getNickname());
        assertEquals("Class 4b", onServer.getAuxData());
    }

    @Test
    public void aTakenNicknameGivesTheAlreadyExistsMessage() throws Exception {
        // anna_b belongs to another account on the stub server, so the save is refused with
        // Error_NicknameAlreadyExists and the stored nickname stays lea.
        field(R.id.profile_EditNickname).setText("anna_b");
        save();

        assertEquals(app.getString(R.string.Error_NicknameAlreadyExists), dialogMessage());
        assertEquals("lea", profileOnServer().getNickname());
    }

    @Test
    public void nicknameAndAuxDataOutsideTheRulesAreRefusedBeforeSending() throws Exception {
        // Two characters is below the nickname minimum and gives error_nickname_minlength.
        field(R.id.profile_EditNickname).setText("ab");
        save();
        assertEquals(app.getString(R.string.error_nickname_minlength), dialogMessage());

        // The nickname goes back to the stored lea, so only the aux data can make the next save
        // fail.
        field(R.id.profile_EditNickname).setText("lea");
        // the server's pattern is .{0,40}
        field(R.id.auxDataTextView).setText("x".repeat(41));
        save();
        // The expected message is formatted with the field label and the limit 40, so both must
        // match what the screen builds.
        assertEquals(app.getString(R.string.profile_auxData_n_length_error, app.getString(R.string.profile_auxData), 40),
                dialogMessage());

        // Neither refused save reached the server: the nickname is still lea and the aux data
        // still null.
        assertEquals("lea", profileOnServer().getNickname());
        assertNull(profileOnServer().getAuxData());
    }

    @Test
    public void theMatchSwitchIsSavedOnTheServer() throws Exception {
        androidx.appcompat.widget.SwitchCompat matchSwitch = screen.findViewById(R.id.switchMatchEnabled);
        // The stub learner starts with matching on; one click saves it without the save button.
        assertTrue(matchSwitch.isChecked());
        matchSwitch.performClick();
        Host.idle(2);

        assertFalse(profileOnServer().getKnowledgeMatchEnabled());
        assertFalse(matchSwitch.isChecked());
    }

    @Test
    public void logoutClearsTheSessionAndNotesAndOpensTheOnboarding() throws Exception {
        NoteDatabase notes = NoteDatabase.getInstance(app);
        // The note is inserted on its own thread and joined, so it exists before logout; Room
        // rejects database work on the main thread by default.
        Thread reminder = new Thread(() -> notes.noteDao().insert(new Note("reminder", "", Note.TYPE_INBOX, 1000L)));
        reminder.start();
        reminder.join();

        screen.findViewById(R.id.profile_LogoutButton).performClick();
        Host.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // confirm

        // Host.nextActivity returns the Intent of the screen logout started, or null when none
        // was.
        Intent next = Host.nextActivity(app, 20);
        assertNotNull("logout opened no screen", next);
        assertEquals(OnboardingScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The stored auth token must be empty after logout.
        assertNull(KoinJavaComponent.get(AuthTokenRepository.class).getAuthToken().blockingGet().getOrNull());
        // the notes are deleted on the database's executor
        for (int i = 0; i < 50 && noteCount(notes) > 0; i++) Thread.sleep(20);
        // At most 50 checks 20 ms apart, about one second, give the deletion time; the note table
        // must then be empty.
        assertEquals(0, noteCount(notes));
    }

    private static int noteCount(NoteDatabase notes) {
        // Counts rows with raw SQL on the open helper instead of the DAO; try-with-resources
        // closes the cursor.
        try (Cursor count = notes.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM note")) {
            count.moveToFirst();
            return count.getInt(0);
        }
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /**
     * Save and then idle, so the save and any answer, toast or dialog it brings are handled before
     * the assertions.
     */
    private void save() throws InterruptedException {
        screen.findViewById(R.id.profile_saveButton).performClick();
        Host.idle(2);
    }

    /**
     * Fails when no dialog has been shown; otherwise returns the text of the latest dialog's
     * message view.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /**
     * Loads the profile through UserProfileManager, blocking until it arrives, and unwraps it with
     * get.
     */
    private static PrivateUserProfile profileOnServer() {
        return KoinJavaComponent.get(UserProfileManager.class).loadMyUserProfile().blockingGet().get();
    }
}
