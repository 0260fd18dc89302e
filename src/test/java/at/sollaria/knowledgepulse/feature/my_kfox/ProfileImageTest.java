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
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The profile picture: one of the server's avatars from the picker, or an own photo from the camera. */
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
        assertEquals(3, row.getChildCount());
        row.getChildAt(1).performClick();
        Host.idle(2);

        assertEquals(Long.valueOf(2), profileOnServer().getAvatarId());
    }

    @Test
    public void aCameraPhotoIsUploadedAsTheProfilePicture() throws Exception {
        takePhoto(1600, 1200);

        PrivateUserProfile me = profileOnServer();
        assertNotNull("no picture on the server", me.getUserProfilePictureUrl());
        assertNull(me.getAvatarId());
    }

    @Test
    public void aPhotoWiderThanFourToOneIsRefused() throws Exception {
        takePhoto(1000, 200);

        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.startsWith(app.getString(R.string.CCard_error_ImageValidation)) && message.contains("5.0:1"));
        assertNull(profileOnServer().getUserProfilePictureUrl());
    }

    /** Chooses the camera in the picker; the camera app writes its photo where the app asked and reports success. */
    private void takePhoto(int width, int height) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowDialog.getLatestDialog().findViewById(R.id.userprofileimagedialog_uploadPicture).performClick();
        Host.idle(1);
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        sources.performItemClick(sources.getChildAt(0), 0, 0); // camera
        Host.idle(1);

        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Host.idle(3);
    }

    private static PrivateUserProfile profileOnServer() {
        return KoinJavaComponent.get(UserProfileManager.class).loadMyUserProfile().blockingGet().get();
    }
}
