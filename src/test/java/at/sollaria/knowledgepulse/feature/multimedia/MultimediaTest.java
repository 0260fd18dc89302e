package at.sollaria.knowledgepulse.feature.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.business.repository.MultimediaRepository;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.feature.cards.LearningStart;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen;
import at.sollaria.knowledgepulse.gui.NeoImageZoomScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/**
 * Multimedia on the lesson page and on cards (opened from the learning screen's index): a picture zooms,
 * audio plays the server's file, and each kind of video goes to its own driver with its address.
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {
    private static final String MEDIA = "stubs/server/data/media/";
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private StubServer server;
    private Application app;
    private NeoLearningScreen learning;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // a new process for each test, as on a device: the file store the application caches in a
        // static field would otherwise still point at an earlier test's application folder
        Field cachedFileStore = KnowledgePulseApplication.class.getDeclaredField("multimediaDao");
        cachedFileStore.setAccessible(true);
        cachedFileStore.set(null, null);
        Host.prepare(app, server.baseUrl());
        // the device's media player: it knows every file (Robolectric decodes none) and is watched here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin's context outlives one test's Application; the next test starts its own.
        GlobalContext.stop();
    }

    @Test
    public void picturesOfLessonAndCardOpenTheZoomScreen() throws Exception {
        NeoLessonScreen lesson = LearningStart.lessonPage(app);
        zoomInto(lesson, "lesson.png");

        lesson.findViewById(R.id.button_lessonStart).performClick();
        learning = LearningStart.start(app);
        zoomInto(openFromIndex("Capital of Austria"), "picture.png");
    }

    /** Taps the picture on the screen; the zoom screen shows the server's picture. */
    private void zoomInto(Activity screen, String servedFile) throws Exception {
        screen.findViewById(R.id.multimedia_imageview).performClick();
        NeoImageZoomScreen zoom = LearningStart.start(app);
        Bitmap shown = ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.zoom_imageView)).getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeFile(MEDIA + servedFile);
        assertEquals(served.getWidth(), shown.getWidth());
        assertEquals(served.getHeight(), shown.getHeight());
    }

    @Test
    public void audioPlaysTheServersFile() throws Exception {
        learning = LearningStart.learning(app);
        NeoLearningScreen card = openFromIndex("About capitals");
        View audioPlayer = card.findViewById(R.id.multimedia_audioplayer);
        assertTrue(audioPlayer.isShown());
        Multimedia audio = KoinJavaComponent.get(MultimediaRepository.class)
                .findMultimedia(LearningStart.currentCard(card).getMetaQuestionMultimediaId()).blockingGet();
        String path = ((KnowledgePulseApplication) app).getMultimediaDao().calculateMultimediaFilename("", audio);
        assertArrayEquals(Files.readAllBytes(Paths.get(MEDIA + "audio.wav")), Files.readAllBytes(Paths.get(path)));
        ShadowMediaPlayer player = null;
        for (ShadowMediaPlayer p : players) if (DataSource.toDataSource(path).equals(p.getDataSource())) player = p;
        assertNotNull("a player was given the file", player);
        assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());

        ((ViewGroup) audioPlayer).getChildAt(0).performClick(); // the play button
        Host.idle(0.5);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertNotEquals("the remaining time counts down", "-1.5", ((TextView) ((ViewGroup) audioPlayer).getChildAt(2)).getText().toString());
    }

    @Test
    public void eachVideoGoesThroughTheDriverForItsKind() throws Exception {
        learning = LearningStart.learning(app);
        NeoLearningScreen streamed = openFromIndex("Capitals on film");
        Player exoPlayer = ((PlayerView) streamed.findViewById(R.id.multimedia_exovideoplayer)).getPlayer();
        String played = exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
        assertTrue(played, played.startsWith(server.baseUrl() + "/KnowledgePulse/ws/rest/multimedia/3.0/video/5/manifest.mpd?kfvideotokenhash="));
        for (int i = 0; i < 50 && exoPlayer.getCurrentManifest() == null; i++) Host.idle(0.1);
        assertNotNull("the server accepted the token and sent the manifest", exoPlayer.getCurrentManifest());

        NeoLearningScreen youtube = openFromIndex("Longest river");
        assertTrue(embedded(youtube).contains("src='https://www.youtube.com/embed/rivers01yt?"));
        NeoLearningScreen vimeo = openFromIndex("The Seine");
        assertTrue(embedded(vimeo).contains("src='https://player.vimeo.com/video/100200300'"));
    }

    /**
     * Taps the Index button of the learning screen and there the card with the given title; the index
     * leaves out the card being learned, which the learning screen shows already.
     */
    private NeoLearningScreen openFromIndex(String title) throws Exception {
        if (LearningStart.currentCard(learning).getTitle().equals(title)) return learning;
        learning.findViewById(R.id.btn_index).performClick();
        Activity index = LearningStart.start(app);
        View row = withText(index.getWindow().getDecorView(), title);
        assertNotNull("the index lists " + title, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        return LearningStart.start(app);
    }

    private static String embedded(NeoLearningScreen screen) {
        WebView web = screen.findViewById(R.id.innerWebView);
        assertTrue(web.isShown());
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
