/*
 * Counts learning-card feedback in one static InterventionCounter and signals an intervention once
 * the counter reports that it is finished. The boolean overload of beforeSendCardFeedback makes
 * sure a counter exists. Unless a test is running, it records the card as info, correct or
 * incorrect, and it then throws InterventionException if the counter is finished.
 * startIntervention opens the lesson screen in intervention mode, and restartCounting replaces the
 * counter with a fresh one.
 */
package at.sollaria.knowledgepulse.advancedaspects;

import android.content.Context;
import android.content.Intent;

import at.sollaria.knowledgepulse.aspects.InterventionCounter;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen;
import at.sollaria.knowledgepulse.service.exception.InterventionException;
import at.sollaria.knowledgepulse.service.interfaces.KPCardService;

import timber.log.Timber;

public class InterventionHelper {
    /**
     * One counter shared by all callers; it is created lazily by getCounter, assertCounting or the
     * deprecated interrupt check.
     */
    private static InterventionCounter counter;
    private static final boolean IS_ACTIVE = true;

    public static void restartCounting() {
        Timber.d("startCounting()");
        counter = new InterventionCounter();
    }

    public static InterventionCounter getCounter(){
        if (counter == null) {
            restartCounting();
        }
        return counter;
    }

    @Deprecated
    public static void beforeSendCardFeedback (
            KPCardService service, boolean correct, Card card) {

        // Unlike the overload below, this one does not create the counter first, so the counter
        // must already exist.
        if (!service.isTestActive()) {
            // Info cards are counted apart from answers, whatever the correct flag says; the
            // card's type must not be null.
            if (card.getType().equals("INFO")) {
                counter.addInfoCard();
            }
            else if (correct) {
                counter.addCorrect();
            }
            else {
                counter.addIncorrect();
            }
            Timber.d(counter.toString());

            if (counter.isFinished()) {
                Timber.i("INTERVENTION COMING UP!");
            }
        }
    }

    public static void beforeSendCardFeedback (
            boolean isTestActive, boolean correct, Card card) throws InterventionException {

        // Creates the counter if needed, so the calls below never see null.
        assertCounting();
        if (!isTestActive) {
            if (card.getType().equals("INFO")) {
                counter.addInfoCard();
            }
            else if (correct) {
                counter.addCorrect();
            }
            else {
                counter.addIncorrect();
            }
            Timber.d(counter.toString());

            if (counter.isFinished()) {
                Timber.i("INTERVENTION COMING UP!");
            }
        }
        // Runs even while a test is active, so a counter that finished earlier still throws here.
        throwExceptionIfCounterFinished();
    }

    @Deprecated
    public static boolean aroundShowNextLearningCardInterrupt (KPCardService service)
            throws InterventionException {

        if (counter == null) {
            restartCounting();
        }
        // Throws only when the counter is finished and a card is active; in every other case the
        // result is false.
        if (counter.isFinished()) {
            if (service.getActiveCard() != null) {
                throw new InterventionException("Intervention started!");
            }
        }
        else {
            return false;
        }
        return false;
    }

    public static void assertCounting() {
        if (counter == null) {
            restartCounting();
        }
    }

    /**
     * Expects the counter to exist; assertCounting or getCounter make sure of that.
     */
    public static void throwExceptionIfCounterFinished() throws InterventionException {
        if (counter.isFinished()) {
            throw new InterventionException("Intervention started!");
        }
    }

    public static void startIntervention(Context context){
        Intent intent = new Intent();
        intent.setClass(context, NeoLessonScreen.class);
        // Tells NeoLessonScreen to open in intervention mode instead of finish mode.
        intent.putExtra("EXTRA_FINISH_OR_INTERVENTION",
                "VALUE_INTERVENTION");
        context.startActivity(intent);
    }

}
