/*
 * Keeps a queue of cards for the active lesson, turns each card into a type-specific card state,
 * and moves the queue forward as answers are evaluated and reported. Cards come from the learning
 * algorithm through reloadAndPersist, or from the whole lesson when a timed test is prepared, and
 * the head of learningCardQueue is always the active card. Answering evaluates the state, updates
 * progress locally and on the server, and either returns a follow-up state or signals an
 * intervention. Match cards bypass the queue and report through the match manager. A test runs
 * from prepareTestMode until stopTest, with a countdown on the main looper and results published
 * through LiveData. Most repository access blocks the calling thread on RxJava results or
 * runBlocking.
 */
package at.sollaria.knowledgepulse.feature.cards.logic

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import at.sollaria.knowledgepulse.advancedaspects.InterventionHelper
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.RxHelper
import at.sollaria.knowledgepulse.business.exceptions.InvalidActiveCourse
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.TestRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.common.ActiveCourseWithData
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.Progress
import at.sollaria.knowledgepulse.common.TSDataEntry
import at.sollaria.knowledgepulse.common.TestInfo
import at.sollaria.knowledgepulse.common.TestProgress
import at.sollaria.knowledgepulse.feature.cards.card_state.CardEvaluation
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState
import at.sollaria.knowledgepulse.feature.cards.card_state.FillInCardState
import at.sollaria.knowledgepulse.feature.cards.card_state.InfoCardState
import at.sollaria.knowledgepulse.feature.cards.card_state.MCCardState
import at.sollaria.knowledgepulse.feature.cards.card_state.MCMSCardState
import at.sollaria.knowledgepulse.feature.cards.card_state.MCSSCardState
import at.sollaria.knowledgepulse.feature.cards.card_state.OrderCardState
import at.sollaria.knowledgepulse.feature.cards.card_state.VocCardState
import at.sollaria.knowledgepulse.feature.cards.model.LearnMode
import at.sollaria.knowledgepulse.helpers.LessonUtil
import at.sollaria.knowledgepulse.helpers.TurnUtil
import at.sollaria.knowledgepulse.logic.impl.LearningAlgorithm
import at.sollaria.knowledgepulse.logic.interfaces.IProgressChangeListener
import at.sollaria.knowledgepulse.logic.interfaces.IProgressController
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.service.exception.InterventionException
import at.sollaria.knowledgepulse.service.interfaces.KPCardService
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler

import io.reactivex.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * Registers itself with the progress controller on construction, so progress updates reach
 * liveProgressCompletion for as long as this instance lives.
 */
class CardLearnManager(
    private val coursesUseCase: CourseUseCase,
    private val coursesRepository: CoursesRepository,
    private val testRepository: TestRepository,
    private val progressController: IProgressController,
    private val appManager: KnowledgePulseAppManager,
    private val matchManager: KnowledgeMatchManager,
    private val mLearningAlgorithm: LearningAlgorithm,
    private val webServiceHandler: WebServiceHandler,
    private val sendUnsentCardFeedbackUseCase: SendUnsentCardFeedbackUseCase
) :
    IProgressChangeListener, KPCardService {

    /**
     * Index 0 is the active card and index 1 the preview card. The queue is replaced by
     * reloadAndPersist or startTest, shortened by one only in removeCurrentCardFromQueue, and
     * emptied by resetQueue.
     */
    private val learningCardQueue: MutableList<Card> = mutableListOf()
    /**
     * Recorded by the answer and state getters; reloadGetActiveOrNextCard saves and restores it
     * around its internal LEARNING load.
     */
    private var lastLearnMode: LearnMode? = null

    //for TEST
    private var testStrategyCountdown: NeoTestStrategyCountdown? = null
    /**
     * Set only in stopTest, from the countdown's remaining time just before it is cancelled.
     */
    private var lastTestTimeLeft: Long? = null
    /**
     * Milliseconds between the stored test start and stopTest. For example, a start at 1000 and a
     * stop at 61000 give 60000.
     */
    private var lastTestNeededTime: Long? = null

    /**
     * Holds a percentage. It is posted from listener callbacks and reset to 0 in resetState;
     * assertProgress treats null or 0 as "not yet known".
     */
    val liveProgressCompletion = MutableLiveData<Int>()
    /**
     * Null means no result yet. stopTest sets a result, and resetTest posts null again.
     */
    val liveTestResult = MutableLiveData<TestProgress.TestResult?>()

    init {
        progressController.addProgressChangeListener(this)
    }

    // IProgressChangeListener
    override fun notifyProgressChanged(progressPercentage: Int) {
        // postValue is used so the callback may arrive from a background thread, such as the IO
        // dispatcher used when sending feedback.
        liveProgressCompletion.postValue(progressPercentage)
    }

    /**
     * The order matters. Progress must be 0 before assertProgress runs, so that it re-pushes the
     * stored lesson progress. Setting value directly means this has to run on the main thread.
     */
    fun resetState() {
        resetQueue()
        liveProgressCompletion.value = 0
        resetTest()
        assertProgress()
    }

    /**
     * Clears all test outcome data and stops any running countdown, so getTestStrategyTimeLeft
     * returns null afterwards.
     */
    private fun resetTest() {
        //TEST related
        liveTestResult.postValue(null)
        lastTestTimeLeft = null
        lastTestNeededTime = null

        //cancel old countdown
        testStrategyCountdown?.cancel()
        testStrategyCountdown = null
    }

    /**
     * Builds a state in the given phase for one card; the phase decides whether the card evaluates
     * now and whether it has a follow-up state.
     */
    fun createCardState(state: CardState.StatePhase, card: Card): CardState {
        return createSpecificCard(state, card)
    }

    /**
     * One unsupported card type makes the whole list fail, because createSpecificCard throws
     * instead of skipping the card.
     */
    fun createCardStateList(state: CardState.StatePhase, cards: List<Card>): List<CardState> {
        return cards.map { createSpecificCard(state, it) }
    }

    /**
     * Card types are matched exactly and case-sensitively. Any type not listed throws
     * IllegalArgumentException.
     */
    private fun createSpecificCard(state: CardState.StatePhase, card: Card): CardState {
        return when (card.type) {
            "MCSS" -> MCSSCardState(state, card)
            "MCMS" -> MCMSCardState(state, card)
            "INFO" -> InfoCardState(state, card)
            "" -> InfoCardState(state, card)
            "FILL_IN" -> FillInCardState(state, card)
            "VOC" -> VocCardState(state, card)
            "ORDER" -> OrderCardState(state, card)
            else -> {
                throw IllegalArgumentException("No")
            }
        }
    }

    // internal keeping and loading cards logic stuff
    //loads from DAO
    private fun loadNextCardsFromDAO(): List<Card>? {
        // The lesson is queried here and again on every later read of activeLesson, because that
        // property performs a blocking repository call each time.
        coursesRepository.getActiveLesson(true).blockingGet()

        // An empty list means there is nothing left to learn. A null return, produced only by the
        // catch below, tells reloadAndPersist that loading failed.
        if (activeLesson == null || LessonUtil.isLessonComplete(activeLesson)) {
            return mutableListOf()
        }

        //is it necessary to load the next lesson from server?
        val activeCards = activeLesson?.cards
        // Only an empty card list triggers the download; a null card list skips it and goes
        // straight to the learning algorithm.
        if (activeCards != null && activeCards.isEmpty()) {
            try {
                val course = coursesRepository.getActiveCourse(true).blockingGet()
                // A missing active course throws here and is handled by the catch below.
                coursesUseCase.downloadAllLessonsOfCourse(course!!).blockingGet()
                coursesRepository.getActiveLesson(true).blockingGet()

                if (activeLesson == null || LessonUtil.isLessonComplete(activeLesson)) {
                    return mutableListOf()
                }

            } catch (ex: Exception) {
                Timber.w("Could not load next card from DAO: %s", ex.message)
                // On any failure, both active ids are cleared so that later calls no longer point
                // at the course and lesson that failed to load.
                appManager.setActiveCourseId(null)
                appManager.setActiveLessonId(null)
                return null
            }
        }


        var nextCards: List<Card> = mutableListOf()
        var counter = 0
        // Asks the algorithm for NUMBER_OF_CARDS cards up to three times. If all three attempts
        // return nothing, an empty list is returned.
        while (nextCards.isEmpty() && counter < 3) {
            nextCards = mLearningAlgorithm.getCardsForLessonToLearn(activeLesson!!, NUMBER_OF_CARDS)
            counter++
        }

        // The answer order is randomized once per load, before the cards enter the queue.
        nextCards.forEach { it.shuffleAnswers() }

        return nextCards
    }

    /**
     * Blocks the calling thread until the server progress download has finished on the IO
     * dispatcher. A failed download is only logged, and the stored lesson progress is still used.
     */
    private fun assertProgress() {
        Timber.i("assertProgress for $activeLesson")

        runBlocking(Dispatchers.IO) {

            try {
                Timber.i("Download progress from server because local could be corrupted")
                sendUnsentCardFeedbackUseCase.downloadAndUpdateProgress()
            } catch (ex: Throwable) {
                Timber.e(ex, "Could not refresh progress for lesson " + activeLesson?.id)
            }

            // The stored progress is pushed only when no non-zero percentage has arrived yet, so a
            // live value from the listener is not overwritten.
            if (null == liveProgressCompletion.value || 0 == liveProgressCompletion.value) {
                val progress = activeLesson?.progress
                if (null != progress) {
                    progressController.notifyLessonProgress(activeLesson, progress)
                }
            }

        }
    }

    /**
     * Evaluates and reports the answer, then returns the follow-up state, or null when the card
     * has none. An intervention with no follow-up state is signalled by throwing
     * InterventionException.
     */
    @Throws(InterventionException::class)
    fun answerCardAndCreateNextState(
        oldState: CardState,
        learnModeValue: LearnMode
    ): CardState? {


        //if first or vocCard
        val isInfoCard = oldState.isInfoCard()
        val isVocCard = oldState.isVocCard()
        val isFirstState = oldState.isFirstState()

        var hasIntervention = false

        lastLearnMode = learnModeValue
        // Evaluation happens when exactly one flag is true. A normal card evaluates in its first
        // state (true, false); a voc card evaluates in its second state (false, true). A voc first
        // state (true, true) and a normal second state (false, false) do not evaluate.
        if (doesCardEvaluateNow(isFirstState, isVocCard)) {
            val evaluation = oldState.performEvaluation()
            oldState.evaluation = evaluation
            Timber.i("CardState $oldState with Evaluation: $evaluation")
            // Browse and index modes evaluate for display only. They send no feedback and leave
            // the queue unchanged, because only finishCardHasIntervention removes the head card.
            if (!learnModeValue.isBrowseOrIndex()) {
                Timber.d("Send or prepare CardFeedback: $learnModeValue")
                // Only WRONG_SOME counts as wrong. This call also removes the head of the queue,
                // so the next activeCard read returns the following card.
                hasIntervention =
                    finishCardHasIntervention(oldState.card, evaluation != CardEvaluation.WRONG_SOME)
                // In test mode, the answer is also stored for grading and any intervention is
                // dropped, so no InterventionException can be thrown during a test.
                if (isTestActive) {
                    storeAnswersForTest(oldState)
                    //no intervention in test mode
                    hasIntervention = false
                }
            } else {
                Timber.d("Skip sending cardFeedback: $learnModeValue")
            }
        }

        var nextCardState: CardState? = null
        // Only the first state of a non-info card can lead to a second state, such as a solution
        // view.
        if (doesCardNeedNextState(isFirstState, isInfoCard)) {
            if (oldState.hasFollowupState()) {
                // In test mode no solution state is shown. A voc card is rejected because its
                // evaluation only happens in the second state, which a test never reaches.
                if (isTestActive) {
                    Timber.i("TestMode: must not show Solution!")
                    if (isVocCard) {
                        throw IllegalStateException("VocCard cannot be used in TestMode!")
                    }
                    //no intervention then -> no exception
                } else {
                    nextCardState = oldState.cloneNextState()
                }

            }
        }

        // With no next state, the intervention can only reach the caller as an exception.
        // Otherwise it travels as a flag on the returned state.
        if (nextCardState == null) {
            if (hasIntervention) {
                // intervention without second state - so next card with direction to explanation page
                throw InterventionException("Intervention started!")
            }
        } else {
            nextCardState.hasIntervention = hasIntervention
        }

        return nextCardState
    }

    private fun doesCardEvaluateNow(isFirstState: Boolean, isVocCard: Boolean): Boolean {
        return isFirstState != isVocCard
    }

    private fun doesCardNeedNextState(isFirstState: Boolean, isInfoCard: Boolean): Boolean {
        return isFirstState && !isInfoCard
    }

    /**
     * Evaluates and submits the match turn only in the first state. The learning queue and test
     * storage are not touched, and no intervention can arise here.
     */
    fun answerMatchCard(match: Match, oldState: CardState): CardState? {
        val isFirstState = oldState.isFirstState()

        if (isFirstState) { //show evaluation in the first state only
            val evaluation = oldState.performEvaluation()
            oldState.evaluation = evaluation
            Timber.i("CardState $oldState with Evaluation: $evaluation")
            // Blocks until the next turn has been fetched and submitted; as with regular cards,
            // only WRONG_SOME counts as incorrect.
            handleMatchCard(match, evaluation != CardEvaluation.WRONG_SOME)
        }

        var nextCardState: CardState? = null

        if (isFirstState && oldState.hasFollowupState()) {
            nextCardState = oldState.cloneNextState()
        }

        return nextCardState
    }

    /**
     * With the default force=true, every non-test call replaces the queue with freshly loaded
     * cards. In TEST mode the queue filled by prepareTestMode is used as it stands.
     */
    suspend fun getCurrentActiveCardState(learnMode: LearnMode, force: Boolean = true): CardState? {
        lastLearnMode = learnMode
        if (learnMode.isMatchBrowseOrIndex()){
            throw IllegalStateException("Not in MATCH/BROWSE/INDEX")
        }

        if (learnMode == LearnMode.TEST) {
            Timber.i("DO NOT reload cards")
        } else {
            reloadAndPersist(force)
        }

        val activeCard = activeCard
        return if (null != activeCard) createInitialCardState(activeCard) else null
    }

    /**
     * Reloads only when the queue is empty, because force defaults to false. It returns a state
     * for the second queued card, or null if fewer than two cards are queued.
     */
    suspend fun getNextPreviewCardState(learnMode: LearnMode): CardState? {
        lastLearnMode = learnMode
        if (learnMode.isBrowseOrIndex()){
            throw IllegalStateException("Not in BROWSE/INDEX")
        }

        if (learnMode == LearnMode.TEST) {
            Timber.i("DO NOT reload cards")
        } else {
            reloadAndPersist()
        }

        val nextPreviewCard = nextPreviewCard
        return if (null != nextPreviewCard) createInitialCardState(nextPreviewCard) else null
    }

    /**
     * New states always start in STATE_FIRST_OR_SOLO, which is the phase in which
     * answerCardAndCreateNextState evaluates non-voc cards.
     */
    fun createInitialCardState(nextCardFromQueue: Card): CardState {
        return createCardState(CardState.StatePhase.STATE_FIRST_OR_SOLO, nextCardFromQueue)
    }

    /**
     * The head of the queue, or null when the queue is empty. Reading it never changes the queue.
     */
    override val activeCard: Card?
        get() {
            var card: Card? = null
            if (learningCardQueue.size > 0) {
                card = learningCardQueue[0]
                Timber.d("getActiveCard: active card id = %s", card.id)
            } else {
                Timber.d("getActiveCard: active card id is null!")
            }
            return card
        }

    /**
     * Null unless at least two cards are queued.
     */
    private val nextPreviewCard: Card?
        get() {
            var card: Card? = null
            if (learningCardQueue.size > 1) {
                card = learningCardQueue[1]
                Timber.d("getNextPreviewCard: active card id = %s", card.id)
            } else {
                Timber.d("getNextPreviewCard: active card id is null!")
            }
            return card
        }

    /**
     * Only changes flags on the course object returned by the repository; no completion ids are
     * cleared here, unlike courseCompleted.
     */
    private fun setCourseCompleted() {
        val course = activeCourseData?.course
        course?.isCompleted = true
        course?.isCurrentlyRepeated = false
    }

    /**
     * Stores the answer according to the state type. A fill-in card is stored only if it has a
     * block, and a missing correctness value counts as false. States of any other type are only
     * logged.
     */
    private fun storeAnswersForTest(cardState: CardState) {
        //TestMode:
        activeCourseData!!
        activeLesson!!
        activeCard
        val card = cardState.card

        if (cardState is FillInCardState) {
            if (null != cardState.fillInBlock) {
                val correct = cardState.fillInBlock?.isCorrect() ?: false
                testRepository.storeFillInAnswer(card, correct).blockingGet()
            }
        } else if (cardState is MCCardState) {
            testRepository.storeAnswer(
                card,
                cardState.getUserAnswers()
            ).blockingGet()
        } else if (cardState is OrderCardState) {
            testRepository.storeOrderAnswers(
                card,
                cardState.getUserAnswers()
            ).blockingGet()
        } else {
            Timber.e("CardState $cardState not usable in Testing!")
        }
    }

    /**
     * A card without an id sends nothing and cannot trigger an intervention. Otherwise local
     * progress is updated before the blocking server send, and server errors are logged and
     * swallowed.
     */
    @Throws(InterventionException::class)
    private fun sendCardFeedback(card: Card, correct: Boolean) {
        // Info detection here ignores case, while createSpecificCard matches types exactly.
        val isInfoCard = card.type.equals("INFO", ignoreCase = true)
        val cardId = card.id
        if (cardId != null) {
            progressController.updateLocalProgress(isInfoCard, correct, activeLesson, card)

            runBlocking(Dispatchers.IO) {

                try {
                    Timber.d("sendCardDoneToServer: cardId:$cardId correct:$correct")
                    progressController.sendCardDoneToServer(
                        isInfoCard,
                        correct,
                        activeLesson,
                        card
                    )
                } catch (ex: Throwable) {
                    Timber.e(ex, "Could not sendCardDoneToServer: " + ex.message)
                }

            }

            InterventionHelper.beforeSendCardFeedback(false, correct, card)
        }
    }

    /**
     * Each read performs a blocking repository query; nothing is cached in this class.
     */
    override val activeCourseData: ActiveCourseWithData?
        get() {
            return coursesRepository.getActiveCourseData().blockingGet()
        }

    /**
     * Each read performs a blocking query, so repeated uses within one method may return different
     * lesson objects.
     */
    override val activeLesson: Lesson?
        get() = coursesRepository.getActiveLesson(true).blockingGet()

    /**
     * The head card is removed whether or not an intervention occurred. An InterventionException
     * from sendCardFeedback becomes the returned true.
     */
    private fun finishCardHasIntervention(card: Card, isCorrect: Boolean): Boolean {
        Timber.i("Handle card: %s", card)

        var hasIntervention = false

        try {
            sendCardFeedback(card, isCorrect)
        } catch (ex: InterventionException) {
            Timber.i("Intervention coming up:%s", ex.message)
            hasIntervention = true
        }

        //*** assure a new active card
        removeCurrentCardFromQueue()

        return hasIntervention
    }

    /**
     * Blocks on the IO dispatcher while the next turn is fetched and submitted. If no next turn
     * exists, the non-null assertion throws.
     */
    private fun handleMatchCard(match: Match, correct: Boolean) {
        Timber.i("Send match card feedback: ${match.matchId} => $correct")

        runBlocking(Dispatchers.IO) {
            val turn = matchManager.getNextTurn(match, match.turnList).blockingGet()
            matchManager.submitTurn(turn!!, correct).blockingGet()
        }
    } //handleMatchCard

    /**
     * The server turn is aborted only if the card was not yet evaluated, because an answered card
     * has already been submitted in answerMatchCard. A null match id is sent as 0.
     */
    fun abortMatchTurn(cardState: CardState?, match: Match, currentTurnId: Long) {
        //reset quiz for a new intervention start
        InterventionHelper.restartCounting()

        Timber.i("Abort match turn: ${match.matchId}")

        if (null == cardState) {
            Timber.w("CardState should not be null")
        } else {
            if (null == cardState.evaluation) {
                Timber.i("Aborting match cardState: $cardState")
                runBlocking(Dispatchers.IO) { matchManager.abortTurnEffectly(match.matchId ?: 0L, currentTurnId).blockingGet() }
            } else {
                Timber.i("Aborting match current cardState already answered: " + cardState.evaluation)
            }
        }
    }

    /**
     * Returns the next card and its turn id only when the next turn lies in the same round as the
     * current one; for example, current and next turn both in round 2 give a card. A next turn in
     * round 3, no next turn, or an unknown turnId gives (null, 0), which signals the result
     * screen.
     */
    fun prepareNextMatchCard(match: Match, turnId: Long): Pair<Card?, Long> {
        val currentTurn = TurnUtil.getTurnOfMatchById(match, turnId)

        if (null != currentTurn) {
            val nextTurn = matchManager.getNextTurn(match, match.turnList).blockingGet()

            if (null != nextTurn
                && TurnUtil.getRoundOfTurn(match, nextTurn) ==
                TurnUtil.getRoundOfTurn(match, currentTurn)
            ) {
                //*** there will be a next match card
                val nextCard = matchManager.getCardForTurn(nextTurn).blockingGet()
                if (null == nextCard) {
                    Timber.w("Next card will be null, but is referenced to!")
                }
                return (Pair(nextCard, nextTurn.turnId ?: 0L))
            } else {
                //***the next level has to load the next page - i.e. the result screen
                Timber.i("show result screen")
            }
        }

        return (Pair(null, 0L))
    } //prepareNextMatchCard

    //Reloads the card queue from the learning algorithm if it is empty or a reload is forced.
    //Throws if no cards could be loaded at all.
    private fun reloadAndPersist(force: Boolean = false) {

        // A non-empty queue is kept unless the reload is forced.
        if (learningCardQueue.isNotEmpty() && !force){
            Timber.i("learningCardQueue not empty and not forced: ${learningCardQueue.size}, $force")
        } else {
            //fetch new cards from learning algorithm
            Timber.d("learning card queue is empty ---> fetch new cards from learning algorithm!")
            val nextCards = loadNextCardsFromDAO()

            if (nextCards != null) {
                // A successful load replaces the whole queue rather than appending to it.
                if (nextCards.isNotEmpty()) {
                    Timber.i("learning algorithm returned ${nextCards.size} cards! ---> persist them!")

                        Timber.i("reloadAndPersist: %s", nextCards.first().statusInfo() )

                    // add to learning card queue
                    resetQueue() // clear queue first
                    learningCardQueue.addAll(nextCards)
                    return
                }
            }

            Timber.w(
                "nextCards are empty: " + nextCards + " cards! This might be due to an error retrieving the active lesson. Needs to abort."
            )
            // An empty list, meaning the lesson is complete or nothing is due, only logs and
            // leaves the existing queue untouched even when forced. Only a failed load (null)
            // throws.
            if (nextCards == null) {
                throw InvalidActiveCourse("nextCards is null!")
            }
        }
    }

    /**
     * Does nothing on an empty queue, so repeated answers can never throw here.
     */
    private fun removeCurrentCardFromQueue() {
        if (learningCardQueue.size > 0) {
            learningCardQueue.removeAt(0)
            Timber.i("removeCurrentCardFromQueue: remove first card")
        }
    }

    /**
     * Reads the active lesson twice, with two repository queries.
     */
    val progress: Progress?
        get() = if (activeLesson != null) activeLesson?.progress else null

    /**
     * While a countdown object exists, its remaining time is returned. Only after resetTest has
     * dropped it does this fall back to lastTestNeededTime, which is the elapsed time of the last
     * stopped test, or to null.
     */
    fun getTestStrategyTimeLeft(): Long? {
        return if (null != testStrategyCountdown) {
            testStrategyCountdown?.timeLeft
        } else lastTestNeededTime ?: run {
            Timber.w("getTestStrategyTimeLeft called, but everything is null")
            null
        }
    }

    /**
     * True only when the active lesson exists and is flagged as a test strategy; each read queries
     * the repository.
     */
    override val isTestActive: Boolean
        get() {
            val result = activeLesson?.isTestStrategy == true
            Timber.i("Test is active: $result")
            return result
        }

    /**
     * startTest already fills the queue. Clearing it and adding the returned list leaves every
     * test card queued exactly once.
     */
    fun prepareTestMode() {
        if (isTestActive) {
            val testCards = startTest()
            resetQueue()
            learningCardQueue.addAll(testCards)
            Timber.i("Prepared test with ${testCards.size} cards")
        }
    }

    private fun startTest(): List<Card> {
        // Any earlier countdown and result are cleared before the new test starts.
        resetTest()

        //cancel old countdown
        testStrategyCountdown?.cancel()


        //setup card-queue
        resetQueue()
        // All lesson cards are used, each with shuffled answers, and the card order is shuffled
        // too. A lesson with null cards starts a test with an empty queue.
        var testCards = activeLesson!!.cards
        if (testCards != null) {
            testCards.forEach { it.shuffleAnswers() }
        }
        testCards = testCards?.shuffled()?.toMutableList()
        testCards?.let { learningCardQueue.addAll(it) }

        //some data collection for test use-case
        val startTimestamp = System.currentTimeMillis()
        // Answers from an earlier test are deleted before the start time is stored, so grading
        // only sees answers from this run.
        testRepository.deleteAllStoredAnswers().blockingAwait()

        val testInfo = TestInfo()
        testInfo.lessonId = activeLesson!!.id
        testInfo.testStarted = startTimestamp
        testInfo.cardsAnsweredCorrectly = 0
        testInfo.courseId = activeCourseData!!.id
        Timber.i(
            "Created TestInfo: %s",
            testRepository.saveTestInfo(testInfo).blockingGet()
        )
        testRepository.sendStarted(activeLesson!!.id!!, startTimestamp).blockingAwait() //send started
        val progress = activeLesson!!.progress
        if (progress != null) {
            // For example, iteration 1 becomes 2; with numberOfRepeats 3, a repeat is offered
            // because 2 < 3, and with numberOfRepeats 2 it is not.
            val newIteration = progress.iteration + 1 //testStrategy
            progress.iteration = newIteration
            //offer a repeat as long as the max number of iterations is not reached
            progress.isOfferRepeat =
                newIteration < activeLesson!!.numberOfRepeats
            activeLesson?.progress = progress
        }
        if (checkCourseCompletion()) {
            setCourseCompleted()
        }
        appManager.isTestRunning = true
        // The timer starts last, after the start has been sent and the running flag set.
        startTestStrategyTimer(activeLesson!!.timeLimit)
        return testCards ?: mutableListOf()
    }

    /**
     * Captures the countdown's remaining time before cancelling it. It then grades the active
     * lesson, publishes the result, advances to the next lesson or completes the course, and
     * always empties the queue.
     */
    override fun stopTest(timeOut: Boolean) {
        InterventionHelper.restartCounting()

        var timeLeftBeforeCancellation: Long? = null
        if (testStrategyCountdown != null) {
            timeLeftBeforeCancellation = testStrategyCountdown?.timeLeft
            testStrategyCountdown?.cancel()
        }

        //get the current time
        val currentTimestamp = System.currentTimeMillis()

        //contains the current time the test started, updated consistently by event
        val testInfo: TestInfo? =
            testRepository.loadTestInfo().blockingGet()
        // Elapsed time is recorded only if a stored TestInfo exists, and that TestInfo is deleted
        // afterwards.
        testInfo?.let {
            lastTestNeededTime = currentTimestamp - testInfo.testStarted
            lastTestTimeLeft = timeLeftBeforeCancellation
            testRepository.deleteTestInfo().blockingGet()
        }

        val lesson = activeLesson
        if (null != lesson) {
            activeCourseData

            //get the current test completion
            val grade = testRepository.getTestCompletion(lesson).blockingGet()
            val progress =
                lesson.progress
                    ?: Progress()
            progress.testCompletion = grade

            //set the result of the test
            val testResult: TestProgress.TestResult = if (grade < lesson.threshold) {
                if (!timeOut) TestProgress.TestResult.FAIL else TestProgress.TestResult.TIMEOUT_FAIL
            } else {
                if (!timeOut) TestProgress.TestResult.PASS else TestProgress.TestResult.TIMEOUT_PASS
            }

            progress.currentTestResult = testResult.toString()

            lesson.progress = progress
            // Once the lesson is complete, no repeat is offered. Either the course is completed,
            // which clears the active ids, or the next uncompleted lesson becomes active.
            if (LessonUtil.isLessonComplete(lesson)) {
                progress.isOfferRepeat = false
                lesson.progress = progress
                if (checkCourseCompletion()) {
                    courseCompleted()
                } else {
                    val nextLesson = nextUncompletedLesson
                    nextLesson?.let { it1 -> appManager.setActiveLessonId(it1.id) }
                }
            } else {
                lesson.progress = progress
            }
            testRepository.sendFinished(
                testResult,
                lesson.id!!,
                currentTimestamp
            )
                .blockingAwait() //send to server
            // Setting value requires the main thread; resetTest uses postValue instead.
            liveTestResult.value = testResult
            //result
        } else {
            Timber.e("Test without an active lesson!")
            liveTestResult.value = TestProgress.TestResult.NO_TEST
        }

        resetQueue()
        appManager.isTestRunning = false
    } //stopTest

    /**
     * Called before every refill so that the queue never mixes cards from different loads.
     */
    private fun resetQueue() {
        learningCardQueue.clear()
    }

    //checks if all lessons of a course are completed
    private fun checkCourseCompletion(): Boolean {
        val lessons = activeCourseData?.course?.lessons ?: mutableListOf()
        return lessons.all { LessonUtil.isLessonComplete(it) }
    }

    /**
     * Marks the course done and clears both active ids, so activeLesson and isTestActive then
     * depend on whatever the repository returns for no active lesson.
     */
    fun courseCompleted() {
        setCourseCompleted()
        appManager.setActiveCourseId(null)
        appManager.setActiveLessonId(null)
    }

    /**
     * Null when there is no active course or every lesson is complete; hasUncompletedLesson relies
     * on this.
     */
    val nextUncompletedLesson: Lesson?
        get() {
            val course = activeCourseData?.course
            var lesson: Lesson? = null
            if (course != null) {
                lesson = LessonUtil.getNextUncompletedLesson(course)
            }
            Timber.d("next lesson: %s", if (null != lesson) lesson.id else "null")
            return lesson
        }

    //how long do the users have for a successful test completion
    private fun startTestStrategyTimer(timeLimit: Long) {
        // The countdown is created and started in a main-looper callback, so it runs on the main
        // thread even when the test is started from a background thread. The single empty message
        // triggers the callback once.
        val timerHandler = Handler(
            Looper.getMainLooper()
        ) {
            testStrategyCountdown = NeoTestStrategyCountdown(
                this@CardLearnManager,
                timeLimit, 100
            ) //every 100ms
            testStrategyCountdown!!.start()

            true
        }
        timerHandler.sendEmptyMessage(0)
    }

    /**
     * Returns an empty string when no time is known.
     */
    fun getTestStrategyTimeLeftString(): String {
        val timeString = getTestStrategyTimeLeft()
        var out = ""
        if (null != timeString) {
            out = NeoTestStrategyCountdown.formatTime(timeString)
        }
        return out
    }

    /**
     * The active lesson id changes only if an uncompleted lesson exists; otherwise it stays as it
     * was.
     */
    fun prepareNextLesson() {
        val lesson = nextUncompletedLesson
        Timber.i(
            "[D5592] PREPARE Next uncompleted lessonId: " + lesson?.id + ", name: " + lesson?.title
        )
        lesson?.let { appManager.setActiveLessonId(it.id) }
    }

    fun getCourseData(courseId: Long): Course? {
        return coursesRepository.getCourseData(courseId).blockingGet()
    }

    /**
     * A lesson with null cards gives an empty list.
     */
    fun getTestResultCards(lesson: Lesson): List<Card> {
        return lesson.cards ?: mutableListOf()
    }

    /**
     * Both ids must be non-null, or the assertions throw.
     */
    fun getTestResultStoredAnswers(course: Course, lesson: Lesson): List<TSDataEntry> {
        return testRepository.getStoredAnswersCourseLesson(course.id!!, lesson.id!!).blockingGet()
    }

    // private stuff

    @Throws(KPBaseException::class)
    private fun loadCardById(cardId: Long?): Card {
        // Lessons of the active course are searched in order and the first matching card wins; the
        // web service is asked only when no local card matches. A null id also matches local cards
        // whose id is null.
        val course: Course? = activeCourseData?.course

        if (null != course) {
            for (lesson in course.lessons) {
                val card = lesson.cards?.firstOrNull { it.id == cardId }
                if (card != null) {
                    return card
                }
            }
        }

        return webServiceHandler.getCardById(cardId)
    }


    // kp card service

    override fun getCardById(cardId: Long?): Single<Card> {
        // Any exception from the local or remote lookup is delivered as an onError on the Single,
        // never thrown to the subscriber.
        val single: Single<Card> = Single.create { emitter ->
            try {
                emitter.onSuccess(loadCardById(cardId))
            } catch (ex: Throwable) {
                emitter.onError(ex)
            }
        }
        return RxHelper.wrap(single, null, OfflineMode.ONLINE_ONLY)
    }

    override fun getActiveOrNextCard(): Card? {
        return activeCard
    }

    /**
     * An empty queue is refilled in LEARNING mode without forcing, and lastLearnMode is restored
     * afterwards. Any failure, including InvalidActiveCourse, is logged and turned into null.
     */
    override fun reloadGetActiveOrNextCard(): Card? {
        return try {
            val activeCardTmp: Card? = activeCard
            if (null == activeCardTmp) {
                runBlocking(Dispatchers.IO) {
                    val originalLearnMode =
                        lastLearnMode
                    getCurrentActiveCardState(LearnMode.LEARNING, false)
                    lastLearnMode = originalLearnMode
                }
            }
            activeCard
        } catch (ex: java.lang.Exception) {
            Timber.w(ex)
            null
        }
    }

    override fun hasUncompletedLesson(): Boolean {
        return null != nextUncompletedLesson
    }

    /**
     * Listeners are registered with the progress controller directly, not with this class.
     */
    override fun addProgressChangeListener(listener: IProgressChangeListener) {
        progressController.addProgressChangeListener(listener)
    }

    override fun removeProgressChangeListener(listener: IProgressChangeListener) {
        progressController.removeProgressChangeListener(listener)
    }

    companion object {
        /**
         * The number of cards requested from the learning algorithm on each attempt.
         */
        const val NUMBER_OF_CARDS = 1
    }
}
