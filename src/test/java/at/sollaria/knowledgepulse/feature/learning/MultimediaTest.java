package at.sollaria.knowledgepulse.feature.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.repository.MultimediaRepository;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.gui.NeoImageZoomScreen;
import at.sollaria.knowledgepulse.gui.helpers.AudioPlayer;
import at.sollaria.knowledgepulse.stubserver.ServerLook;

/** Media on cards: a picture opens the zoom screen, a recording plays, a streamed video gets its token and address. */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {
    private Learner learner;

    @Before
    public void setUp() throws Exception {
        learner = new Learner();
    }

    @After
    public void tearDown() {
        learner.stop();
    }

    @Test
    public void pictureOpensTheZoomScreen() throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        Learner.learnUntilCard(screen, 101);
        View picture = Learner.currentCardView(screen).findViewById(R.id.multimedia_imageview);
        assertTrue(Learner.shows(picture));
        picture.performClick();
        Intent zoom = Host.nextActivity(learner.app, 5);
        assertEquals(NeoImageZoomScreen.class.getName(), zoom.getComponent().getClassName());

        NeoImageZoomScreen zoomed = learner.start(zoom);
        assertNotNull(((ImageView) zoomed.findViewById(R.id.zoom_imageView)).getDrawable());
    }

    @Test
    public void recordingPlays() throws Exception {
        // the device's player is told the recording's length (Robolectric plays no sound)
        for (Card card : KoinJavaComponent.get(CoursesRepository.class).getActiveLesson(true).blockingGet().getCards()) {
            if (card.getId() != 103L) continue;
            Multimedia audio = KoinJavaComponent.get(MultimediaRepository.class).findMultimedia(card.getMetaQuestionMultimediaId()).blockingGet();
            String file = ((KnowledgePulseApplication) learner.app).getMultimediaDao().calculateMultimediaFilename("", audio);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        NeoLearningScreen screen = learner.startLearning();
        Learner.learnUntilCard(screen, 103);

        AudioPlayer player = Learner.currentCardView(screen).findViewById(R.id.multimedia_audioplayer);
        assertTrue(Learner.shows(player));
        Host.idle(1);
        ImageView play = (ImageView) player.getChildAt(0);
        assertTrue("ready to play", play.isEnabled());
        play.performClick();
        Host.idle(0.5);
        assertEquals("playing: the pause button shows", R.drawable.ic_neo_pause_circle_filled, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void streamedVideoGetsItsTokenFromTheServer() throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        Learner.learnUntilCard(screen, 107);
        Host.idle(1);
        PlayerView video = Learner.currentCardView(screen).findViewById(R.id.multimedia_exovideoplayer);
        assertTrue(Learner.shows(video));
        assertTrue("a token was asked for", ServerLook.videoTokens(learner.server) > 0);
        String address = video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
        assertTrue(address, address.startsWith(learner.server.baseUrl()) && address.contains("/manifest.mpd?"));
    }
}
