/*
 * Runs a card-learning screen. It picks a learn mode from the launch arguments, loads the current
 * and preview card states from CardLearnManager, and publishes them through LiveData fields that
 * the UI observes. cleanInit has to run first. It resets or keeps manager state, clears cached
 * course, match and test fields, posts the mode, and registers forever-observers. The mode
 * observer then runs loadAndResume, which fills in preview, current card, progress and match data
 * before it posts modelLoaded. Answers go through answerCurrentCardAndCheckResult outside MATCH or
 * answerCurrentMatchCard inside it, and each returns a CardHandleReaction that is also stored in
 * lastReaction.
 */
package at.sollaria.knowledgepulse.feature.cards

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.exceptions.InvalidActiveCourse
import at.sollaria.knowledgepulse.common.ActiveCourseWithData
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.TestProgress
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState
import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager
import at.sollaria.knowledgepulse.feature.cards.model.CardHandleReaction
import at.sollaria.knowledgepulse.feature.cards.model.LearnMode
import at.sollaria.knowledgepulse.helpers.ObservableTimer
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.service.exception.InterventionException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * CardLearnManager drives every mode. KnowledgeMatchManager is only consulted for MATCH loading,
 * and SettingsManager is only touched by handleFinishedCourse.
 */
class CardLearningViewModel(private val cardLearnManager: CardLearnManager, private val matchManager: KnowledgeMatchManager, private val settingsManager: SettingsManager) : ViewModel() {
    /**
     * Card read from the "card_id" argument. INDEX and BROWSE require it, and there it becomes the
     * only current card.
     */
    private var providedCard: Card? = null
    private var currentCourse: Course? = null
    /**
     * Returned by getActiveCourse while in MATCH. It is cleared by cleanInit and by answers given
     * outside MATCH.
     */
    private var currentMatchCourse: ActiveCourseWithData? = null
    /**
     * Snapshot of the manager's active course and lesson, taken when setMode chooses TEST. Any
     * answer given while not in TEST clears both.
     */
    var currentTestCourse: ActiveCourseWithData? = null
    var currentTestLesson: Lesson? = null
    private var currentMatchTimer: ObservableTimer? = null
    var currentMatch: Match? = null
    /**
     * Replaced after each prepareNextMatchCard call, whose pair carries the next card and the turn
     * id to use next.
     */
    var currentTurnId: Long? = null
    /**
     * Mirrors every value written through setCurrentCardState or postSetCurrentCardState, so
     * reinitOrLoadCurrentCard can repost it on resume instead of asking the manager again.
     * cleanInit nulls it to force a fresh load.
     */
    private var lastCurrentCardState: CardState? = null

    /**
     * Posted true only at the end of loadAndResume, after the card, preview and progress posts
     * have been queued.
     */
    var modelLoaded: MutableLiveData<Boolean> = MutableLiveData()
    var currentCardState: MutableLiveData<CardState> = MutableLiveData()
    var previewCardState: MutableLiveData<CardState> = MutableLiveData()
    var lastReaction: MutableLiveData<CardHandleReaction> = MutableLiveData()
    var learnMode: MutableLiveData<LearnMode> = MutableLiveData()
    var progress: MutableLiveData<Int> = MutableLiveData()
    var liveTestResult: MutableLiveData<TestProgress.TestResult> = MutableLiveData()
    var liveThrowable: MutableLiveData<Throwable> = MutableLiveData()

    /**
     * Observers are held as fields so the same instances can be removed in onCleared. They use
     * postValue, so they may fire on any thread.
     */
    private val progressObserver = Observer<Int?> { progress.postValue(it) }
    /**
     * Test results from the manager are forwarded only while the mode is TEST and are dropped
     * otherwise.
     */
    private val testResultObserver = Observer<TestProgress.TestResult?> { if (isTestActive) liveTestResult.postValue(it) }
    /**
     * Every learnMode value posted by setMode triggers a full load. InvalidActiveCourse is
     * reported through liveThrowable instead of escaping the observer.
     */
    private val learnModeObserver = Observer<LearnMode?> {
        try {
            loadAndResume()
        } catch (ice: InvalidActiveCourse) {
            liveThrowable.postValue(ice)
        }
    }

    /**
     * observeForever is not bound to a lifecycle, so the observers registered in cleanInit must be
     * removed here or the manager's LiveData keeps referencing this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        cardLearnManager.liveProgressCompletion.removeObserver(progressObserver)
        cardLearnManager.liveTestResult.removeObserver(testResultObserver)
        learnMode.removeObserver(learnModeObserver)
    }


    fun answerCurrentCardAndCheckResult(): CardHandleReaction {
        // check throws IllegalStateException. MATCH answers must go through
        // answerCurrentMatchCard.
        check(!isInMatchMode) {"Must not be called in learnMode MATCH"}

        // With no current card this returns UNDEFINED at once, skipping the also block, so
        // lastReaction and the cached fields stay untouched.
        val cardState = currentCardState.value ?: return CardHandleReaction.UNDEFINED
        val learnMode = learnMode.value

        // A card that is not ready for swipe yields STOPPED and leaves the card state as it is.
        return if (cardState.isReadyForSwipe()) {
            Timber.d( "Successful Swipe")
            var cardSolved = true
            // An InterventionException is swallowed. It becomes a null next state with cardSolved
            // false, which leads into the queue branch below.
            val nextCardState = try {
                cardLearnManager.answerCardAndCreateNextState(cardState, learnMode!!)
            } catch (e: InterventionException) {
                Timber.i( "Must handle intervention in NeoCardLearning!")
                cardSolved = false
                null
            }
            // A non-null next state means the same card continues in a new state. Because the
            // exception path always gives null, cardSolved is true here, and SOLVED versus
            // SOLVED_INTERVENTION depends only on hasIntervention.
            if (nextCardState != null) {
                Timber.i( "Set next cardstate to cloned state: $nextCardState")
                setCurrentCardState(nextCardState)
                if (cardSolved && !nextCardState.hasIntervention) CardHandleReaction.SOLVED else CardHandleReaction.SOLVED_INTERVENTION
            } else if (isInIndexOrBrowseMode) {
                Timber.i( "Finish after provided card")
                previewCardState.value = null
                setCurrentCardState(null)
                CardHandleReaction.BROWSEINDEX_FINISHED
            } else {
                Timber.i( "Fetch the next Card from Queue")
                // runBlocking on Dispatchers.IO blocks the caller until the manager returns. The
                // later setValue calls require this method to run on the main thread.
                val currentCardState = runBlocking(Dispatchers.IO) { cardLearnManager.getCurrentActiveCardState(learnMode!!, false) }
                val nextPreviewCardState = runBlocking(Dispatchers.IO) { cardLearnManager.getNextPreviewCardState(learnMode!!) }
                val cardHandleReaction: CardHandleReaction
                // A null current state means the queue is exhausted. In TEST, stopTest(false) ends
                // the test before the states are cleared.
                if (currentCardState == null) {
                    previewCardState.value = null
                    setCurrentCardState(null)
                    if (isTestActive) {
                        Timber.i( "Finish Test after last card")
                        cardLearnManager.stopTest(false)
                        cardHandleReaction = CardHandleReaction.TEST_FINISHED
                    } else {
                        Timber.i( "Finish Learning after last card")
                        cardHandleReaction = CardHandleReaction.LEARN_FINISHED
                    }
                } else {
                    previewCardState.value = nextPreviewCardState
                    setCurrentCardState(currentCardState)
                }

                if (cardSolved) {
                    // TODO: What happens when card was dismissed and still has intervention to solve?
                    CardHandleReaction.DISMISSED
                } else {
                    // This is reached when the intervention exception was caught above.
                    Timber.i( "Provide Intervention, when cardSolution was null")
                    CardHandleReaction.DISMISSED_INTERVENTION
                }
            }
        } else {
            CardHandleReaction.STOPPED
        }.also {
            // Runs for every reaction except the early UNDEFINED. Test fields are cleared whenever
            // the mode is not TEST, and the check at the top means the match fields are cleared
            // here as well.
            if (!isTestActive) {
                currentTestCourse = null
                currentTestLesson = null
                liveTestResult.postValue(null)
            }
            if (!isInMatchMode) {
                currentMatchCourse = null
                currentCourse = null
                currentMatch = null
            }

            // setValue is used here, while the match variant posts. This one must stay on the main
            // thread.
            lastReaction.value = it
        }
    }

    /**
     * A card is accepted when it is ready for swipe, when forcedTimeout is set (for example by an
     * expiring turn timer), or when it is already in its second state.
     */
    fun answerCurrentMatchCard(forcedTimeout: Boolean): CardHandleReaction {
        check (isInMatchMode) {"Must only be called in learnMode MATCH"}

        // These throw NullPointerException unless setMode or an earlier answer has set the match
        // and turn id.
        val match = currentMatch!!
        val turnId = currentTurnId!!
        val cardState = currentCardState.value ?: return CardHandleReaction.UNDEFINED

        return if (cardState.isReadyForSwipe() || forcedTimeout || cardState.isSecondState()) {
            Timber.d( "Successful Swipe")
            val nextCardState = cardLearnManager.answerMatchCard(match, cardState)
            if (nextCardState != null) {
                Timber.i( "Set next cardstate to cloned state: $nextCardState")
                setCurrentCardState(nextCardState)
                CardHandleReaction.SOLVED
            } else {
                Timber.i( "Fetch the next Card from Match logic")
                // The new turn id is stored even when no further card comes back.
                val result = cardLearnManager.prepareNextMatchCard(match, turnId)
                currentTurnId = result.second
                if (result.first != null) {
                    Timber.i( "Match round goes on, display next card: ${result.first}")
                    // The returned card is wrapped in a fresh first-phase state before it is
                    // shown.
                    setCurrentCardState(cardLearnManager.createCardState(CardState.StatePhase.STATE_FIRST_OR_SOLO, result.first!!))
                    CardHandleReaction.DISMISSED
                } else {
                    // A null next card ends the round, and the current card state is left
                    // unchanged.
                    CardHandleReaction.MATCH_ROUND_ENDED
                }
            }
        } else {
            CardHandleReaction.STOPPED
        }.also {
            lastReaction.postValue(it)
        }
    }

    fun cleanInit(arguments: Bundle?) {
        Timber.i("Init or resume model, state and data: $arguments")

        // A true "extra_showNextCard" keeps manager state so the card in progress survives. A
        // missing bundle or false resets it.
        if (arguments == null || !arguments.getBoolean("extra_showNextCard")) {
            cardLearnManager.resetState()
        } else {
            Timber.i("Dont reset state. Learning card must be kept.")
        }

        currentMatch = null
        currentMatchCourse = null
        currentCourse = null
        currentTestLesson = null
        currentTestCourse = null
        currentMatchTimer = null
        currentTurnId = null
        // Clearing lastCurrentCardState makes reinitOrLoadCurrentCard load a fresh card from the
        // manager.
        lastCurrentCardState = null

        // The mode is posted before the observer is registered. observeForever still delivers it,
        // either at registration if the value already landed or when the post is dispatched.
        setMode(arguments)

        cardLearnManager.liveProgressCompletion.observeForever(progressObserver)

        cardLearnManager.liveTestResult.observeForever(testResultObserver)

        learnMode.observeForever(learnModeObserver)
    }

     /**
      * The preview is loaded before the current card so both are queued before modelLoaded. Match
      * data is loaded last, after the card in MATCH has advanced the turn id.
      */
     private fun loadAndResume() {
        loadNextPreviewCard()
        reinitOrLoadCurrentCard()
        loadProgress()
        optionallyLoadMatch()
        modelLoaded.postValue(true)
    }

    private fun reinitOrLoadCurrentCard() {
        // On resume, the cached state is reposted instead of pulling a possibly different card
        // from the manager.
        if (lastCurrentCardState != null) {
            Timber.i( "Reload last current cardState (after Resume) and reuse it, then remove it")
            postSetCurrentCardState(
                lastCurrentCardState
            )
        } else {
            Timber.i( "Load current cardState (after Resume) as new stored was found")
            // This bridges into the suspend loadCurrentCard and blocks the calling thread until it
            // finishes.
            runBlocking (Dispatchers.IO) {
                loadCurrentCard()
            }
        }
    }

    private fun optionallyLoadMatch() {
        // Only MATCH needs a timer and course metadata.
        if (!isInMatchMode) {
            return
        }

        // TODO: Must also be called when restoring from CurrentCardState as current card may change (lessonTitle)
        // TODO: How to restore Timer?
        currentMatchTimer = ObservableTimer(currentMatch!!.maxAnswerTime * 1000.toLong(),1000)
        // blockingGet waits for the metadata, so this holds the caller until the course arrives.
        runBlocking(Dispatchers.IO) {
            currentCourse = matchManager.getCourseMetadata(currentMatch!!.courseId).blockingGet()
            Timber.i( "Store currentMatchCourse: $currentMatchCourse")
        }
    }

    /**
     * Returns the chosen mode and also posts it to learnMode, which starts the load through
     * learnModeObserver.
     */
    private fun setMode(arguments: Bundle?): LearnMode {
        Timber.i("Init ViewModel with arguments $arguments")

        // Test and match fields from a previous mode are cleared before the new mode is worked
        // out.
        currentTestCourse = null
        currentTestLesson = null
        currentMatch = null
        currentTurnId = null

        val nextMode = LearnMode.LEARNING
        var mode: LearnMode? = null
        if(arguments != null) {
            val learnMode = arguments.getString("EXTRA_LEARN_MODE")
            // The cast yields null when "card_id" is absent, which the INDEX and BROWSE branches
            // reject.
            providedCard = arguments.getSerializable("card_id") as Card?

            when(learnMode) {
                "EXTRA_LEARN_MODE_VALUE_INDEX" -> {
                    // INDEX and BROWSE without a provided card throw IllegalStateException instead
                    // of falling back to LEARNING.
                    if (providedCard == null)
                        throw IllegalStateException("LearnMode is INDEX, but no card is provided")
                    else mode = LearnMode.INDEX
                }
                "EXTRA_LEARN_MODE_VALUE_BROWSE" -> {
                    if (providedCard == null)
                        throw IllegalStateException("LearnMode is BROWSE, but no card is provided")
                    else mode = LearnMode.BROWSE
                }
                "EXTRA_LEARN_MODE_VALUE_MATCH" -> {
                    // getLong yields 0 for a missing key, and a 0 match id makes this branch throw
                    // instead of choosing MATCH.
                    val matchId = arguments.getLong("match_id")
                    val turnId = arguments.getLong("turn_id")
                    currentMatch = matchManager.getMatch(matchId).blockingGet()
                    currentTurnId = turnId
                    mode = if (matchId == 0L) throw IllegalStateException("Should load match, but matchId was null!") else LearnMode.MATCH
                }
            }

            // A missing or unknown mode string falls through to here. The mode is TEST if the
            // manager reports an active test, otherwise LEARNING, and prepareTestMode runs before
            // course and lesson are read.
            if(mode == null) {
                val isTest = cardLearnManager.isTestActive
                Timber.i( "Current lesson is a test lesson: $isTest")
                if (isTest) {
                    mode = LearnMode.TEST
                    cardLearnManager.prepareTestMode()
                    currentTestCourse = getActiveCourse()
                    currentTestLesson = getActiveLesson()
                } else {
                    mode = nextMode
                }
                Timber.i( "LearnMode $mode")
            }
        } else {
            // Normal case
            val isTest = cardLearnManager.isTestActive
            // This is the same TEST-or-LEARNING decision, used when no arguments were passed at
            // all.
            Timber.i( "Current lesson is a test lesson: $isTest")
            mode = if(isTest) {
                LearnMode.TEST.also {
                    cardLearnManager.prepareTestMode()
                    currentTestCourse = getActiveCourse()
                    currentTestLesson = getActiveLesson()
                }
            } else {
                LearnMode.LEARNING
            }
            Timber.i( "LearnMode $mode")
        }

        Timber.i("LearnMode $mode")
        learnMode.postValue(mode)
        return mode
    }

    /**
     * Completion is a fraction scaled to a truncated percentage, so 0.456 becomes 45. Without
     * manager progress nothing is posted.
     */
    private fun loadProgress() {
        val progress = cardLearnManager.progress ?: return
        this.progress.postValue((progress.completion*100).toInt())
    }

    private fun loadNextPreviewCard() {
        // These modes have no next card, so the preview is posted as null.
        if (isInIndexOrBrowseMode || isInMatchMode) {
            Timber.i( "Use null as previewCard for ${learnMode.value}")
            previewCardState.postValue(null)
        } else {
            learnMode.value?.let { mode ->
                runBlocking(Dispatchers.IO) {
                    try {
                        val nextPreviewCardState = cardLearnManager.getNextPreviewCardState(mode)
                        // A null preview is not posted, so any earlier preview value stays in
                        // place.
                        if (nextPreviewCardState != null) previewCardState.postValue(nextPreviewCardState)
                    } catch (ice: InvalidActiveCourse) {
                        liveThrowable.postValue(ice)
                    }
                }
            }
        }
    }

    /**
     * The source depends on the mode: the provided card for INDEX and BROWSE, the next match card
     * in MATCH, and otherwise the manager's active queue.
     */
    suspend fun loadCurrentCard() {
        val cardState = if(isInIndexOrBrowseMode)
        {
            Timber.i( "Use providedCard as currentCard for ${learnMode.value}")
            cardLearnManager.createInitialCardState(providedCard!!)
        } else if(isInMatchMode) {
            // Loading a match card also advances the turn id.
            val result = cardLearnManager.prepareNextMatchCard(currentMatch!!, currentTurnId!!)
            currentTurnId = result.second
            result.first?.let { cardLearnManager.createInitialCardState(it) }
        } else learnMode.value?.let { mode -> cardLearnManager.getCurrentActiveCardState(mode, false) }

        // A null state is never posted, so currentCardState keeps whatever it held before.
        cardState?.let {cs ->
            postSetCurrentCardState(cs)
        }
    }

    /**
     * postValue may be called off the main thread. setCurrentCardState uses setValue and must run
     * on it.
     */
    private fun postSetCurrentCardState(nextCardState: CardState?) {
        Timber.i( "postSetCurrentCardState: ${nextCardState?.card?.statusInfo()}")
        currentCardState.postValue(nextCardState)
        lastCurrentCardState = nextCardState
    }

    private fun setCurrentCardState(nextCardState: CardState?) {
        Timber.i( "setCurrentCardState: ${nextCardState?.card?.statusInfo()}")
        currentCardState.value = nextCardState
        lastCurrentCardState = nextCardState
    }

    /**
     * These read learnMode.value, which reflects a posted mode only after the main thread has
     * dispatched it.
     */
    val isInMatchMode: Boolean get() = learnMode.value == LearnMode.MATCH
    val isInIndexOrBrowseMode: Boolean get() = learnMode.value == LearnMode.INDEX || learnMode.value == LearnMode.BROWSE
    val isInLearnMode: Boolean get() = learnMode.value == LearnMode.LEARNING
    val isTestActive: Boolean get() = learnMode.value == LearnMode.TEST

    /**
     * The timer is created lazily, from maxAnswerTime times 1000 with 1000 as the second argument,
     * and reused for the rest of the turn.
     */
    fun getTimerForTurn(): ObservableTimer {
        if (currentMatchTimer != null) {
            return currentMatchTimer as ObservableTimer
        } else {
            currentMatchTimer = ObservableTimer(currentMatch!!.maxAnswerTime * 1000.toLong(),1000)
            return currentMatchTimer as ObservableTimer
        }
    }

    /**
     * This calls the same stopTest(false) used when a test runs out of cards.
     */
    fun abortTest() {
        Timber.i( "Abort Test!")
        cardLearnManager.stopTest(false)
    }

    /**
     * Cancels the timer and drops its observers before the manager aborts the turn. The match and
     * turn id must be set.
     */
    @Throws(InterruptedException::class)
    fun abortMatch() {
        Timber.i( "Abort Match: ${currentMatch?.matchId} with turn $currentTurnId")
        currentMatchTimer?.cancel()
        currentMatchTimer?.deleteObservers()
        cardLearnManager.abortMatchTurn(currentCardState.value, currentMatch!!, currentTurnId!!)
    }

    fun getTestStrategyTimeLeftString() = cardLearnManager.getTestStrategyTimeLeftString()
    fun getTestStrategyTimeLeft() = cardLearnManager.getTestStrategyTimeLeft()

    fun getCurrentCourse(): Course? = currentCourse

    /**
     * In MATCH this returns the match course. Otherwise it returns the manager's active course
     * data.
     */
    fun getActiveCourse(): ActiveCourseWithData? {
        return if (isInMatchMode)
            currentMatchCourse
        else {
            notInMatchGuard()
            cardLearnManager.activeCourseData
        }
    }

    /**
     * Throws IllegalStateException in MATCH through notInMatchGuard.
     */
    fun getActiveLesson(): Lesson? {
        notInMatchGuard()
        return cardLearnManager.activeLesson
    }

    private fun notInMatchGuard() { if (isInMatchMode) throw IllegalStateException("Must not be called in Match") }

    private fun getNextUncompletedLesson(): Lesson? { return cardLearnManager.nextUncompletedLesson }
    private fun prepareNextLesson() { cardLearnManager.prepareNextLesson() }

    /**
     * Returns whether another uncompleted lesson exists. If one does, it is prepared; if not, the
     * course is marked completed in the manager.
     */
    fun prepareCourseAndLessonHasNextLesson(): Boolean {
        val nextUncompletedLesson = getNextUncompletedLesson()
        Timber.i("[D5592] Next uncompleted lessonId: ${nextUncompletedLesson?.id}, name: ${nextUncompletedLesson?.title}")
        val isNextLessonNull = nextUncompletedLesson == null
        if (!isNextLessonNull) {
            prepareNextLesson()
        } else {
            courseCompleted()
        }
        Timber.i( "  next lesson is null: $isNextLessonNull")
        return !isNextLessonNull
    }

    private fun courseCompleted() {
        Timber.d( "course seems to be completed!")
        cardLearnManager.courseCompleted()
    }

    /**
     * Sets the intro flag only when the course is an intro course and its progress is exactly 1.0.
     * It returns early when the course or its progress is null.
     */
    fun handleFinishedCourse() {
        val course = getActiveCourse()?.course ?: return
        val progress = course.calculateProgress() ?: return
        if (progress == 1.0 && course.isIntroCourse) {
            Timber.i( "Setting settingsManager.hasDoneIntroCourse = true, was ${settingsManager.hasDoneIntroCourse}")
            settingsManager.hasDoneIntroCourse = true
        }
    }
}
