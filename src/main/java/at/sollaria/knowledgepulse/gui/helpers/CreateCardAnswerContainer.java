/*
 * Manages the answer-entry area of the card editor as a vertical list: one hidden free-text field
 * used for vocabulary cards, followed by two to five CreateCardAnswerView rows used for
 * multiple-choice cards. setCardType decides which of these is visible. The rows report edits
 * through a shared listener and call requestAnswerStateUpdate, which keeps one unset row available
 * while fewer than five rows exist. removeView renumbers the default labels of unset rows after a
 * deletion. validate checks the entries for the current card type and appends messages to a
 * caller's report, and getAnswers with getAnswerCorrectness turn the rows into parallel lists for
 * saving.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.CardType;

import java.util.ArrayList;
import java.util.List;

public class CreateCardAnswerContainer extends LinearLayout {
    /**
     * Maximum length passed to every row and to the free-text field; a row applies it as an input
     * length filter in its edit dialog.
     */
    private static final int ANSWER_LENGTH_LIMIT = 200;
    private Context mContext;
    private CardType mCardType;
    /**
     * Outside listener set through setUpdateListener; stays null until then, and rows created
     * earlier still reach it because the forwarder below reads this field on each click.
     */
    private View.OnClickListener mUpdateListener = null;

    /**
     * Single forwarding listener handed to every row, so setting the outer listener later also
     * takes effect for rows that already exist.
     */
    private View.OnClickListener updateListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {

            if (mUpdateListener != null) {
                mUpdateListener.onClick(v);
            }
        }
    };

    public CreateCardAnswerContainer(final Context con, final AttributeSet attr) {
        super(con, attr);

        mContext = con;
        mCardType = CardType.MCMS;
        this.setOrientation(LinearLayout.VERTICAL);
        // Must run after mCardType is set, because the new rows read it to choose multi- or
        // single-select; with the initial MCMS they start as multi-select.
        this.initAnswers();
    }

    private void initAnswers() {
        // The free-text field is always child 0 and starts hidden; setCardType shows it only for
        // VOC.
        final EditableTextview tv = new EditableTextview(mContext, null);
        tv.setLimit(ANSWER_LENGTH_LIMIT);
        tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
        // The context must be an Activity or the cast fails; the display density converts dp to
        // pixels, e.g. 20 dp of bottom padding becomes 40 px at density 2.0.
        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        tv.setPadding(0, 0, 0, (int) (20 * metrics.density));
        tv.setVisibility(GONE);
        tv.setEditDialogTitle(getResources().getString(R.string.CCard_EditAnswer));
        tv.setText(this.getResources().getString(R.string.CCard_EditAnswer));
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        p.setMargins((int) (10 * metrics.density), (int) (10 * metrics.density), (int) (10 * metrics.density),
                (int) (10 * metrics.density));
        this.addView(tv, p);

        // add two default answers
        for (int i = 1; i < 3; i++) {
            // Default rows are labelled 1 and 2 through the format string and stay in TickState
            // NONE until edited, so they count as empty slots.
            final CreateCardAnswerView ccav = new CreateCardAnswerView(mContext, mCardType.equals(CardType.MCMS));
            ccav.setText(mContext.getResources().getString(R.string.CCard_Answer_X_DefaultText, i) /* default text */);
            ccav.setLimit(ANSWER_LENGTH_LIMIT);
            ccav.setUpdateListener(updateListener);

            final LayoutParams pa = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.addView(ccav, pa);
        }

    }

    public CardType getCardType() {
        return mCardType;
    }

    public void setCardType(final CardType mCardType) {
        this.mCardType = mCardType;

        // Both multiple-choice types show the rows and hide the free-text field; only the row mode
        // differs, MCMS giving multi-select and MCSS single-select.
        if (mCardType == CardType.MCMS || mCardType == CardType.MCSS) {
            this.setVisibility(VISIBLE);
            // get all views:
            for (int i = 0; i < this.getChildCount(); i++) {
                final View v = getChildAt(i);
                if (v instanceof CreateCardAnswerView) {
                    v.setVisibility(VISIBLE);
                    ((CreateCardAnswerView) v).setMultiSelect(mCardType.equals(CardType.MCMS));
                    v.postInvalidate();
                } else if (v instanceof EditableTextview) {
                    v.setVisibility(GONE);
                }
            }
        } else if (mCardType == CardType.VOC) {
            this.setVisibility(VISIBLE);
            // get all views:
            for (int i = 0; i < this.getChildCount(); i++) {
                final View v = getChildAt(i);
                if (v instanceof CreateCardAnswerView) {
                    v.setVisibility(GONE);
                } else if (v instanceof EditableTextview) {
                    v.setVisibility(VISIBLE);
                }
            }
        } else {
            this.setVisibility(GONE);
        }

        this.postInvalidate();
    }

    /**
     * Counts rows and unset rows; a new unset row is appended only when every row is set and fewer
     * than five exist. Example: two set rows give cnt 2 and noneCnt 0, so a third row labelled 3
     * is added; with five set rows nothing is added.
     */
    public void requestAnswerStateUpdate() {
        int cnt = 0;
        int noneCnt = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            final View childAt = this.getChildAt(i);
            if (childAt instanceof CreateCardAnswerView) {
                final CreateCardAnswerView childAtA = (CreateCardAnswerView) childAt;
                cnt++;

                if (childAtA.getTickState() == CreateCardAnswerView.TickState.NONE) {
                    noneCnt++;
                }
            }
        }

        if (cnt < 5 && noneCnt == 0) {
            // add new view and check if there is still a slot left
            final CreateCardAnswerView ccav = new CreateCardAnswerView(mContext, mCardType.equals(CardType.MCMS));
            ccav.setText(mContext.getResources().getString(R.string.CCard_Answer_X_DefaultText, cnt + 1)
                    /* default text */);
            ccav.setLimit(ANSWER_LENGTH_LIMIT);
            ccav.setUpdateListener(updateListener);
            this.addView(ccav, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Turns every CORRECT row into WRONG so a single-select answer can then be marked correct
     * alone; each setTickState call also fires the update listener.
     */
    void clearAllCorrectAnswers() {
        for (int i = 0; i < this.getChildCount(); i++) {
            final View childAt = this.getChildAt(i);
            if (childAt instanceof CreateCardAnswerView) {
                final CreateCardAnswerView childAtA = (CreateCardAnswerView) childAt;

                if (childAtA.getTickState() == CreateCardAnswerView.TickState.CORRECT) {
                    // clear all correct answers
                    childAtA.setTickState(CreateCardAnswerView.TickState.WRONG);
                }
            }
        }
    }

    /**
     * Counts only set rows, excluding placeholders; the row's long-click handler allows deletion
     * only while this is above two.
     */
    public int getAnswerCount() {
        int cnt = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.getChildAt(i) instanceof CreateCardAnswerView) {
                if (((CreateCardAnswerView) this.getChildAt(i)).getTickState() != CreateCardAnswerView.TickState.NONE) {
                    cnt++;
                }
            }
        }
        return cnt;
    }

    /**
     * After removal, unset rows are relabelled by their new position among rows: with set rows A
     * and B and an unset third row, removing A makes the unset row second, so it is labelled 2. A
     * new empty slot is then added if needed.
     */
    @Override
    public void removeView(final View view) {
        super.removeView(view);

        // get remaining views and change default texts accordingly
        int id = 0;
        for (int j = 0; j < this.getChildCount(); j++) {
            final View childAt = this.getChildAt(j);
            if (childAt instanceof CreateCardAnswerView) {
                final CreateCardAnswerView childAtA = (CreateCardAnswerView) childAt;

                id++;
                if (childAtA.getTickState() == CreateCardAnswerView.TickState.NONE) {
                    childAtA.setText(mContext.getResources().getString(R.string.CCard_Answer_X_DefaultText, id)
                            /* default text */);
                }
            }
        }

        this.requestAnswerStateUpdate();
    }

    /**
     * Opens the edit dialog of the first unset row by simulating a click on it; does nothing when
     * every row is set.
     */
    public void doAddAnswer() {
        // find the next free empty field
        for (int i = 0; i < this.getChildCount(); i++) {
            final View childAt = this.getChildAt(i);
            if ((childAt instanceof CreateCardAnswerView)
                    && (((CreateCardAnswerView) childAt).getTickState() == CreateCardAnswerView.TickState.NONE)) {
                // set updatelistener on new view;
                ((CreateCardAnswerView) getChildAt(i)).setUpdateListener(updateListener);
                getChildAt(i).performClick();

                return;
            }
        }
    }

    public boolean validate(final StringBuilder report) {
        switch (mCardType) {
            case MCMS:
                return validateMC(report);

            case MCSS:
                // Non-short-circuit & so both checks run and both can append messages even when
                // the first fails.
                return validateMC(report) & validateSS(report);

            case VOC:
                return validateVOC(report);

            default:
                return true;
        }
    }

    /**
     * Only the first free-text field is checked and the method returns right after it; it fails
     * when the field was never edited or is empty. Without any free-text child it returns false.
     */
    private boolean validateVOC(final StringBuilder report) {
        boolean hasError = false;
        // vocabulary questions do not have any special validation
        // we need to check only that there is at least one answer (however this is implicitly valid due to the
        // number of editable fields:
        for (int j = 0; j < this.getChildCount(); j++) {
            final View v = getChildAt(j);
            if (v instanceof EditableTextview) {
                final EditableTextview ev = ((EditableTextview) v);
                if (ev.isVirgin() || ev.getText().equals("")) {
                    hasError = true;
                    report.append(getResources().getString(R.string.CCard_ValidationMsg_UnsetVocAnswer) + "\n");
                }

                return !hasError;
            }

        }

        return false;
    }

    /**
     * Single select needs exactly one CORRECT row; zero and more than one each append their own
     * message, and only a count of one returns true.
     */
    private boolean validateSS(final StringBuilder report) {
        boolean hasError = false;
        // for single select, we need to check if there is exactly one correct answer.

        int correctCnt = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            final View childAt = this.getChildAt(i);
            if ((childAt instanceof CreateCardAnswerView)) {
                final CreateCardAnswerView childAtA = (CreateCardAnswerView) childAt;

                if (childAtA.getTickState() == CreateCardAnswerView.TickState.CORRECT) {
                    correctCnt++;
                }
            }
        }

        if (correctCnt == 0) {
            hasError = true;
            report.append(getResources().getString(R.string.CCard_ValidationMsg_NoCorrectAnswerForSSQuestion) + "\n");
        }

        if (correctCnt > 1) {
            hasError = true;
            report.append(getResources().getString(R.string.CCard_ValidationMsg_MoreThanOneCorrectAnswerForSSQuestion)
                    + "\n");
        }

        return correctCnt == 1;
    }

    /**
     * cnt is the 1-based position of each row. The first two rows must be set; an unset one among
     * them is reported with its position and skips the empty-text check. Later unset rows are
     * ignored, while every set row needs non-empty text. Example: rows set, NONE, NONE report only
     * position 2 and fail.
     */
    private boolean validateMC(final StringBuilder report) {
        boolean hasError = false;
        int cnt = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            final View childAt = this.getChildAt(i);
            if ((childAt instanceof CreateCardAnswerView)) {
                final CreateCardAnswerView childAtA = (CreateCardAnswerView) childAt;

                cnt++;

                if ((cnt < 3) && (childAtA.getTickState() == CreateCardAnswerView.TickState.NONE)) {
                    hasError = true;
                    report.append(getResources().getString(R.string.CCard_ValidationMsg_UnsetAnswerX, cnt) + "\n");
                    continue;
                }

                if ((childAtA.getTickState() != CreateCardAnswerView.TickState.NONE)
                        && childAtA.getText().equals("")) {
                    hasError = true;
                    report.append(getResources().getString(R.string.CCard_ValidationMsg_EmptyTextOfAnswerX, cnt) + "\n");
                }
            }
        }

        return !hasError;

    }

    /**
     * For multiple-choice types, collects the text of set rows in order; for VOC, the free-text
     * field's text. Other types give an empty list.
     */
    public List<String> getAnswers() {
        final List<String> res = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            if (((mCardType == CardType.MCSS) || (mCardType == CardType.MCMS))
                    && ((this.getChildAt(i) instanceof CreateCardAnswerView)) && (
                    ((CreateCardAnswerView) this.getChildAt(i)).getTickState() != CreateCardAnswerView.TickState.NONE)) {
                res.add(((CreateCardAnswerView) this.getChildAt(i)).getText());
            } else if ((mCardType == CardType.VOC) && ((this.getChildAt(i) instanceof EditableTextview))) {
                res.add(((EditableTextview) this.getChildAt(i)).getText().toString());
            }
        }

        return res;
    }

    /**
     * Parallel to getAnswers for multiple-choice types, true where a set row is CORRECT. For VOC
     * it returns null on reaching the free-text field, which is child 0.
     */
    public List<Boolean> getAnswerCorrectness() {
        final List<Boolean> res = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            if (((mCardType == CardType.MCSS) || (mCardType == CardType.MCMS))
                    && ((this.getChildAt(i) instanceof CreateCardAnswerView)) && (
                    ((CreateCardAnswerView) this.getChildAt(i)).getTickState() != CreateCardAnswerView.TickState.NONE)) {
                res.add(
                        ((CreateCardAnswerView) this.getChildAt(i)).getTickState()
                                == CreateCardAnswerView.TickState.CORRECT);
            } else if ((mCardType == CardType.VOC) && ((this.getChildAt(i) instanceof EditableTextview))) {
                return null;
            }
        }

        return res;
    }

    public void setUpdateListener(final OnClickListener cl) {
        mUpdateListener = cl;
    }
}
