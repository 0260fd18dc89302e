/*
 * Shows the outcome of a knowledge match round or finished match: both players' profiles, round
 * and total correct answers, who won, ranking points and a button to start the next round. All
 * data comes from CurrentMatchViewModel through LiveData observers registered in onCreateView.
 * onResume tells the model which match to load and whether the screen follows card answering,
 * which triggers those observers. The host activity must implement KMResultScreen and MatchHolder,
 * and the button's error path also casts it to IExceptionHandler.
 */
package at.sollaria.knowledgepulse.feature.kmatch

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus
import at.sollaria.knowledgepulse.feature.kmatch.logic.CurrentMatchViewModel
import at.sollaria.knowledgepulse.feature.kmatch.logic.MatchFinishedReason
import at.sollaria.knowledgepulse.feature.kmatch.logic.TurnResult
import at.sollaria.knowledgepulse.gui.helpers.KMResultWidget
import at.sollaria.knowledgepulse.gui.helpers.KmResultRankingPointsWidget
import at.sollaria.knowledgepulse.gui.helpers.UserProfileWidget
import at.sollaria.knowledgepulse.gui.interfaces.MatchHolder
import at.sollaria.knowledgepulse.gui.tasks.IExceptionHandler
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import org.koin.java.KoinJavaComponent.get
import timber.log.Timber

class KMResultFragment : Fragment() {
    internal lateinit var screen: KMResultScreen
    internal lateinit var matchHolder: MatchHolder
    /**
     * Resolved from Koin when the fragment is constructed, before onCreate; every observer and the
     * next-round button read match state from it.
     */
    internal var model = get<CurrentMatchViewModel>(CurrentMatchViewModel::class.java)
    /**
     * Used only to check whose turn it is when the accepted match status becomes RUNNING.
     */
    private var matchManager = get<KnowledgeMatchManager>(KnowledgeMatchManager::class.java)

    private lateinit var mOpponentProfileWidget: UserProfileWidget
    private lateinit var mMyProfileWidget: UserProfileWidget
    private lateinit var mTvResultStatus: TextView
    private lateinit var mTvResultPoints: TextView
    private lateinit var mBtnNextRound: Button
    private lateinit var mNextRoundWaitingText: TextView
    private lateinit var mScoreWidget: KmResultRankingPointsWidget
    private lateinit var mResultWidget: KMResultWidget

    // true when the result screen was opened directly after answering cards
    private var isRoundResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both casts throw if the host activity lacks either interface. Because onCreate runs
        // before onCreateView, screen and matchHolder are set before the click listener can use
        // them.
        screen = activity as KMResultScreen
        matchHolder = activity as MatchHolder
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_matchresult, container, false)

        // find all the sub views
        mOpponentProfileWidget = view.findViewById(R.id.kmResult_opponentUserProfile)
        mMyProfileWidget = view.findViewById(R.id.kmResult_myUserProfile)
        mTvResultStatus = view.findViewById(R.id.kmResult_resultStateTextViewNeo)
        mTvResultPoints = view.findViewById(R.id.kmResult_pointsTextView)
        mBtnNextRound = view.findViewById(R.id.resultNextRound)
        mNextRoundWaitingText = view.findViewById(R.id.resultNextRoundWaitingTextView)
        mScoreWidget = view.findViewById(R.id.kmResult_RankingPoints)
        mResultWidget = view.findViewById(R.id.matchRoundResultView)

        // init button to start next round
        mBtnNextRound.setOnClickListener {
            // guard against Offline Match Mode
            screen.guardOnlineKMatchWithToast(
                    {
                        // Exceptions thrown synchronously by startNextRound go to the host's
                        // network handler. On success the callback opens the intro screen for the
                        // holder's match.
                        try {
                            model.startNextRound {
                                goToMatchIntroScreen(matchHolder.match)
                            }
                        } catch (e: Exception) {
                            (screen as IExceptionHandler).handleNetworkException(e)
                        }
                    },
                    ::redirectToOverview
            )
        }

        // init layout transition for consistent views switching
        val rootView = view.findViewById<ViewGroup>(R.id.linear_layout)
        // layoutTransition is read without a null check, so the root group must already have a
        // LayoutTransition. CHANGING also animates size changes caused by the visibility and text
        // toggles below.
        rootView.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // registered again each time the view is recreated.
        initObservers()

        return view
    }

    // reopens the game overview
    internal fun redirectToOverview() {
        val intent: Intent = Intent(context, KMOverview::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing KMOverview in the task is brought forward and
        // activities above it are finished, instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // inform model of current match
        val match = matchHolder.match
        // Read on every resume; a missing extra counts as false, which keeps the ranking points
        // widget hidden.
        isRoundResult = requireActivity().intent.getBooleanExtra("extra_fromCardAnswering", false)
        try {
            // A failure is only logged, so the views keep whatever the observers last showed.
            model.initForMatch(match, isRoundResult)
        } catch (e: Exception) {
            Timber.e(e, "Error initializing match")
        }
    }

    /**
     * Shows or hides the start of new round button, depending on whether the next round can start.
     *
     * @param canStartNextRound next round can start
     */
    private fun initNextRoundButton(canStartNextRound: Boolean) {
        mBtnNextRound.isEnabled = canStartNextRound

        if (canStartNextRound) {
            mBtnNextRound.visibility = View.VISIBLE
            mTvResultStatus.visibility = View.VISIBLE
            mTvResultStatus.text = getString(R.string.match_myTurn)
            mNextRoundWaitingText.visibility = View.INVISIBLE
        } else {
            mBtnNextRound.visibility = View.INVISIBLE

            // A null match also hides the waiting text, because the comparison with true fails.
            if (model.match.value?.isRunningOrInit == true) {
                mNextRoundWaitingText.visibility = View.VISIBLE
            } else {
                mNextRoundWaitingText.visibility = View.INVISIBLE
            }
        }
    }

    internal fun goToMatchIntroScreen(match: Match) {
        screen.goToMatchIntroScreen(match)
    }

    /**
     * Show points (total and current round) of both players
     */
    private fun showPoints(result: TurnResult) {
        // arguments might be in wrong order, depending on which user invited/accepted the match
        // (user1/user2 is automatically sorted, but this method normalizes with myUser as user1)
        val isFirstMyUser = model.isFirstUserMyUser()
        if (isFirstMyUser) {
            mResultWidget.setData(result.countCorrectsUser1Round, result.countCorrectsUser2Round)
            showPointsText(result.countCorrectsUser1Total, result.countCorrectsUser2Total)
        } else {
            mResultWidget.setData(result.countCorrectsUser2Round, result.countCorrectsUser1Round)
            showPointsText(result.countCorrectsUser2Total, result.countCorrectsUser1Total)
        }
    }

    private fun initObservers() {
        // The value is cast to a non-null PublicUserProfile, so myProfile must not emit null here.
        model.myProfile.observe(viewLifecycleOwner) { profile -> mMyProfileWidget.setUserProfile(profile as PublicUserProfile) }

        model.opponentProfile.observe(viewLifecycleOwner) { profile ->
            profile?.let {
                mOpponentProfileWidget.setUserProfile(it)
            }

            // to be safe that both observers of the profiles already set some data, we must do the null check here
            if (model.turnResult.value != null) {
                // model.turnResult.value!! should not be null here, as the null check is already done
                showWhoWonText(model.turnResult.value!!, profile)
            }
        }

        model.myPoints.observe(viewLifecycleOwner) { points ->
            if (points != null && points > 0) {
                val isFinished = model.match.value?.let {
                    it.isFinished
                } ?: false

                if (isRoundResult && isFinished) {
                    mScoreWidget.setPoints(points)
                    mScoreWidget.visibility = View.VISIBLE
                } else {
                    mScoreWidget.visibility = View.INVISIBLE
                }
            } else {
                Timber.d("Points cannot be shown now!")
            }
        }

        model.turnResult.observe(viewLifecycleOwner) { turnResult ->
            showPoints(turnResult)
            showWhoWonText(turnResult, model.opponentProfile.value)
        }

        model.acceptedMatchStatus.observe(viewLifecycleOwner) { status ->
            if (MatchStatus.RUNNING == status && model.match.value != null && matchManager.isMyTurn(model.match.value!!)) {
                goToMatchIntroScreen(matchHolder.match)
            }
        }

        model.canStartNextRound.observe(viewLifecycleOwner) { canStartNextRound ->
            initNextRoundButton(canStartNextRound)
        }
    }

    private fun showWhoWonText(turnResult: TurnResult, opponent: PublicUserProfile?) {
        val timedOutText = getString(R.string.match_timedOut)
        val won2Text = getString(R.string.match_you_won)
        val drawText = getString(R.string.match_draw)
        // Falls back to "?" while the opponent profile has not loaded yet.
        val won1Text = getString(R.string.match_opponentX_won, opponent?.displayName ?: "?")
        val deniedText = getString(R.string.match_denied)

        val colorGreen = resources.getColor(R.color.sidebaritem_green)
        val myUserIsFirstListedUser = model.isFirstUserMyUser()

        // The strings above are resolved before this check, so resources are read even when
        // nothing is shown.
        if (model.match.value == null) return

        var wonText = ""
        val reason = turnResult.status

        // only show did-won-text, when match is finished
        if (model.match.value!!.isFinished) {
            if (reason == MatchFinishedReason.USER_1_WON && myUserIsFirstListedUser || reason == MatchFinishedReason.USER_2_WON && !myUserIsFirstListedUser) {
                wonText = won2Text
                mTvResultStatus.setTextColor(colorGreen)
            } else if ((reason == MatchFinishedReason.USER_1_WON && !myUserIsFirstListedUser || reason == MatchFinishedReason.USER_2_WON && myUserIsFirstListedUser)) {
                wonText = won1Text
            } else if (reason == MatchFinishedReason.TIMED_OUT) {
                wonText = timedOutText
            } else if (reason == MatchFinishedReason.MATCH_DRAW) {
                wonText = drawText
            } else if (reason == MatchFinishedReason.DENIED) {
                wonText = deniedText
            }

            // Any other reason leaves the text empty, although the view is still made visible.
            mTvResultStatus.text = wonText
            mTvResultStatus.visibility = View.VISIBLE
            // GONE frees the waiting text's space, unlike INVISIBLE in initNextRoundButton.
            mNextRoundWaitingText.visibility = View.GONE // we need to hide it if it was already shown before
        } else {
            // If the model already knows whether the next round can start, initNextRoundButton
            // runs again. When it can, the status view shows the "my turn" text again.
            mTvResultStatus.visibility = View.INVISIBLE
            model.canStartNextRound.value?.let { initNextRoundButton(it) }
        }
    }

    private fun showPointsText(myPoints: Int, opponentPoints: Int) {
        // Example: 7 and 5 become "7:5".
        val pointsString = "$myPoints:$opponentPoints"
        mTvResultPoints.text = (pointsString)
        mTvResultPoints.visibility = View.VISIBLE
    }
}
