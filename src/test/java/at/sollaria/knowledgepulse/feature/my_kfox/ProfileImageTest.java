/*
 * Covers the profile picture picker of NeoMyKFoxScreen. setUp logs the learner in, shows the
 * screen and taps the profile image, so every test begins with the picker dialog open. A test
 * either taps an avatar, or goes through chooseSource to the camera or the gallery and answers the
 * app's result request with a JPEG written by writePhoto. The profile is then read back from the
 * StubServer to see what was stored.
 */
package at.sollaria.knowledgepulse.feature.my_kfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.OutputStream;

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

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.helpers.CameraImageContentProvider;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The profile picture: one of the server's avatars from the picker, or an own photo from the camera or the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProfileImageTest {
    private StubServer server;
    private Application app;
    private NeoMyKFoxScreen screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        screen = Robolectric.buildActivity(NeoMyKFoxScreen.class, new Intent(app, NeoMyKFoxScreen.class))
                .setup().visible().get();
        Host.idle(2);
        // the picture above the tabs opens the picker
        assertTrue(screen.findViewById(R.id.profile_profileImg).isShown());
        // Every test starts from this open picker, which the helpers reach through
        // ShadowDialog.getLatestDialog.
        screen.findViewById(R.id.profile_profileImg).performClick();
        Host.idle(1);
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void aPickedAvatarIsSetOnTheServer() throws Exception {
        TableLayout avatars = ShadowDialog.getLatestDialog().findViewById(R.id.userprofileimagedialog_table);
        TableRow row = (TableRow) avatars.getChildAt(0);
        // The first row must hold three avatars; the second of them must end up as avatar id 2 on
        // the server.
        assertEquals(3, row.getChildCount());
        row.getChildAt(1).performClick();
        Host.idle(2);

        assertEquals(Long.valueOf(2), profileOnServer().getAvatarId());
    }

    @Test
    public void aCameraPhotoIsUploadedAsTheProfilePicture() throws Exception {
        // 1600x1200 is a 4:3 ratio, within the limit, so the photo is uploaded and the avatar id
        // becomes null.
        takePhoto(1600, 1200);

        PrivateUserProfile me = profileOnServer();
        assertNotNull("no picture on the server", me.getUserProfilePictureUrl());
        assertNull(me.getAvatarId());
    }

    @Test
    public void aGalleryPictureIsUploadedAsTheProfilePicture() throws Exception {
        // the gallery answers for its pictures as the media store does: content uri, file path in its DATA column
        Robolectric.setupContentProvider(CameraImageContentProvider.class, "media");
        // The registered provider serves this uri, so writePhoto can store the JPEG there before
        // the gallery's result points the app at it.
        Uri picked = Uri.parse("content://media/external/images/media/holiday.jpg");
        writePhoto(picked, 600, 900);

        chooseSource(1); // gallery
        // The app's ACTION_PICK intent is taken from the shadow and answered with RESULT_OK and
        // the picked uri as data, as a gallery would answer.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Host.idle(3);

        assertNotNull("no picture on the server", profileOnServer().getUserProfilePictureUrl());
    }

    @Test
    public void aPhotoWiderThanFourToOneIsRefused() throws Exception {
        // 1000 / 200 = 5.0, above the 4:1 limit: the message starts with
        // CCard_error_ImageValidation, reports 5.0:1 (1000x200), and the server keeps no picture.
        takePhoto(1000, 200);

        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.startsWith(app.getString(R.string.CCard_error_ImageValidation)) && message.contains("5.0:1 (1000x200)"));
        assertNull(profileOnServer().getUserProfilePictureUrl());
    }

    /** Chooses the camera in the picker; the camera app writes its photo where the app asked and reports success. */
    private void takePhoto(int width, int height) throws Exception {
        // CAMERA is granted first, so the app can start the capture intent without asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        chooseSource(0); // camera
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo goes to the uri the app passed in EXTRA_OUTPUT, and the result carries no
        // data, since the app already knows where the photo is.
        writePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), width, height);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Host.idle(3);
    }

    /** "Upload a picture" in the picker, then the image source at this position. */
    private void chooseSource(int position) throws InterruptedException {
        // In the list that upload opens, position 0 is the camera and 1 the gallery; the click
        // passes the position as id too.
        ShadowDialog.getLatestDialog().findViewById(R.id.userprofileimagedialog_uploadPicture).performClick();
        Host.idle(1);
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        sources.performItemClick(sources.getChildAt(position), position, position);
        Host.idle(1);
    }

    private void writePhoto(Uri uri, int width, int height) throws Exception {
        // A plain blue bitmap saved as JPEG at quality 90; its width and height give the aspect
        // ratio the app checks.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Loads the profile through UserProfileManager, blocking until it arrives, and unwraps it with
     * get.
     */
    private static PrivateUserProfile profileOnServer() {
        return KoinJavaComponent.get(UserProfileManager.class).loadMyUserProfile().blockingGet().get();
    }
}
