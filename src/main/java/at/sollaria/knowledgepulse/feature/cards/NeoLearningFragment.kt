/*
 * Runs the card screen of a NeoLearningScreen activity: it looks up views owned by the activity,
 * observes the view model's LiveData, and renders the model's current and preview card states into
 * two stacked frames. A FAB tap asks the model to answer the current card, and the returned
 * CardHandleReaction selects one outcome: a bounce, an in-place refresh, a swipe-out that reveals
 * the preview, or a hand-off to a result, lesson or course screen. The inTransition flag is shared
 * by the delayed view attach and the swipe animation, so taps that arrive mid-transition are
 * dropped. Match mode adds a per-turn countdown that answers the card on timeout, and test mode
 * adds a once-per-second time-left refresh. setupViews must run before anything reads model,
 * because model is read through screen.
 */
package at.sollaria.knowledgepulse.feature.cards

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.advancedaspects.InterventionHelper
import at.sollaria.knowledgepulse.business.exceptions.InvalidActiveCourse
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.TestProgress.TestResult
import at.sollaria.knowledgepulse.feature.analytics.EventTestFinished
import at.sollaria.knowledgepulse.feature.cards.card_state.CardEvaluation
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState
import at.sollaria.knowledgepulse.feature.cards.card_state.VocCardState
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoAbstractLearnCardView
import at.sollaria.knowledgepulse.feature.cards.logic.TestTimeUpdateHandler
import at.sollaria.knowledgepulse.feature.cards.model.CardHandleReaction
import at.sollaria.knowledgepulse.feature.cards.model.LearnMode
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen
import at.sollaria.knowledgepulse.feature.multimedia.VideoControlScreen
import at.sollaria.knowledgepulse.gui.KPProgressBar
import at.sollaria.knowledgepulse.gui.KPTestStrategyTimeBar
import at.sollaria.knowledgepulse.gui.helpers.DisplaySizeHelper
import at.sollaria.knowledgepulse.gui.helpers.KMTopBar
import at.sollaria.knowledgepulse.gui.iconbuttonbar.NeoBottomBar
import at.sollaria.knowledgepulse.helpers.LessonUtil
import at.sollaria.knowledgepulse.helpers.ObservableTimer
import at.sollaria.knowledgepulse.service.exception.InterventionException
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import at.sollaria.parents.BaseFoxFragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Observable
import java.util.Timer
import java.util.TimerTask

import timber.log.Timber

class NeoLearningFragment : BaseFoxFragment(), VideoControlScreen {
    companion object {
        /**
         * Posting delays in milliseconds for attaching a newly created card view: 50 for the
         * current frame and 10 for the preview frame, so a preview posted at the same moment is
         * attached first.
         */
        private const val REFRESH_CURRENT_DELAY = 50L
        private const val REFRESH_PREVIEW_DELAY = 10L
        /**
         * Shared duration for the progress, bounce, dismiss and alpha animations; the alpha
         * fade-in also uses it as its start offset when the fade-out has already ended.
         */
        private const val ANIMATION_DURATION = 300L
        /**
         * Alpha bounds for the dim-and-restore effect on a reused card view: the content dims to
         * half opacity and then returns to fully opaque.
         */
        private const val ALPHA_MIN = 0.5f
        private const val ALPHA_MAX = 1f
    }

    /**
     * Host activity, cast in setupViews; every access to model goes through it, so nothing may
     * read model before setupViews has run.
     */
    private lateinit var screen: NeoLearningScreen

    /**
     * Set by prepareIntervention after a SOLVED_INTERVENTION or DISMISSED_INTERVENTION reaction
     * and cleared by showIntervention, so the intervention screen appears at the next card refresh
     * or removal.
     */
    private var interventionIsComing = false

    // View connections
    private lateinit var swipePlaceHolderContainerCurrent: FrameLayout
    /**
     * These view references are found in the activity's view hierarchy, not in the layout this
     * fragment inflates.
     */
    private lateinit var swipePlaceHolderContainerPreview: FrameLayout
    private lateinit var topProgressBar: KPProgressBar
    private lateinit var testStrategyTimeBar: KPTestStrategyTimeBar
    private lateinit var kmTopBar: KMTopBar
    private lateinit var floatingActionButton: FloatingActionButton
    private lateinit var bottomButtonBar: NeoBottomBar
    private lateinit var lessonProgressText: TextView

    /**
     * Card view in the current frame; it is replaced when a new view is created and otherwise
     * refreshed in place. It is null until the first card is shown, and again whenever creation
     * yields no view.
     */
    private var currentCardView: NeoAbstractLearnCardView<CardState>? = null
    /**
     * Card view drawn beneath the current one; it is removed and set to null when the model
     * supplies no preview state.
     */
    private var previewCardView: NeoAbstractLearnCardView<CardState>? = null

    // Tools
    private var inTransition = false
    /**
     * Created only in initTestMode, so the per-second timer task sends no messages outside test
     * mode.
     */
    private var mTimeUpdateHandler: TestTimeUpdateHandler? = null
    /**
     * Timer for the test time-left refresh; it is replaced in onResume and initTestMode, and
     * cancelled and dropped in onPause.
     */
    private var mTSUpdateTimer: Timer? = null

    // sizes
    private var constAnimationWidthDismiss = 0
    /**
     * Negative horizontal offsets in pixels, computed in setupTransitions from the display width;
     * a negative value moves the card to the left.
     */
    private var constAnimationWidthBounce = 0

    /**
     * Read-only shortcut; it throws while screen is still uninitialized.
     */
    private val model: CardLearningViewModel get() = screen.model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(
        R.layout.fragment_neo_learning_layout,
        container,
        false,
    )

    /**
     * Binds the views and the FAB click. On API 21 and later the current frame gets positive
     * elevation and the preview frame negative elevation, so the preview is drawn beneath the
     * current card. Enabling CHANGING on the outer container's LayoutTransition animates size
     * changes of its children; this requires the container to already carry a LayoutTransition,
     * because the property is otherwise null.
     */
    private fun setupViews() {
        screen = activity as NeoLearningScreen
        swipePlaceHolderContainerCurrent = requireActivity().findViewById(R.id.swipePlaceHolderContainerCurrent)
        swipePlaceHolderContainerPreview = requireActivity().findViewById(R.id.swipePlaceHolderContainerPreview)
        topProgressBar = requireActivity().findViewById(R.id.topProgressBar)
        testStrategyTimeBar = requireActivity().findViewById(R.id.ts_topBar)
        kmTopBar = requireActivity().findViewById(R.id.km_topBar)
        floatingActionButton = requireActivity().findViewById(R.id.bntNextCard)
        bottomButtonBar = requireActivity().findViewById(R.id.bottomButtonBar)
        lessonProgressText = requireActivity().findViewById(R.id.lessonProgressText)
        floatingActionButton.setOnClickListener { handleCurrentCardViaFab() }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            swipePlaceHolderContainerCurrent.elevation = 20.0f
            swipePlaceHolderContainerPreview.elevation = -20.0f
        }
        requireActivity().findViewById<ViewGroup>(R.id.swipePlaceHolderContainerContainer).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * Order matters: views and screen are set up first, then the width-based offsets, then the
     * observers, and only then cleanInit, so every observer is registered before the model starts
     * loading.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        setupTransitions()
        setupLogicAndInteraction()
        model.cleanInit(arguments)
    }

    /**
     * Each time the fragment returns to the foreground, videos of the current card are reset and
     * the test timer is restarted. The timer restarts in every learn mode, but its task posts
     * updates only after initTestMode has created the handler.
     */
    override fun onResume() {
        super.onResume()
        currentCardView?.resetVideos()
        resetTestStrategyUpdateTimer()
    }

    /**
     * Stops the per-second test timer while the fragment is not in the foreground; onResume
     * creates a fresh one.
     */
    override fun onPause() {
        super.onPause()
        mTSUpdateTimer?.cancel()
        mTSUpdateTimer = null
    }

    /**
     * Runs on every modelLoaded emission. It shows the current card, reusing an existing view of
     * the same type, and fills the preview frame from the model's preview state. It then refreshes
     * the title and bottom bar and re-skins the progress bar.
     */
    private fun afterResumeModel() {
        safeShowAndRefreshCurrentCardState(true)
        safeRefreshPreviewCard(null)
        refreshViews()

        val skinningHelper = NeoSkinningHelper.getInstance()
        skinningHelper.skinKPProgressBar(topProgressBar)
    }

    // #### Refresh Views
    private fun refreshViews() {
        refreshTitle()
        refreshBottomBar()
    }

    /**
     * In index or browse mode the title is the current card's title, left unchanged when there is
     * no current card. Otherwise it is the active course's title, falling back to the current
     * course, and it stays as is when neither yields a title.
     */
    private fun refreshTitle() {
        val currentCardState = model.currentCardState.value
        if (model.isInIndexOrBrowseMode) {
            if (currentCardState != null) {
                screen.title = currentCardState.card.title
            }
        } else {
            val activeCourse = (model.getActiveCourse()?.course ?: model.getCurrentCourse())
            activeCourse?.title?.let { screen.title = it }
        }
    }

    /**
     * The bottom bar is hidden only during a test outside index or browse mode. In index or browse
     * mode the bar is kept but reduced to its feedback and back options.
     */
    private fun refreshBottomBar() {
        // Do not show bottom fab bar on test
        if (model.isTestActive && !model.isInIndexOrBrowseMode) {
            hideBottomBarPositionFAB()
        }

        // Provide feedback option
        if (model.isInIndexOrBrowseMode) {
            bottomButtonBar.refreshFeedbackBackOnly()
        }
    }

    // #### Setup viewModel, LiveData and related UI
    private fun setupLogicAndInteraction() {
        // All observers are bound to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        model.liveTestResult.observe(
            viewLifecycleOwner,
        ) { testResult: TestResult? -> this.handleTestResult(testResult) }
        model.progress.observe(
            viewLifecycleOwner,
        ) { progress: Int -> this.updateProgress(progress) }

        model.learnMode.observe(
            viewLifecycleOwner,
        ) { learnMode: LearnMode? -> this.setupLearnMode(learnMode) }

        // The emitted value is ignored; any emission triggers a full refresh of both card frames.
        model.modelLoaded.observe(
            viewLifecycleOwner,
        ) { this.afterResumeModel() }

        model.liveThrowable.observe(
            viewLifecycleOwner,
        ) { throwable: Throwable? -> this.handleThrowable(throwable) }
    }

    /**
     * InvalidActiveCourse hides this fragment's view and opens the cockpit activity. Every other
     * throwable, including null, is only logged.
     */
    private fun handleThrowable(throwable: Throwable?) {
        // handle throwables here
        if (throwable is InvalidActiveCourse) {
            view?.visibility = View.INVISIBLE
            Timber.e("[D5565] Could not load active course and triggered InvalidActiveCourse, going back to cockpit")
            startActivity(Intent(activity, NeoCockpitScreen::class.java))
        } else {
            Timber.e(throwable, "Unhandled throwable in NeoLearningFragment!")
        }
    }

    /**
     * MATCH shows the match bar and moves the FAB into the corner, LEARNING shows the progress
     * bar, and TEST starts the test timer. Null or any other value is only logged.
     */
    private fun setupLearnMode(learnMode: LearnMode?) {
        if (learnMode == LearnMode.MATCH) {
            kmTopBar.visibility = View.VISIBLE
            hideBottomBarPositionFAB()
        } else if (learnMode == LearnMode.LEARNING) {
            topProgressBar.visibility = View.VISIBLE
        } else if (learnMode == LearnMode.TEST) {
            initTestMode()
        } else {
            Timber.e("Undefined learnMode $learnMode")
        }
    }

    /**
     * Replaces the FAB's layout params with a wrap-content CoordinatorLayout placement at the
     * bottom end, with 16dp right and bottom margins, so the FAB sits in the corner once the bar
     * is gone. On a display density of 2.0 the margin is 32 px.
     */
    private fun hideBottomBarPositionFAB() {
        Timber.d("Hide bottomButtonBar")
        bottomButtonBar.visibility = View.GONE
        val params = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.WRAP_CONTENT,
            CoordinatorLayout.LayoutParams.WRAP_CONTENT,
        )
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16.0f,
            this.resources.displayMetrics,
        ).toInt()
        params.setMargins(0, 0, margin, margin)
        params.gravity = Gravity.END or Gravity.BOTTOM
        floatingActionButton.layoutParams = params
    }

    /**
     * The handler is created before the timer restarts, so the first, immediate tick already
     * reaches the time bar.
     */
    private fun initTestMode() {
        testStrategyTimeBar.visibility = View.VISIBLE
        mTimeUpdateHandler = TestTimeUpdateHandler(testStrategyTimeBar)
        resetTestStrategyUpdateTimer()
    }

    /**
     * A first card state starts the turn timer and a second state cancels it. Observers are
     * cleared before the bar is loaded and then the single timeout observer is added, so repeated
     * refreshes do not stack observers on the same timer.
     */
    private fun refreshMatchBar(firstState: Boolean) {
        val match = model.currentMatch
        val turnId = model.currentTurnId
        val matchTimer = model.getTimerForTurn()
        if (firstState) {
            Timber.i("MatchTimer: start at first state")
            matchTimer.start()
        } else {
            Timber.i("MatchTimer: cancel when second state")
            matchTimer.cancel()
        }
        matchTimer.deleteObservers()

        kmTopBar.loadBarForMatch(match, matchTimer, turnId)

        // The observer captures the match and turn id at registration, so timerReachedZero can
        // tell whether the turn is still the one the timer was started for. Values are cast to
        // Long, so the timer must notify with Long values.
        matchTimer.addObserver { ignoredFakeObservable: Observable?, o: Any? ->
            Timber.i("MatchTimer: data -> %s", o.toString())

            val value = o as Long
            if (value <= 0) {
                matchTimer.cancel()
                matchTimer.deleteObservers()
                timerReachedZero(matchTimer, match, turnId)
            }
        }
    }

    /**
     * Compares the captured match id, turn id and timer (by their string forms) with the model's
     * present ones, and ignores the timeout if any of them differ. It also returns quietly when
     * the fragment is detached. Only after these checks does it show a toast and answer the
     * current card with timeOut true.
     */
    private fun timerReachedZero(timerForTurn: ObservableTimer, timerMatch: Match?, timerTurnId: Long?) {
        val currentMatch = model.currentMatch
        val currentTurnId = model.currentTurnId
        val currentTimer = model.getTimerForTurn()

        // check if timer is the right one for the turn and match
        if (currentMatch == null || currentMatch.matchId != timerMatch!!.matchId) {
            Timber.d("Obsolete timer for match")
            return
        }
        if (currentTurnId == null || currentTurnId != timerTurnId) {
            Timber.d("Obsolete timer for turnId")
            return
        }
        if (currentTimer.toString() != timerForTurn.toString()) {
            Timber.d("Obsolete timer for turnId")
            return
        }

        // everything is ok now the timer has ended
        Timber.d("Timer ended")

        // Checked after the staleness tests because Toast needs a context, and the context is null
        // once the fragment is detached.
        if (context == null) {
            Timber.w("Timer ended, but context is already null (activity finished)")
            return
        }

        Toast.makeText(context, R.string.match_timer_timeout, Toast.LENGTH_SHORT).show()
        handleCurrentCard(true)
    }

    /**
     * The animation starts from the bar's present value. For example, progress moving from 20 to
     * 45 animates the bar from 20 to 45 over 300 ms, while the text jumps straight to 45%.
     */
    private fun updateProgress(progress: Int) {
        Timber.i("Got progress %s", progress)

        // Update text
        lessonProgressText.text = "$progress%"

        // Update progressBar
        val animation = ObjectAnimator.ofInt(topProgressBar, "progress", topProgressBar.progress, progress)
        animation.duration = ANIMATION_DURATION
        animation.start()
    }

    // #### Card view handling
    private fun blurOrCreateCurrentCardView(currentOrNextCardState: CardState, sameCard: Boolean) {
        // For a vocabulary card the intervention interrupts before the next card is shown. For
        // other card types the flag stays set until removeCardAndView handles it. The check uses
        // currentCardView's state before the view is replaced.
        if (interventionIsComing) {
            if (currentCardView?.cardState is VocCardState) {
                Timber.i("Must interrupt card showing with Intervention for VocCardState")
                showIntervention()
            }
        }
        Timber.i(" viewModel: refresh currentOrNextCardState")
        val type = currentOrNextCardState.getType()

        // A view is reused only when sameCard is true and the existing view holds a state of the
        // same type. For example, after SOLVED a same-type state is refreshed in place, while
        // after a dismissal sameCard is false and a new view is always created.
        if (!(sameCard && currentCardView?.cardState != null && (currentCardView?.cardState?.getType() == type))) {
            Timber.i("currentOrNextCardState new card: %s", currentOrNextCardState.card.statusInfo())
            currentCardView = createCardView(currentOrNextCardState)
            // Without a view there is nothing to show, so the whole screen is exited.
            if (currentCardView == null) {
                Timber.w("Card could not be created due to empty context!")
                screen.exit()
                return
            }
            // This call does not clear the current frame; views there are removed only at the end
            // of the dismiss animation.
            showCurrentCardViewInFrame(
                swipePlaceHolderContainerCurrent,
                currentCardView!!,
                REFRESH_CURRENT_DELAY,
                false,
            )
            Timber.i(" viewModel: refresh previewNextCardState: create new currentCardView")
        } else {
            // The content fades to 0.5 while the reused view is refreshed. It then returns to full
            // alpha once the fade-out has ended.
            blurAnimationStarts(currentCardView)
            refreshCardView(currentCardView, currentOrNextCardState)
            blurAnimationEnds(currentCardView)
            Timber.i(" viewModel: refresh currentOrNextCardState: reusing currentCardView for new card ")
            Timber.i("currentOrNextCardState samecard: %s", currentOrNextCardState.card.statusInfo())
        }

        // The bottom bar is refreshed only when an active course with a course object exists.
        val activeCourseWithData = model.getActiveCourse()
        if (activeCourseWithData != null && activeCourseWithData.course != null) {
            bottomButtonBar.refreshViews(this, currentOrNextCardState.card, activeCourseWithData.course)
        }

        // In match mode each refresh starts or cancels the turn timer, depending on whether this
        // is the card's first state.
        if (model.isInMatchMode) {
            refreshMatchBar(currentOrNextCardState.isFirstState())
        }
    }

    /**
     * Dims at once with no offset, so the fade-out runs while refreshCardView updates the content.
     */
    private fun blurAnimationStarts(cardView: NeoAbstractLearnCardView<CardState>?) {
        blurAnimationTransits(cardView, ALPHA_MAX, ALPHA_MIN, 0)
    }

    /**
     * If the fade-out is still running, the fade-in is chained to its end with no offset;
     * otherwise the fade-in is scheduled with a 300 ms start offset. Setting the listener replaces
     * any listener already on that animation.
     */
    private fun blurAnimationEnds(cardView: NeoAbstractLearnCardView<CardState>?) {
        val running = cardView?.content?.animation
        if (running != null && !running.hasEnded()) {
            running.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    blurAnimationTransits(cardView, ALPHA_MIN, ALPHA_MAX, 0)
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
            return
        }
        blurAnimationTransits(cardView, ALPHA_MIN, ALPHA_MAX, ANIMATION_DURATION)
    }

    /**
     * A null view is a no-op. Starting the new animation on the content replaces whatever
     * animation the content had.
     */
    private fun blurAnimationTransits(cardView: NeoAbstractLearnCardView<CardState>?, alphaFrom: Float, alphaTo: Float, delay: Long) {
        if (cardView == null) return
        val anim = AlphaAnimation(alphaFrom, alphaTo)
        anim.duration = ANIMATION_DURATION
        anim.startOffset = delay
        cardView.content.startAnimation(anim)
    }

    /**
     * A null state removes any preview view and leaves the frame empty. A new preview view is
     * created only when the card id differs from the one already shown, so the preview for the
     * same card id is kept even if its state changed.
     */
    private fun showAndRefreshPreviewCardState(previewNextCardState: CardState?) {
        Timber.i(" viewModel: refresh currentOrNextCardState")

        if (previewNextCardState == null) {
            if (previewCardView != null) {
                Timber.i(" showAndRefreshPreviewCardState with null card, remove previewCardView")
                swipePlaceHolderContainerPreview.removeView(previewCardView)
                previewCardView = null
            }
            return
        }

        Timber.i("cardState: %s", previewNextCardState.card.title)

        if (!(previewCardView?.cardState != null && previewCardView?.cardState?.card?.id == previewNextCardState.card.id)) {
            previewCardView = createCardView(previewNextCardState)
            if (previewCardView != null) {
                showCurrentCardViewInFrame(
                    swipePlaceHolderContainerPreview,
                    previewCardView!!,
                    REFRESH_PREVIEW_DELAY,
                    true,
                )
                // Multimedia failures in the preview are logged and swallowed so they do not stop
                // the flow. The delayed attach in showCurrentCardViewInFrame calls
                // displayMultimedia again.
                try {
                    previewCardView!!.displayMultimedia(screen.neoMultimediaDisplayHelper, true)
                } catch (e: Exception) {
                    Timber.w(e, "Error loading multimedia in preview Card")
                }

                Timber.i(" viewModel: refresh previewNextCardState: create new cardView")
            } else {
                Timber.e("Card could not be created due to empty context!")
                screen.exit()
            }
        } else {
            Timber.i(" viewModel: refresh cardState: reusing cardView for new card ")
        }
    }

    // #### Handle Button Click

    @Synchronized
    private fun handleCurrentCardViaFab() {
        // Taps that arrive while inTransition is true, during a delayed attach or the dismiss
        // animation, are dropped.
        if (!inTransition) {
            Timber.i("handleCurrentCard via FAB")
            handleCurrentCard(false)
        } else {
            Timber.w("clicked to fast! ignore FAB click")
        }
    }

    /**
     * timeOut is true only when the match timer calls this. Without a current state or view the
     * call does nothing. Otherwise the card view prepares for evaluation, the model answers the
     * card, and the returned reaction chooses the animation or screen change. A null reaction ends
     * the call; this also happens when a match answer throws and the screen has shown its error.
     */
    private fun handleCurrentCard(timeOut: Boolean) {
        if (model.currentCardState.value == null || currentCardView == null) {
            Timber.w("Something is null, last Reaction was:%s", model.lastReaction.value)

            if (model.isInMatchMode) {
                Timber.i("Because of timer logic, empty reaction cannot be handled here during match!")
            }
            return
        }

        try {
            currentCardView?.beforeEvaluation()
            var cardHandleReaction: CardHandleReaction? = null
            if (model.isInMatchMode) {
                try {
                    cardHandleReaction = model.answerCurrentMatchCard(timeOut)
                } catch (e: Exception) {
                    // The offline-restricted message is offered only when learn mode is MATCH. If
                    // the screen does not treat the exception as a network error, a general error
                    // dialog is shown instead.
                    val optionalTextResource: Int? =
                        if (model.learnMode.value == LearnMode.MATCH) R.string.general_errors_offline_restricted_kmatch else null
                    if (!screen.handleNetworkException(e, optionalTextResource)) {
                        screen.handleGeneralException(e, R.string.error_dialog_general_text_another_time)
                    }
                }
            } else {
                cardHandleReaction = model.answerCurrentCardAndCheckResult()
            }

            if (cardHandleReaction == null) {
                return
            }

            // STOPPED keeps the card and bounces it, the SOLVED variants refresh it in place, and
            // the DISMISSED variants swipe it out and show the next card. The remaining cases hand
            // control to another screen or to the test result LiveData.
            when (cardHandleReaction) {
                CardHandleReaction.STOPPED -> toggleBounceStoppedCard(currentCardView!!)
                CardHandleReaction.SOLVED -> {
                    currentCardView?.beforeToggleSolved()
                    toggleSolvedCard(currentCardView!!)
                }
                CardHandleReaction.SOLVED_INTERVENTION -> {
                    // The flag is set before the refresh so that blurOrCreateCurrentCardView can
                    // show the intervention for vocabulary cards.
                    prepareIntervention()
                    currentCardView?.beforeToggleSolved()
                    toggleSolvedCard(currentCardView!!)
                }
                CardHandleReaction.DISMISSED -> {
                    currentCardView?.beforeDismissed()
                    removeCardAndView(currentCardView!!, true)
                }
                CardHandleReaction.DISMISSED_INTERVENTION -> {
                    // The flag is set before removeCardAndView, which shows the intervention
                    // before the preview is refreshed.
                    prepareIntervention()
                    currentCardView?.beforeDismissed()
                    removeCardAndView(currentCardView!!, true)
                }
                CardHandleReaction.BROWSEINDEX_FINISHED -> {
                    currentCardView?.beforeDismissed()
                    finishBrowseIndex()
                }
                CardHandleReaction.MATCH_ROUND_ENDED -> {
                    currentCardView!!.beforeDismissed()
                    finishMatchRound()
                }
                CardHandleReaction.TEST_FINISHED -> {
                    currentCardView?.beforeDismissed()
                    Timber.d("Test finished, Result will be handled via LiveData liveTestResult")
                }
                CardHandleReaction.LEARN_FINISHED -> {
                    currentCardView?.beforeDismissed()
                    finishLearning()
                }
                else -> throw IllegalStateException("TODO: Forgot a case:$cardHandleReaction")
            }
        } catch (e: InterventionException) {
            Timber.e(e)
            // Swipes the current card out and refreshes the preview, but does not bring a new card
            // into the current frame.
            removeCardAndView(currentCardView!!, false)
        } catch (e: InvalidActiveCourse) {
            handleThrowable(e)
        }
    }

    /**
     * Reached when the model has no current card state. In learn mode this finishes learning, in
     * index or browse mode it finishes browsing, and in any other mode nothing happens.
     */
    private fun handleEmptyReaction() {
        Timber.w("Must handle empty state: inTransition $inTransition")
        if (model.isInLearnMode) {
            finishLearning()
        } else if (model.isInIndexOrBrowseMode) {
            finishBrowseIndex()
        }
    }

    private fun prepareIntervention() {
        Timber.i("Prepare Intervention")
        interventionIsComing = true
    }

    private fun showIntervention() {
        interventionIsComing = false
        screen.showInterventionScreen()
    }

    /**
     * A null result is ignored. Only the two timeout results pass timeout as true to the result
     * screen.
     */
    private fun handleTestResult(testResult: TestResult?) {
        if (testResult == null) {
            return
        }
        Timber.i("Retrieved testresult: %s", testResult)
        val timeout = testResult == TestResult.TIMEOUT_FAIL || testResult == TestResult.TIMEOUT_PASS
        finishTest(timeout)
    }

    // ####

    private fun finishLearning() {
        // Every branch ends in handleFinishedLesson. The branches differ only in what they log,
        // and an incomplete course is logged as a warning.
        Timber.i("FINISHED Learning")

        val activeLesson = model.getActiveLesson()
        if (activeLesson == null) {
            Timber.i("Lesson seems to be finished, as next activeLesson == null")
            handleFinishedLesson()
        } else if (LessonUtil.isLessonComplete(activeLesson)) {
            Timber.i("Lesson seems to be completed!")
            handleFinishedLesson()
        } else {
            val activeCourse = model.getActiveCourse()
            if (activeCourse != null) {
                val completed = activeCourse.course.isCompleted
                val courseProgress = activeCourse.course.calculateProgress()
                Timber.i("Finish learning: completed: %s, progress:%s", completed, courseProgress)
                if (!completed) {
                    Timber.w("Lesson progress is below 100 %% but there aren't any cards???")
                }
            }
            handleFinishedLesson()
        }
    }

    // check if there are still any steps to be finished, before moving on to the next lesson
    private fun handleFinishedLesson() {
        Timber.i("handleFinishedLesson")
        // Pending learning steps counted by InterventionHelper take precedence: if any remain, the
        // lesson screen opens in finish mode. Otherwise the model decides whether another lesson
        // follows. If none does, the course is handled as finished and the course list opens.
        val counter = InterventionHelper.getCounter()
        val learningSteps = counter.getLearningSteps()
        if (learningSteps > 0) {
            Timber.i(
                "startLessonScreen with finish=true after %s > 0 learningSteps",
                learningSteps,
            )
            screen.startLessonScreen(true)
        } else {
            // check if there is another Lesson
            val hasNextLesson = model.prepareCourseAndLessonHasNextLesson()
            Timber.i("startLessonScreen hasNextLesson:%s", hasNextLesson)
            if (hasNextLesson) {
                Timber.i("startLessonScreen hasNextLesson:%s", hasNextLesson)
                screen.startLessonScreen(false)
            } else {
                model.handleFinishedCourse()
                Timber.i("handleFinishedCourse hasNextLesson:%s", hasNextLesson)
                screen.startMyCourses(true)
            }
        }
    }

    /**
     * The tracking event is sent before the null check on course, with the time left as a Float,
     * or 0 when unknown. lesson must be non-null here. The result screen opens only when a test
     * course exists.
     */
    private fun finishTest(timeout: Boolean) {
        Timber.i("FINISHED Test")
        val course = model.currentTestCourse

        val lesson = model.currentTestLesson
        val lessonName = lesson!!.title
        val testTimeLeft = model.getTestStrategyTimeLeft()

        screen.tracking?.track(EventTestFinished(lessonName, testTimeLeft?.toFloat() ?: 0f))

        // now open result screen
        if (course == null) {
            Timber.w("TEST or Lesson is null right now!")
        } else {
            screen.startTestStrategyLessonResult(course.id, lesson.id, timeout)
        }
    }

    /**
     * Requires a current match; it opens the match result screen for that match's id.
     */
    private fun finishMatchRound() {
        val match = model.currentMatch
        val matchId = match!!.matchId
        screen.startScreenKMResult(matchId)
    }

    private fun finishBrowseIndex() {
        screen.finishBrowseIndex()
    }

    // ###### Basic Transition Handling
    private fun setupTransitions() {
        // #### Transitions
        // Very bad practice - global things should be inflated elsewhere
        // Maybe set preferredWidth = 0.9 * displayWidth, so that calculation is not needed?
        // Maybe use metrics.density to do this? e.g. 20dp * density = display px value
        // Maybe use XML shared value? Convert the 20(0.x) dp into DP or something
        val displayMetrics = DisplaySizeHelper.getSize(activity)

        // On a 1080 px wide display the bounce offset is -54 px and the dismiss offset is -1188
        // px, so a dismissed card ends fully past the left edge.
        constAnimationWidthBounce = -(displayMetrics.widthPixels * 0.05).toInt()
        constAnimationWidthDismiss = -(displayMetrics.widthPixels * 1.1).toInt()
    }

    /**
     * Starting from the card's present translation, it moves the card left, right, left by the
     * bounce offset and back to 0 within 300 ms, then a toast says an answer is needed. With a
     * bounce offset of -54 the keyframes are x, -54, 54, -54, 0.
     */
    private fun toggleBounceStoppedCard(learnCard: NeoAbstractLearnCardView<*>) {
        Timber.i("toggleBounceStoppedCard because it was not answered: %s", learnCard)

        // Animate
        val animation = ObjectAnimator.ofFloat(
            learnCard,
            View.TRANSLATION_X,
            learnCard.translationX,
            constAnimationWidthBounce.toFloat(),
            -constAnimationWidthBounce.toFloat(),
            constAnimationWidthBounce.toFloat(),
            0F,
        )
        animation.duration = ANIMATION_DURATION
        animation.start()

        // also provide toast feedback
        Toast.makeText(screen, R.string.card_learning_card_needs_answer, Toast.LENGTH_SHORT).show()
    }

    /**
     * The animation here is the dim-and-restore in blurOrCreateCurrentCardView. It is reached by
     * refreshing with sameCard true, so a same-type view is reused.
     */
    private fun toggleSolvedCard(learnCard: NeoAbstractLearnCardView<*>) {
        Timber.i("toggleSolvedCard with animation: %s", learnCard)
        safeShowAndRefreshCurrentCardState(true)
    }

    /**
     * First the intervention is shown. Next the preview frame gets the model's current card state,
     * so that state lies beneath the card being swiped out. Then the swipe runs. showNext decides
     * whether the current frame is refilled once the animation ends.
     */
    private fun removeCardAndView(learnCardView: NeoAbstractLearnCardView<CardState>, showNext: Boolean) {
        Timber.i("removeCardAndView %s", learnCardView)

        // show intervention before next preview card is shown
        if (interventionIsComing) {
            Timber.i("Must interrupt card showing with Intervention")
            showIntervention()
        }

        // update preview card now
        Timber.i("Begin animation and prepare next PreviewCard ")
        safeRefreshPreviewCard(model.currentCardState.value)

        // Animation logic:
        // Animate dismissal of card
        val animation = ObjectAnimator.ofFloat(
            learnCardView,
            View.TRANSLATION_X,
            learnCardView.translationX,
            constAnimationWidthDismiss.toFloat(),
        )
        // The card slides from its present translation to the dismiss offset, past the left edge,
        // in 300 ms.
        animation.duration = ANIMATION_DURATION

        // Set listener to end animation
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // nothing here
            }
            // The finished card is removed from the current frame here, and inTransition is
            // cleared only after that removal and the optional refill.
            override fun onAnimationEnd(animation: Animator) {
                // remove CardView from parent - aka cleanup
                swipePlaceHolderContainerCurrent.removeView(learnCardView)
                if (showNext) {
                    // Passing sameCard as false forces a new view for the next card.
                    safeShowAndRefreshCurrentCardState(false)
                }
                Timber.i("end legacy animation and remove card %s", learnCardView)

                inTransition = false
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // run animation
        learnCardView.post { animation.start() }

        // Set at once, while the animation still waits for its posted start, so FAB taps in
        // between are dropped.
        inTransition = true
    }

    // Safety checks in Views
    private fun safeShowAndRefreshCurrentCardState(sameCard: Boolean = false) {
        Timber.i("Show current or next card")
        // With the default sameCard of false, a new view is always built. A null current state
        // means there is nothing left to show, so it is routed to handleEmptyReaction.
        val currentOrNextCardState = model.currentCardState.value

        currentOrNextCardState?.let {
            blurOrCreateCurrentCardView(it, sameCard)
        } ?: run {
            Timber.e("Current Card is null! Exception or Reaction should have happened!")
            handleEmptyReaction()
        }
    }

    // Manual preview logic: if forcePreviewOfCurrentCard is given this function will show it in the preview view
    private fun safeRefreshPreviewCard(forcePreviewOfCurrentCard: CardState?) {
        // A forced state is shown in the preview frame. Without one, the model's preview state is
        // used, and a null preview state leaves the frame as it is.
        if (forcePreviewOfCurrentCard != null) {
            Timber.i("Show next current card in preview view")
            showAndRefreshPreviewCardState(forcePreviewOfCurrentCard)
            return
        }
        model.previewCardState.value?.let {
            showAndRefreshPreviewCardState(it)
        }
    }

    private fun showCurrentCardViewInFrame(
        container: ViewGroup?,
        cardView: NeoAbstractLearnCardView<*>,
        millis: Long,
        previewMode: Boolean,
    ) {
        // FAB clicks are ignored until the delayed view is attached
        inTransition = true
        // After millis ms the view is attached. Only the preview frame is cleared first, so the
        // preview frame holds a single card. Multimedia is shown and the view refreshed after
        // attaching, and then inTransition is cleared.
        container?.postDelayed(
            {
                Timber.i("Update with delay: %s", millis)
                if (previewMode) {
                    container.removeAllViews()
                    Timber.i("Remove other views: %s", container.id)
                }
                container.addView(cardView)
                cardView.displayMultimedia(screen.neoMultimediaDisplayHelper, true)
                cardView.refreshCardView(screen.neoMultimediaDisplayHelper)
                inTransition = false
            },
            millis,
        )
    }

    // CardView attaching stuff
    private fun refreshCardView(cardView: NeoAbstractLearnCardView<CardState>?, cardState: CardState) {
        // Rebinds the reused view to the new state, then redisplays its multimedia. A CORRECT_ALL
        // evaluation also shows the success toast.
        cardView?.refreshCardView(cardState, this.screen.neoMultimediaDisplayHelper)
        cardView?.displayMultimedia(screen.neoMultimediaDisplayHelper, true)

        if (cardState.evaluation != null && cardState.evaluation == CardEvaluation.CORRECT_ALL) {
            showSuccessToast()
        }
    }

    private fun createCardView(cardState: CardState): NeoAbstractLearnCardView<CardState>? {
        // A fresh CardViewFactory is made on each call. Any view it returns gets the screen as its
        // activity before being handed back.
        val factory = CardViewFactory(screen)
        val cardView = factory.createCardViewFor(cardState)
        cardView?.setActivity(screen)
        return cardView
    }

    private fun resetTestStrategyUpdateTimer() {
        // Any earlier timer is cancelled first, so only one ticks. The task runs at once and then
        // every 1000 ms on the Timer's own background thread, and it sends the time-left string to
        // the handler as a message. An empty string cancels the timer after that last message is
        // sent.
        if (mTSUpdateTimer != null) {
            mTSUpdateTimer!!.cancel()
        }

        mTSUpdateTimer = Timer()

        Timber.d("scheduling TS update timer...")

        mTSUpdateTimer!!.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    val timeLeftString = model.getTestStrategyTimeLeftString()
                    val handler = mTimeUpdateHandler
                    if (handler != null) {
                        val msg = handler.obtainMessage()
                        msg.obj = timeLeftString
                        Timber.d("sending message with time")
                        handler.sendMessage(msg)
                    }
                    if (timeLeftString.isEmpty()) {
                        mTSUpdateTimer?.cancel()
                    }
                }
            },
            0,
            1000,
        )
    }

    // ###### Toast Feedback
    private fun showSuccessToast() {
        // Setup Toast logic
        val toastContext = this.screen.applicationContext
        // A centred short toast whose custom view is an ImageView, with the skin's THUMB_MULTI_BIG
        // icon in the secondary colour as its background. If the skin returns no icon, the image
        // has no background.
        val successToast = Toast(toastContext)
        successToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        successToast.duration = Toast.LENGTH_SHORT
        // Create Toast View
        val cardOverlay = ImageView(this.screen)
        val drawIcon = NeoSkinningHelper.getInstance()
            .getNeoIcon(NeoIconKey.THUMB_MULTI_BIG, NeoIconColorType.SECONDARY)
        val drawable: Drawable? = drawIcon?.getDrawable(this.screen)
        cardOverlay.background = drawable
        cardOverlay.adjustViewBounds = true
        successToast.view = cardOverlay
        // Show Toast
        successToast.show()
    }

    /**
     * Passes the new configuration to both multimedia views of the current card where present, and
     * always reports the change as handled.
     */
    override fun handleRotationChange(newConfig: Configuration): Boolean {
        currentCardView?.multimediaView?.onRotationChanged(newConfig)
        currentCardView?.contextToggleViewMultimedia?.onRotationChanged(newConfig)
        return true
    }

    /**
     * Back is consumed only when one of the current card's multimedia views was in fullscreen and
     * hid it. Without a current card, back is not consumed.
     */
    override fun interceptOnBackPressed(): Boolean {
        currentCardView ?: return false

        val multimediaInterception = currentCardView?.multimediaView?.hideFullscreen()
        val contextMediaInterception = currentCardView?.contextToggleViewMultimedia?.hideFullscreen()
        return multimediaInterception == true || contextMediaInterception == true
    }

    /**
     * Reports that this fragment performs no back or up action of its own.
     */
    override fun backOrUpAction(): Boolean = false
}
