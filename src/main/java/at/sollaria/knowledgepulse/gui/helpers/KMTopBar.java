/*
 * Builds a grey top bar for a knowledge match screen that stacks three child views in a
 * FrameLayout: a "round X of Y" label at the left, a timer in the centre and a per-round progress
 * indicator at the right. The constructor only creates the empty children, so one of the
 * loadBarForMatch overloads must be called to fill them. Both overloads look up the turn by id,
 * work out its round, show that round against the match's round count, and collect every turn of
 * the same round for the progress view. They also hand the timer to the timer view.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.Turn;
import at.sollaria.knowledgepulse.helpers.ObservableTimer;
import at.sollaria.knowledgepulse.helpers.TurnUtil;
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class KMTopBar extends FrameLayout {

    private RoundIndicatorView mRoundIndicatorView;
    private TimerView mTimerView;
    private KMRoundProgressIndicatorView mRoundProgressIndicatorView;

    public KMTopBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initViews();
    }

    /**
     * FrameLayout draws children in the order they are added, so the progress view is drawn over
     * the timer and the label wherever their areas overlap.
     */
    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.KmTopbar_grey));
        int defaultPadding = getResources().getDimensionPixelSize(R.dimen.realMicroPadding);
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

        // All three children fill the full height and wrap their width, so gravity only decides
        // their horizontal place. The round label has no gravity and sits at the top-left default.
        LayoutParams roundParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LayoutParams timerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        timerParams.gravity = Gravity.CENTER;
        progressParams.gravity = Gravity.RIGHT;

        mRoundIndicatorView = new RoundIndicatorView(getContext());
        addView(mRoundIndicatorView, roundParams);

        mTimerView = new TimerView(getContext());
        addView(mTimerView, timerParams);

        mRoundProgressIndicatorView = new KMRoundProgressIndicatorView(getContext());
        addView(mRoundProgressIndicatorView, progressParams);
    }

    @Deprecated
    public void loadBarForMatch(long matchId, long turnId) {
        // The match is loaded through the injected manager, and blockingGet holds the calling
        // thread until that load completes.
        KnowledgeMatchManager kmMgr = KoinJavaComponent.get(KnowledgeMatchManager.class);
        Match match = kmMgr.getMatch(matchId).blockingGet();

        Turn turn = TurnUtil.getTurnOfMatchById(match, turnId);
        int roundNumber = TurnUtil.getRoundOfTurn(match, turn);

        mRoundIndicatorView.setRoundOf(roundNumber, match.getNumRounds());

        // Keeps, in the match's list order, only the turns whose round equals the current turn's
        // round. For example, a turn in round 2 gives the progress view just the round-2 turns.
        List<Turn> roundTurns = new ArrayList<>();
        for(Turn t : match.getTurnList())
            if(TurnUtil.getRoundOfTurn(match, t) == roundNumber)
                roundTurns.add(t);

        // The manager takes the turn id first and the match id second.
        ObservableTimer timer = kmMgr.getTimerForTurn(turnId, matchId);

        mTimerView.setTimer(timer);
        mRoundProgressIndicatorView.setRoundTurns(match, roundTurns);
    }

    /**
     * Same steps as the deprecated overload, but the caller passes in an already loaded match and
     * timer, so nothing is fetched or waited on here.
     */
    public void loadBarForMatch(Match match, ObservableTimer timer, Long turnId) {
        Turn turn = TurnUtil.getTurnOfMatchById(match, turnId);
        int roundNumber = TurnUtil.getRoundOfTurn(match, turn);

        mRoundIndicatorView.setRoundOf(roundNumber, match.getNumRounds());

        List<Turn> roundTurns = new ArrayList<>();
        for(Turn t : match.getTurnList())
            if(TurnUtil.getRoundOfTurn(match, t) == roundNumber)
                roundTurns.add(t);

        mTimerView.setTimer(timer);
        mRoundProgressIndicatorView.setRoundTurns(match, roundTurns);
    }

    /**
     * Plain text label, white and centred, that shows the current round number and the total
     * number of rounds.
     */
    private static class RoundIndicatorView extends AppCompatTextView {

        public RoundIndicatorView(Context context) {
            super(context);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
            // These values are raw pixels and are not scaled by screen density.
            setPadding(2,1,8,1); // (left, top, right, bottom)
        }

        public void setRoundOf(int roundValue, int roundCount) {
            // The format string takes the round first and the count second, so (2, 5) reads as
            // round 2 of 5.
            setText(getResources().getString(R.string.match_RoundXOfY, roundValue, roundCount));
        }
    }
}
