package at.sollaria.knowledgepulse.feature.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.stubdevice.NetworkStandIn;
import at.sollaria.knowledgepulse.stubserver.ServerLook;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** An answer given without a connection is kept on the device and reaches the server at the app's next start. */
@RunWith(RobolectricTestRunner.class)
public class UnsentAnswersTest {
    private StubServer server;
    private NetworkStandIn network;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        network = new NetworkStandIn(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, network.url());
    }

    @After
    public void tearDown() throws Exception {
        network.cut();
        server.stop();
        // Koin's context outlives one test's Application; the next test starts its own.
        GlobalContext.stop();
    }

    @Test
    public void answerGivenOfflineReachesTheServerAtTheNextStart() throws Exception {
        NeoLearningScreen screen = LearningStart.learning(app);
        Card card = LearningStart.currentCard(screen);

        // Cutting before the answer means the app cannot deliver it straight away and has to keep
        // it.
        network.cut();
        answer(screen, card);
        // The assertion message ties -1 to the server holding nothing for this card and user.
        assertEquals("nothing reached the server", -1, ServerLook.stage(server, "learner", card.getId()));
        assertEquals("kept on the device", 1, unsentAnswers());
        // Captured before the restart, so it can be compared with what the server stores once the
        // kept answer is delivered.
        int stageOnTheDevice = localStage(card);

        network.restore();
        LearningStart.startTheAppAgain(app);
        // Checking against -1 first makes a missing delivery fail on its own, before the stages
        // are compared.
        assertNotEquals(-1, ServerLook.stage(server, "learner", card.getId()));
        assertEquals(stageOnTheDevice, ServerLook.stage(server, "learner", card.getId()));
        assertEquals(0, unsentAnswers());
    }

    /** Answers the shown card through its views, whichever type it has, and taps the next button. */
    private static void answer(NeoLearningScreen screen, Card card) throws Exception {
        // Every card type is answered inside the current card's container, and the next button is
        // tapped afterwards for every type; an unlisted type gets no answer, only that tap.
        ViewGroup view = screen.findViewById(R.id.swipePlaceHolderContainerCurrent);
        switch (card.getType()) {
            case "MCSS":
            case "MCMS":
                // Clicks whichever view shows the text of the first answer in the card's
                // collection, whether or not that answer is correct.
                tapText(view, card.getAnswers().iterator().next().getText());
                break;
            case "FILL_IN":
                fill(view);
                break;
            case "VOC":
                // A VOC card takes one tap on the next button first; after one idle step, the
                // correct control inside the card is clicked.
                screen.findViewById(R.id.bntNextCard).performClick();
                Host.idle(1);
                view.findViewById(R.id.cardVocCorrect).performClick();
                break;
            default:
                break;
        }
        screen.findViewById(R.id.bntNextCard).performClick();
        // Three idle units give the app time to handle the answer, either sending it or storing
        // it, before the caller asserts.
        Host.idle(3);
    }

    private static void tapText(View view, String text) {
        // The search is depth-first and keeps going after a match, so every TextView whose whole
        // text equals the given text is clicked.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) view.performClick();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tapText(((ViewGroup) view).getChildAt(i), text);
    }

    private static void fill(View view) {
        // The same text goes into every EditText in the tree, so a fill-in card with several
        // fields gets it in each.
        if (view instanceof EditText) ((EditText) view).setText("Paris");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fill(((ViewGroup) view).getChildAt(i));
    }

    /** The answers the app keeps for later (Room refuses the main thread). */
    private static int unsentAnswers() {
        // The DAO is fetched from Koin at call time, so it comes from the context running now;
        // blockingGet parks the test thread until the io thread returns the count.
        return Single.fromCallable(() -> KoinJavaComponent.get(UnsentCardFeedbackDao.class).findAll().size())
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    private static int localStage(Card card) {
        // Finds the answered card by id among the cards of the active lesson as the repository
        // returns it, and returns the stage stored there. If no card matches, the test fails
        // instead of returning a value.
        for (Card c : KoinJavaComponent.get(CoursesRepository.class).getActiveLesson(true).blockingGet().getCards()) {
            if (c.getId().equals(card.getId())) return c.getStage();
        }
        throw new AssertionError("card not in the active lesson");
    }
}
