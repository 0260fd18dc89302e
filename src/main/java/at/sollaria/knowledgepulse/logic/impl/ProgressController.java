/*
 * Keeps a lesson's learning progress in step with the cards a user answers, both from the local
 * answer and from the feedback the server returns, and reports completion changes to registered
 * listeners. updateLocalProgress changes a card's stage or done state and saves it.
 * sendCardDoneToServer posts the answer to the API, keeps test statistics in test mode, and then
 * either applies the returned feedback through updateProgress or queues the answer for later when
 * no feedback came back. Counter changes go through updateProgressLeitner or
 * updateProgressStraightForward into setAndRefreshProgress. That method notifies listeners and
 * saves the progress asynchronously, keeping the subscription in a CompositeDisposable that
 * cleanup clears.
 */
package at.sollaria.knowledgepulse.logic.impl;

import at.sollaria.knowledgepulse.business.api.GeneralApi;
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.repository.TestRepository;
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.CardFeedback;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Progress;
import at.sollaria.knowledgepulse.common.TestInfo;
import at.sollaria.knowledgepulse.common.UnsentCardFeedback;
import at.sollaria.knowledgepulse.logic.interfaces.IProgressChangeListener;
import at.sollaria.knowledgepulse.logic.interfaces.IProgressChangeProvider;
import at.sollaria.knowledgepulse.logic.interfaces.IProgressController;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class ProgressController implements IProgressController, IProgressChangeProvider {

    private final CoursesRepository coursesRepository;

    private final TestRepository testRepository;

    /**
     * Not set by the constructor; it is fetched from Koin the first time sendCardDoneToServer runs
     * and reused after that.
     */
    private SendUnsentCardFeedbackUseCase sendUnsentCardFeedbackUseCase;

    private UnsentCardFeedbackDao cardFeedbackDAO;

    private final GeneralApi api;

    /**
     * Holds the asynchronous saveProgress subscriptions made in setAndRefreshProgress so that
     * cleanup can dispose of them.
     */
    private final CompositeDisposable disposables;

    /**
     * add does not check for null or duplicates, so a listener added twice is notified twice;
     * notifyProgressChangeListeners skips null entries.
     */
    private ArrayList<IProgressChangeListener> progressChangeListeners;

    public ProgressController(CoursesRepository coursesRepository,
                       UnsentCardFeedbackDao cardFeedbackDAO,
                       TestRepository testRepository,
                       GeneralApi api) {
        progressChangeListeners = new ArrayList<>();

        this.coursesRepository = coursesRepository;
        this.cardFeedbackDAO = cardFeedbackDAO;
        this.testRepository = testRepository;
        this.api = api;
        disposables = new CompositeDisposable();
    }

    @Override
    public void updateLocalProgress(boolean testMode, boolean wasCorrectlyAnswered, Lesson lesson, Card card) {
        // Cards without a positive id are ignored, and so are lessons whose strategy is neither
        // Leitner nor straight forward.
        if (lesson != null && card != null && card.getId() > 0) {
            Long lessonId = lesson.getId();

            if (lesson.isLeitnerStrategy()) { //Leitner
                // The old stage is read before increaseStage or resetStage so that one card can be
                // moved from the old stage counter to the new one.
                int previousStage = card.getStage();
                if (wasCorrectlyAnswered) {
                    card.increaseStage(lesson.getNumberOfRecalls());
                } else {
                    card.resetStage();
                }

                card.setLastLearned((GregorianCalendar.getInstance()).getTimeInMillis());

                //save changed card
                Card dbCard = coursesRepository.saveCard(card).blockingGet();

                int newStage = card.getStage();
                Timber.i("updateLocalProgress saved card: %s", dbCard.statusInfo());
                // If the stage did not change, the progress counters are left alone.
                if (previousStage != newStage) {
                    updateProgressLeitner(previousStage, newStage, lesson.getProgress(), lessonId);
                }
            } else if (lesson.isStraightForwardStategy()) { //Straight forward
                // A card that is no longer available is neither changed nor saved.
                if (card == null || !card.isAvailable()) {
                    return;
                }

                if (wasCorrectlyAnswered) {
                    card.setDone(); //mark card as done
                    // Only a correct answer moves the card into the finished count; a wrong answer
                    // just saves the card with a new last-learned time.
                    updateProgressStraightForward(lesson.getProgress(), lessonId);
                } else {
                    card.setAvailable(); //incorrectly answered: card stays available
                }

                card.setLastLearned((GregorianCalendar.getInstance()).getTimeInMillis());
                coursesRepository.saveCard(card).blockingGet();
            }
        }
    }

    @Override
    public void sendCardDoneToServer(boolean testMode, boolean wasCorrectlyAnswered, Lesson lesson, Card card) {
        // card and lesson must be non-null, because both are dereferenced without checks.
        final long cardId = card.getId();
        final long courseId = card.getCourseId();
        // The same status string is sent to the server and, if sending fails, stored with the
        // queued feedback.
        final String learningStatus = wasCorrectlyAnswered ? "LEARNED" : "FAILED";

        CardFeedback feedback = null;
        if (lesson.isTestStrategy()) { //Test Mode
            // In test mode any Throwable from sending is caught and logged, so feedback stays null
            // and the answer is queued below.
            try {
                feedback = sendCardFeedbackTimed(learningStatus, card.getId(), lesson.getId());
            } catch (Throwable throwable) {
                Timber.e(throwable, "Exception during sending of card feedback (test strategy)");
            }

            //save values in testModel for local info
            TestInfo testInfo = testRepository.loadTestInfo().blockingGet();
            // For an existing TestInfo the courseId is updated in memory, but the record is saved
            // only when the answer was correct.
            if (testInfo != null) {
                testInfo.courseId = card.getCourseId();
                if (learningStatus.equals("LEARNED")) {
                    testInfo.cardsAnsweredCorrectly++;
                    testRepository.saveTestInfo(testInfo).blockingGet();
                }
            } else {
                //no TestInfo found --> create
                testInfo = new TestInfo();
                testInfo.setLessonId(lesson.getId());
                testInfo.setTestStarted(System.currentTimeMillis());

                if (learningStatus.equals("LEARNED")) {
                    testInfo.cardsAnsweredCorrectly = 1;
                } else {
                    testInfo.cardsAnsweredCorrectly = 0;
                }
                testInfo.courseId = lesson.getCourseId();
                testRepository.saveTestInfo(testInfo).blockingGet();
            }
        } else {
            try {
                // Outside test mode only Exception is caught; a failure leaves feedback null in
                // the same way.
                feedback = sendCardFeedbackTimed(learningStatus, cardId, lesson.getId());
            } catch (Exception e) {
                Timber.e(e, "Exception during sending of card feedback");
            }
        }

        if (sendUnsentCardFeedbackUseCase == null) {
            sendUnsentCardFeedbackUseCase = KoinJavaComponent.get(SendUnsentCardFeedbackUseCase.class);
        }

        if (feedback != null) {
            // no unsent card feedbacks pending: update progress directly
            if (cardFeedbackDAO.findAll().size() == 0) {
                updateProgress(feedback, lesson, card);
            } else {
                // resend unsaved cardFeedbacks (unsent card feedbacks that failed at last try)
                final CardFeedback feedbackToUpdate = feedback;
                // This runs asynchronously. updateProgress runs when the resend reports true, and a
                // failed resend is logged before the accepted feedback updates the progress.
                sendUnsentCardFeedbackUseCase.sendAllUnsentData()
                        .subscribe(booleanResource -> {
                            // true from the resend applies this card's progress; false only logs a
                            // warning, so the progress is not updated for this answer.
                            if (booleanResource.getData()) {
                                //resend was successful, update progress of this card
                                updateProgress(feedbackToUpdate, lesson, card);
                            } else {
                                //error
                                Timber.w("Could not handle CardFeedback");
                            }
                        }, throwable -> {
                            Timber.e(throwable, "Could not resend unsent CardFeedbacks");
                            //current feedback was accepted, update progress of this card
                            updateProgress(feedbackToUpdate, lesson, card);
                        });
            }
        } else {
            // A null feedback means the request failed or returned nothing; the answer is stored
            // with the current time, and no progress is updated here.
            Timber.i("Offline: sendUnsentCardFeedbackUseCase.saveForLater: %s %s", cardId, lesson.getId());
            //send failed: save request: no need to inform someone about the network error
            UnsentCardFeedback unsentCardFeedback = sendUnsentCardFeedbackUseCase.saveForLater(learningStatus,
                    cardId, lesson.getId(), courseId, System.currentTimeMillis()).blockingGet();
            Timber.i("Offline: sendUnsentCardFeedbackUseCase.saveForLater: %s", unsentCardFeedback);
        }
    }

    @Override
    public void updateProgress(CardFeedback feedback, Lesson lesson, Card card) {
        // Without server feedback there is nothing to apply.
        if (feedback == null) {
            return;
        }

        // For Leitner cards the server's learningStatus is read as the new stage. Example: the
        // card is at stage 1 and the server reports 2, so updateProgressLeitner(1, 2) moves one
        // card from the learned-once count to the learned-twice count, and the card is saved with
        // stage 2.
        if (feedback.cardType != null && feedback.cardType.contains("LEITNER")) {
            int receivedStage = feedback.learningStatus;
            if (card != null) {
                if (receivedStage != card.getStage()) {
                    Progress progress = lesson.getProgress();
                    updateProgressLeitner(card.getStage(), receivedStage, progress, lesson.getId());

                    card.setStage(receivedStage);
                    coursesRepository.saveCard(card).blockingGet();
                    Timber.d("receivedStage == card.getStage() changed for cardId: %s -> stage %s", card.getId(), card.getStage());
                } else {
                    Timber.d("receivedStage == card.getStage() same for cardId: %s -> stage %s", card.getId(), card.getStage());
                }
            }
        } else {
            // For other card types a learningStatus of 1 means done; the card must still be
            // available, and it is then marked done and saved.
            if (card != null && card.isAvailable() && feedback.learningStatus == 1) {
                updateProgressStraightForward(lesson.getProgress(), lesson.getId());
                card.setDone();
                coursesRepository.saveCard(card).blockingGet();
            }
        }
    }

    private CardFeedback sendCardFeedbackTimed(String learningStatus, Long cardId, Long lessonId) throws KPBaseException {
        // The current time goes to the API as the send time; blockingGet makes this a synchronous
        // call whose errors are thrown to the caller.
        long sendCardFeedbackStartTime = System.currentTimeMillis();
        return api.sendLearntCardFeedback(lessonId, cardId, learningStatus, sendCardFeedbackStartTime).blockingGet();
    }

    private void updateProgressStraightForward(Progress progress, Long lessonId) {
        if (progress == null) {
            return;
        }

        // Moves one card from not learned to finished. Example: 10 total and 3 finished gives 4
        // finished and a completion of 4 / 10 = 0.4; the cast to double avoids integer division.
        progress.setNumberOfCardsNotLearnedYet(progress.getNumberOfCardsNotLearnedYet() - 1);
        progress.setNumberOfFinishedCards(progress.getNumberOfFinishedCards() + 1);

        double completion = (double) progress.getNumberOfFinishedCards() / progress.getNumberOfTotalCards();
        // Listeners and storage are touched only when the completion value actually changes.
        if (completion != progress.getCompletion()) {
            setAndRefreshProgress(progress, completion);
        }
    }

    private void setAndRefreshProgress(Progress progress, double completion) {
        // The old value is used only for logging.
        double oldCompletion = progress.getCompletion();
        progress.setCompletion(completion);

        Timber.i("notifyProgressChangeListeners  progress: old %s -> new %s", oldCompletion, completion);
        //inform progress listeners
        notifyProgressChangeListeners(completion);

        //store the progress in the active lesson from the db
        Lesson dbLesson = coursesRepository.getActiveLesson(false).blockingGet();
        if (dbLesson != null) {
            Timber.i("Refreshing progress: %s", progress);
            dbLesson.setProgress(progress);

            // The save runs on an io thread and reports on the main thread; errors are only
            // logged.
            Disposable disposable = coursesRepository.saveProgress(dbLesson, progress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Lesson newLesson) -> {
                        Timber.i("lesson: savedProgress");
                    }, Timber::e);

            disposables.add(disposable);
        }
    }

    private void updateProgressLeitner(final int previousStage, final int newStage, final Progress progress, Long lessonId) {
        if (progress == null) {
            return;
        }

        // The first stage change moves every not-yet-shown card into the not-learned count.
        // Example: 5 not shown and 2 not learned become 0 and 7.
        if (progress.getNumberOfCardsNotShownYet() > 0) {
            progress.setNumberOfCardsNotLearnedYet(progress.getNumberOfCardsNotLearnedYet() + progress.getNumberOfCardsNotShownYet());
            progress.setNumberOfCardsNotShownYet(0);
        }

        // Example: stage 1 to 2 takes one from the learned-once count and adds one to the
        // learned-twice count; stages outside -1..5 change nothing.
        incrementStageByDiff(progress, previousStage, -1); //Decrement previous stage
        incrementStageByDiff(progress, newStage, 1); //Increment new stage

        // Folds cards at the strategy's last recall stage into the finished count before
        // completion is read.
        fixProgress(progress);

        double completion = progress.getCompletionForLeitner();
        double oldCompletion = progress.getCompletion();

        // A completion of -1 is not applied, and neither is an unchanged one.
        if (completion != -1 && completion != oldCompletion) {
            progress.setCompletion(completion);
            setAndRefreshProgress(progress, completion);
        } else {
            Timber.d("Completion == oldCompletion: %s", oldCompletion);
        }
    }

    /**
     * Example for "3timesrecall": 1 finished and 2 learned three times gives 3 finished, with the
     * 3- and 4-times counts cleared. The comparison ignores case, and other strategy names leave
     * the counters unchanged.
     */
    private void fixProgress(Progress progress) {
        /* Cards that reached the last recall stage of the lesson's strategy
         * are counted as finished cards
         */
        if (progress.getStrategy().equalsIgnoreCase("3timesrecall")) {
            progress.setNumberOfFinishedCards(progress.getNumberOfFinishedCards() + progress.getNumberOfCardsLearned3Times());
            progress.setNumberOfCardsLearned3Times(0);
            progress.setNumberOfCardsLearned4Times(0);
        } else if (progress.getStrategy().equalsIgnoreCase("2timesrecall")) {
            progress.setNumberOfFinishedCards(progress.getNumberOfFinishedCards() + progress.getNumberOfCardsLearned2Times());
            progress.setNumberOfCardsLearned2Times(0);
            progress.setNumberOfCardsLearned3Times(0);
            progress.setNumberOfCardsLearned4Times(0);
        }
    }

    /**
     * Maps a stage to its counter: 5 is finished, 1 to 4 are learned that many times, 0 is not
     * learned yet and -1 is not shown yet; any other value is ignored.
     */
    private void incrementStageByDiff(Progress progress, int stage, int addNumber) {
        switch (stage) {
            case 5:
                progress.setNumberOfFinishedCards(progress.getNumberOfFinishedCards() + addNumber);
                break;
            case 1:
                progress.setNumberOfCardsLearned1Time(progress.getNumberOfCardsLearned1Time() + addNumber);
                break;
            case 2:
                progress.setNumberOfCardsLearned2Times(progress.getNumberOfCardsLearned2Times() + addNumber);
                break;
            case 3:
                progress.setNumberOfCardsLearned3Times(progress.getNumberOfCardsLearned3Times() + addNumber);
                break;
            case 4:
                progress.setNumberOfCardsLearned4Times(progress.getNumberOfCardsLearned4Times() + addNumber);
                break;
            case 0:
                progress.setNumberOfCardsNotLearnedYet(progress.getNumberOfCardsNotLearnedYet() + addNumber);
                break;
            case -1:
                progress.setNumberOfCardsNotShownYet(progress.getNumberOfCardsNotShownYet() + addNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Notifies all listeners (e.g. the status bar) of the progress completion in percent
     *
     * @param completion current progress completion
     */
    private void notifyProgressChangeListeners(double completion) {
        if (progressChangeListeners != null) {
            for (IProgressChangeListener listener : progressChangeListeners) {
                if (listener != null) {
                    // The 0..1 completion becomes a rounded percent, e.g. 0.456 gives 46.
                    listener.notifyProgressChanged((int) Math.round(completion * 100));
                }
            }
        }
    }

    @Deprecated
    @Override
    public double getCompletionForLeitner(Progress progress) {
        if (progress != null) {
            Progress progressCopy = new Progress();
            progressCopy.setCompletion(progress.getCompletion());
            progressCopy.setCourseId(progress.getCourseId());
            progressCopy.setLessonId(progress.getLessonId());
            progressCopy.setNumberOfCardsLearned4Times(progress.getNumberOfCardsLearned4Times());
            progressCopy.setNumberOfCardsNotLearnedYet(progress.getNumberOfCardsNotLearnedYet());
            progressCopy.setNumberOfCardsNotShownYet(progress.getNumberOfCardsNotShownYet());
            progressCopy.setNumberOfCardsLearned1Time(progress.getNumberOfCardsLearned1Time());
            progressCopy.setNumberOfCardsLearned3Times(progress.getNumberOfCardsLearned3Times());
            progressCopy.setNumberOfCardsLearned2Times(progress.getNumberOfCardsLearned2Times());
            progressCopy.setNumberOfFinishedCards(progress.getNumberOfFinishedCards());
            progressCopy.setNumberOfTotalCards(progress.getNumberOfTotalCards());
            progressCopy.setStrategy(progress.getStrategy());
            progressCopy.setUserId(progress.getUserId());

            int recalls = Lesson.Companion.getNumberOfRecalls(progress.getStrategy());

            // Work on the copy so the passed progress stays unchanged
            if (recalls == 2) {
                progressCopy.setNumberOfCardsLearned2Times(progressCopy.getNumberOfCardsLearned2Times()
                        + progressCopy.getNumberOfFinishedCards());
                progressCopy.setNumberOfFinishedCards(0);
            } else if (recalls == 3) {
                progressCopy.setNumberOfCardsLearned3Times(progressCopy.getNumberOfCardsLearned3Times()
                        + progressCopy.getNumberOfFinishedCards());
                progressCopy.setNumberOfFinishedCards(0);
            }

            double completionCurrent;
            double completionPartial = progressCopy.getNumberOfCardsLearned1Time()
                    + 2 * progressCopy.getNumberOfCardsLearned2Times()
                    + 3 * progressCopy.getNumberOfCardsLearned3Times()
                    + 4 * progressCopy.getNumberOfCardsLearned4Times()
                    + 5 * progressCopy.getNumberOfFinishedCards();
            completionCurrent = completionPartial / (progressCopy.getNumberOfTotalCards() * recalls);

            return completionCurrent;
        }
        return -1;
    }

    @Override
    public void addProgressChangeListener(IProgressChangeListener listener) {
        progressChangeListeners.add(listener);
    }

    @Override
    public void removeProgressChangeListener(IProgressChangeListener listener) {
        progressChangeListeners.remove(listener);
    }

    @Override
    public void notifyLessonProgress(Lesson activeLesson, Progress progress) {
        // Only notifies listeners with the stored completion; nothing is recomputed or saved.
        if (activeLesson != null && progress != null) {
            double completion = progress.getCompletion();
            Timber.i("notifyLessonProgress for lesson %s with progress %s", activeLesson, completion);
            notifyProgressChangeListeners(completion);
        }
    }

    public void cleanup() {
        // clear disposes of pending saves but leaves the CompositeDisposable usable, so later
        // saves can still be added.
        disposables.clear();
    }
}
