/*
 * Declares progress handling for lessons and cards: notifying a lesson's progress, updating from
 * card feedback or a local correct/last-card result, sending a finished card to the server, and
 * computing Leitner completion. It inherits listener registration from IProgressChangeProvider.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.CardFeedback;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Progress;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;

public interface IProgressController extends IProgressChangeProvider {
    void notifyLessonProgress(final Lesson lesson, final Progress lessonProgress);

    void updateProgress(CardFeedback item, Lesson lesson, Card card);

    void updateLocalProgress(boolean isCorrect, boolean isLastCard, Lesson lesson, Card card);

    /**
     * Only this method declares the checked KPBaseException, so server failures must be handled by
     * its caller.
     */
    void sendCardDoneToServer(boolean turnToLeftYesButtonAction, boolean lastCard, Lesson lesson, Card card) throws KPBaseException;

    /** Leitner Progress */
    double getCompletionForLeitner(final Progress p);
}
