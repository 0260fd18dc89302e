/*
 * Draws a match result table: a title row with my name and the opponent's, followed by one row per
 * round with "Round n" in the middle cell. The constructor reads the match from the hosting
 * context and loads both profiles through init, and builds the title and round rows only if that
 * succeeds. setData then writes each round's points into the outer cells and highlights the player
 * who won the round. Rows are placed by absolute top margins inside the FrameLayout, and the
 * 1-pixel gaps between them let the gray background show as grid lines.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.common.PublicUserProfile;
import at.sollaria.knowledgepulse.gui.interfaces.MatchHolder;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class KMResultWidget extends FrameLayout {
    private TableRowView     mTitleRow;
    /**
     * Starts empty so that setData loops zero times when init failed and no rows were built.
     */
    private TableRowView[]   mRowViews = new TableRowView[0];
    private Match            mMatch;
    private PublicUserProfile  mOpponentProfile;
    private PrivateUserProfile mMyProfile;
    private UserProfileManager userProfileManager;

    /**
     * The context must be a MatchHolder. Any exception here is logged and returns false, and the
     * constructor then builds no rows (setData then has none to fill). Profiles load with blockingGet on the thread that creates the view.
     */
    private boolean init() {
        userProfileManager = KoinJavaComponent.get(UserProfileManager.class);

        try {
            mMatch = ((MatchHolder) getContext()).getMatch();

            mMyProfile = userProfileManager.getMyUserProfile(false).blockingGet().getOrNull();
            Long opponentId = null;
            // If my profile could not be loaded, the opponent defaults to user 1.
            if (mMyProfile != null && mMatch.getUser1Id() == mMyProfile.getUserId()) {
                opponentId = mMatch.getUser2Id();
            } else {
                opponentId = mMatch.getUser1Id();
            }
            if (opponentId != null) {
                // When the chosen id is null, the opponent profile stays null and the title shows
                // "?".
                this.mOpponentProfile = userProfileManager.getUserProfile(opponentId).blockingGet();
            }
            return true;
        } catch (Exception c) {
            Timber.w(c, "Could not load the match or a profile");
            return false;
        }
    }

    private void initWidgets() {
        setBackgroundColor(getResources().getColor(R.color.KP_border_line_gray));

        initTitleRow();
        initRows();
    }

    private void initTitleRow() throws Resources.NotFoundException {
        // Three cells: my name, an empty middle cell and the opponent's name.
        mTitleRow = new TableRowView(getContext(), 3);
        mTitleRow.setBackgroundColor(getResources().getColor(R.color.KP_alternate_gray));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.titlerow_height), Gravity.TOP);
        params.topMargin= 1;
        params.leftMargin = 1;
        params.rightMargin = 1;
        params.bottomMargin = 1;
        addView(mTitleRow, params);

        String opponentName = "?";
        if (mOpponentProfile != null) {
            opponentName = mOpponentProfile.getDisplayName();
        }

        formatCell(mTitleRow.getCell(0), mMyProfile != null ? mMyProfile.getDisplayName() : "?");
        formatCell(mTitleRow.getCell(2), opponentName);
    }

    private void formatCell(TextView cell, String text) {
        cell.setText(text);
        cell.setTextAppearance(getContext(), R.style.KmResultRoundHeader);
        cell.setMaxLines(1);
        cell.setGravity(Gravity.CENTER);
    }

    private void initRows() throws Resources.NotFoundException {
        // init all rows, including values for rounds where the match does not have data yet for
        mRowViews = new TableRowView[mMatch.getNumRounds()];
        for (int i=0; i < mMatch.getNumRounds(); i++) {
            mRowViews[i] = new TableRowView(getContext(), 3);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.row_height), Gravity.TOP);
            // Each row sits below the title row and all earlier rows, with a 1-pixel gap after
            // each. For example, with a row height of 40 and a title height of 50, row 0 starts at
            // 51 and row 1 at 92.
            params.topMargin = (int)(i * (getResources().getDimension(R.dimen.row_height)+1) + getResources().getDimension(R.dimen.titlerow_height)+1);
            params.leftMargin = 1;
            params.rightMargin = 1;
            params.bottomMargin = 1;

            mRowViews[i].setBackgroundColor(Color.WHITE);
            mRowViews[i].getCell(1).setText(getResources().getString(R.string.match_RoundX, i + 1));
            addView(mRowViews[i], params);
        }
    }

    public void setData(int[] myPoints, int[] opponentPoints) {
        int myPointsToBeShown = myPoints.length;
        int opponentPointsToBeShown = opponentPoints.length;
        for (int i=0; i<mRowViews.length; i++) {
            TableRowView row = mRowViews[i];
            TextView view1 = row.getCell(0);
            TextView view2 = row.getCell(2);

            // Filling stops at the first round where either array has no entry; a warning is
            // logged and the later rows stay blank.
            if (i < myPointsToBeShown && i < opponentPointsToBeShown) {
                int myPts = myPoints[i];
                int otherPts = opponentPoints[i];

                setPointsAndTextAppearanceForCell(view1, myPts, otherPts);
                setPointsAndTextAppearanceForCell(view2, otherPts, myPts);
            } else {
                Timber.w("IndexOutOfBounds would happen: " + myPointsToBeShown + " or " + opponentPointsToBeShown + " < " + mRowViews.length);
                break;
            }
        }
    }

    private void setPointsAndTextAppearanceForCell(TextView view, int myPoints, int otherPoints) {
        // Negative points mean there is no score for that round and leave the cell empty. The won
        // style needs strictly more points and a non-negative opposing score: 3 against 2 is
        // highlighted, but 2 against 2 and 3 against −1 are not.
        if (myPoints >= 0) {
            view.setText(Integer.toString(myPoints));
            if (myPoints > otherPoints && otherPoints >= 0) {
                view.setTextAppearance(getContext(), R.style.KmResultRoundWonResultNumber);
            } else {
                view.setTextAppearance(getContext(), R.style.KmResultRoundResultNumber);
            }
        } else {
            view.setText("");
        }
    }

    /**
     * The only constructor takes attributes, as used when inflating from a layout, and the context
     * must be a MatchHolder.
     */
    public KMResultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (init()) {
            initWidgets();
        }
    }
}
