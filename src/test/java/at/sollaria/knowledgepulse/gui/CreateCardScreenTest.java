/*
 * Tests card creation against a StubServer, with a logged-in user and an active course set up
 * before each test. The create screen is reached either from the learning screen's bar or from an
 * intent that carries a card type. Each test fills it in through the list and edit dialogs that
 * the screen opens, then presses the button labelled Save. Camera and gallery are played by
 * writing a JPEG to the URI the screen handed out and delivering the result. A successful save is
 * followed through its card link to the Card that it opens; failures are read from the latest
 * dialog.
 */
package at.sollaria.knowledgepulse.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.Answer;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.CardType;
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.gui.helpers.KPMultiImageView;
import at.sollaria.knowledgepulse.helpers.CameraImageContentProvider;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/**
 * Creating a card from the learning screen's bottom bar: type, title, question, answers and a picture from
 * the camera; saved on the server, it opens through its card link. The device's camera and gallery are
 * played here: they write the picture and hand back the result the screen asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCardScreenTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        // the device starts the manifest's provider the camera writes through
        Robolectric.setupContentProvider(CameraImageContentProvider.class, CameraImageContentProvider.AUTHORITY);
        // The login comes first, since the subscribed courses are fetched for that user; the first
        // subscribed course becomes the active one, so the list must not be empty.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        KoinJavaComponent.get(CourseUseCase.class).changeActiveCourse(
                KoinJavaComponent.get(CoursesRepository.class).getSubscribedCourses(true).blockingGet().get(0), true).blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void cardWithACameraPictureIsSavedAndOpens() throws Exception {
        Activity learning = Robolectric.buildActivity(NeoLearningScreen.class, new Intent(app, NeoLearningScreen.class)).setup().visible().get();
        Host.idle(2);
        learning.findViewById(R.id.btn_createcard).performClick();
        Host.idle(2);
        // The second row of the type list; the assertion below shows that it is single choice
        // (MCSS).
        pick(1); // single choice
        Intent create = Host.nextActivity(app, 5);
        assertEquals(CardType.MCSS, create.getSerializableExtra(CreateCardScreen.EXTRA_CARDTYPE));
        CreateCardScreen screen = Robolectric.buildActivity(CreateCardScreen.class, create).setup().visible().get();

        screen.findViewById(R.id.createcard_cardtitletextview).performClick();
        edit("Capital of Hungary", false);
        screen.findViewById(R.id.createcard_questiontextview).performClick();
        edit("What is the capital of Hungary?", false);
        screen.findViewById(R.id.btn_add).performClick();
        // Each Add opens a list whose first row adds an answer; edit with true also ticks the
        // checkbox that marks the answer correct.
        pick(0); // answer
        edit("Budapest", true);
        screen.findViewById(R.id.btn_add).performClick();
        pick(0);
        edit("Debrecen", false);

        takePhoto(screen); // the question's picture

        click(screen, R.string.btn_save);
        Card card = openedCard(Host.nextActivity(app, 15));
        assertEquals("Capital of Hungary", card.getTitle());
        assertEquals(2, card.getAnswers().size());
        // Each answer is true exactly when its text is "Budapest".
        for (Answer answer : card.getAnswers()) assertEquals(answer.getText().equals("Budapest"), answer.isTrue());
        // the picture, uploaded, is the card's question picture
        assertEquals(MultimediaLinkedBy.MultimediaLocation.QUESTION, card.getMultimedias().get(0).getLinkedBy().iterator().next().getLinkedByMultimediaLocation());
    }

    @Test
    public void vocabularyCardWithHintAndExplanationIsSaved() throws Exception {
        // the intent CreateCardDialogFragment builds
        Intent create = new Intent(app, CreateCardScreen.class).putExtra(CreateCardScreen.EXTRA_CARDTYPE, CardType.VOC);
        CreateCardScreen screen = Robolectric.buildActivity(CreateCardScreen.class, create).setup().visible().get();
        screen.findViewById(R.id.createcard_cardtitletextview).performClick();
        edit("Fluss", false);
        screen.findViewById(R.id.createcard_questiontextview).performClick();
        edit("Fluss", false);
        ((ViewGroup) screen.findViewById(R.id.answercontainer)).getChildAt(0).performClick(); // the one answer
        edit("river", false);
        screen.findViewById(R.id.btn_add).performClick();
        pick(0); // hint
        edit("Water that flows", false);
        screen.findViewById(R.id.btn_add).performClick();
        pick(0); // explanation, the hint being set
        edit("Der Fluss, die Fluesse", false);

        click(screen, R.string.btn_save);
        Card card = openedCard(Host.nextActivity(app, 15));
        assertEquals("river", card.getAnswers().get(0).getText());
        assertEquals("Water that flows", card.getQuestionContext());
        assertEquals("Der Fluss, die Fluesse", card.getAnswerContext());
    }

    @Test
    public void cardWithoutTitleIsRefused() throws Exception {
        // the intent CreateCardDialogFragment builds
        Intent create = new Intent(app, CreateCardScreen.class).putExtra(CreateCardScreen.EXTRA_CARDTYPE, CardType.INFO);
        CreateCardScreen screen = Robolectric.buildActivity(CreateCardScreen.class, create).setup().visible().get();
        screen.findViewById(R.id.createcard_questiontextview).performClick();
        edit("What is a capital?", false);

        click(screen, R.string.btn_save);
        assertEquals(app.getString(R.string.CCard_ValidationMsg_UnsetCardTitle), message());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineTheCreateButtonTellsSo() throws Exception {
        Activity learning = Robolectric.buildActivity(NeoLearningScreen.class, new Intent(app, NeoLearningScreen.class)).setup().visible().get();
        Host.idle(2);
        // The server is stopped only after the learning screen has loaded, so only the create
        // button's check meets the offline state.
        server.stop();

        learning.findViewById(R.id.btn_createcard).performClick();
        Host.idle(3);
        assertEquals(app.getString(R.string.CCard_OfflineMode), message());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedPictureUploadIsReported() throws Exception {
        saveOfflineShowsAnError(true);
    }

    @Test
    public void failedCardSaveIsReported() throws Exception {
        // With true, the picture upload fails first; with false, the card request itself fails.
        saveOfflineShowsAnError(false); // no pictures: the card itself is sent, and fails
    }

    private void saveOfflineShowsAnError(boolean withPicture) throws Exception {
        Intent create = new Intent(app, CreateCardScreen.class).putExtra(CreateCardScreen.EXTRA_CARDTYPE, CardType.INFO);
        CreateCardScreen screen = Robolectric.buildActivity(CreateCardScreen.class, create).setup().visible().get();
        screen.findViewById(R.id.createcard_cardtitletextview).performClick();
        edit("Danube", false);
        screen.findViewById(R.id.createcard_questiontextview).performClick();
        edit("Which river flows through Vienna?", false);
        if (withPicture) takePhoto(screen);
        // Stopped after the form is filled, so only the save reaches a dead server.
        server.stop();

        click(screen, R.string.btn_save);
        // Five seconds of idling give the failing requests time to end in the error dialog.
        Host.idle(5);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error != null && error.isShowing());
        assertEquals(app.getString(R.string.error_dialog_title), ((TextView) error.findViewById(R.id.alertTitle)).getText().toString());
        // No card link is started after a failed save.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancellingChangesAsksFirst() throws Exception {
        Intent create = new Intent(app, CreateCardScreen.class).putExtra(CreateCardScreen.EXTRA_CARDTYPE, CardType.MCMS);
        CreateCardScreen screen = Robolectric.buildActivity(CreateCardScreen.class, create).setup().visible().get();
        screen.findViewById(R.id.createcard_cardtitletextview).performClick();
        edit("Rivers of Spain", false);

        click(screen, R.string.btn_cancel);
        assertEquals(app.getString(R.string.CCard_CancelDialog_Message), message());
        assertFalse(screen.isFinishing());
        // The dialog's positive button confirms the discard, and only then does the screen finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        Host.idle(0.2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pictureIsRemovedByHoldingIt() throws Exception {
        Intent create = new Intent(app, CreateCardScreen.class).putExtra(CreateCardScreen.EXTRA_CARDTYPE, CardType.INFO);
        CreateCardScreen screen = Robolectric.buildActivity(CreateCardScreen.class, create).setup().visible().get();
        takePhoto(screen);
        KPMultiImageView pictures = screen.findViewById(R.id.createcard_multiimageview);
        assertEquals(1, pictures.getImageCount());

        // The second child is the overlay that receives the touches, so the events go to it.
        View overlay = pictures.getChildAt(1); // the arrows' layer takes the touches
        long now = SystemClock.uptimeMillis();
        // Down and up hit the same point and share one down time, and the up comes 1500 ms later
        // after a real sleep, so the press lasts long enough to count as a hold.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        Thread.sleep(1500);
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_UP, 50, 50, 0));
        Host.idle(0.5);
        // The second row of the menu that the hold opens removes the picture.
        pick(1); // remove

        assertEquals(0, pictures.getImageCount());
        assertNull(pictures.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.QUESTION));
    }

    @Test
    public void galleryPictureWiderThanFourToOneIsRefused() throws Exception {
        Intent create = new Intent(app, CreateCardScreen.class).putExtra(CreateCardScreen.EXTRA_CARDTYPE, CardType.VOC);
        CreateCardScreen screen = Robolectric.buildActivity(CreateCardScreen.class, create).setup().visible().get();
        screen.findViewById(R.id.btn_multimedia).performClick();
        // The first list chooses the question's place and the second chooses the source.
        pick(0);
        pick(1); // from the gallery
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = CameraImageContentProvider.getContentUri("panorama.jpg");
        // 1000x200 gives the ratio 1000 / 200 = 5.0, over the four-to-one limit; the message shows
        // it as "5.0:1 (1000x200)".
        writePicture(picked, 1000, 200);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        String message = message();
        assertTrue(message, message.startsWith(app.getString(R.string.CCard_error_ImageValidation)));
        assertTrue(message, message.contains("5.0:1 (1000x200)"));
        // The multimedia button stays enabled, so another picture can be chosen.
        assertTrue(screen.findViewById(R.id.btn_multimedia).isEnabled());
    }

    /** The card the link opens (through CustomUriHandlerActivity, as the system does). */
    private Card openedCard(Intent link) throws InterruptedException {
        assertEquals(app.getString(R.string.CCard_saveSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(link.getDataString().startsWith("at.sollaria.knowledgepulse://card:"));
        // setClass sends the link explicitly to the handler, which then starts the learning screen
        // with the card as an extra.
        Robolectric.buildActivity(CustomUriHandlerActivity.class, link.setClass(app, CustomUriHandlerActivity.class)).setup();
        return (Card) Host.nextActivity(app, 10).getSerializableExtra(IntentLearningExtras.EXTRA_CARD);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Chooses a row of the list dialog on top. */
    private static void pick(int row) throws InterruptedException {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The row's view comes from the adapter, and the row index is passed both as position and
        // as id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Host.idle(0.2);
    }

    /** Types into the edit dialog on top and confirms it. */
    private static void edit(String text, boolean correct) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        // The checkbox is ticked only for a correct answer; otherwise it is left as the dialog
        // shows it.
        if (correct) ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.button1).performClick();
        Host.idle(0.2);
    }

    private static void click(Activity screen, int label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The question's picture from the camera: the camera app writes it where the screen asked. */
    private void takePhoto(CreateCardScreen screen) throws Exception {
        // The camera permission is granted before the click, so the screen does not ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.btn_multimedia).performClick();
        pick(0); // the question
        pick(0); // from the camera
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture goes to the EXTRA_OUTPUT URI that the screen supplied; 1600x1200 is within
        // the ratio limit.
        writePicture(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 1600, 1200);
        // The data is null because the camera writes to the given URI and returns nothing else.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Drains the camera's intent from the application's queue, so a later nextActivity does
        // not return it.
        shadowOf(app).getNextStartedActivity(); // the camera
        Host.idle(0.3);
    }

    private void writePicture(Uri uri, int width, int height) throws Exception {
        // A solid red bitmap of the given size, written as a JPEG at quality 90 through the
        // content resolver.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
