/*
 * Draws one answer row of the card editor and lets the user edit or delete it through dialogs. Two
 * layouts, a checkbox row and a radio-button row, are inflated but never added as children; the
 * view measures and lays out both itself and draws only the one matching the multi-select flag, so
 * switching modes needs only a redraw. Text and tick state are written to both layouts so they
 * stay in step. Changes reach the parent CreateCardAnswerContainer through the update listener and
 * direct calls to its requestAnswerStateUpdate, clearAllCorrectAnswers and removeView.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.rsa_legacy.ArabicUtilities;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.ColorKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class CreateCardAnswerView extends View {
    private boolean mMultiSelect;
    private View mMCMSAnswerView;
    private View mMCSSAnswerView;
    private String mText;
    private int mLimit;
    private Context mContext;
    /**
     * NONE marks a placeholder slot that was never confirmed; the edit dialog sets CORRECT or
     * WRONG from its checkbox.
     */
    public enum TickState {
        NONE, CORRECT, WRONG
    }
    private TickState mTickState;
    private OnClickListener updateListener = null;

    /**
     * The attributes are ignored and the row starts in multi-select mode.
     */
    public CreateCardAnswerView(final Context con, final AttributeSet attr) {
        this(con, true);
    }

    public CreateCardAnswerView(final Context con, final boolean multiselect) {
        super(con);
        mContext = con;
        // -1 means no limit; the edit dialog adds a length filter only for values above zero.
        mLimit = -1;
        mTickState = TickState.NONE;
        this.setMultiSelect(multiselect);
        mMCMSAnswerView = inflate(con, R.layout.mcms_answer, null);
        mMCSSAnswerView = inflate(con, R.layout.mcss_answer, null);

        final NeoSkinningHelper skinningHelper = NeoSkinningHelper.Companion.getInstance();
        final Integer separatorlineColor = skinningHelper.getFallbackIntegerResource(ColorKey.NEO_COCKPIT_DIVIDER_COLOR);

        mMCMSAnswerView.findViewById(R.id.separatorLine).setBackgroundColor(separatorlineColor);
        mMCSSAnswerView.findViewById(R.id.separatorLine).setBackgroundColor(separatorlineColor);

        // A click opens the edit dialog; the container's doAddAnswer relies on this through
        // performClick.
        this.setClickable(true);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                callEditDialog();
            }
        });

        this.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(final View v) {
                // check if we can remove the item:
                if (getTickState() != TickState.NONE) {
                    // we only ask for deletion when this is really bound to an initialized answer;
                    if (getParent() instanceof CreateCardAnswerContainer) {
                        // Deletion is offered only for a set row whose container holds more than
                        // two set answers, so a card keeps at least two; otherwise false leaves
                        // the long press unconsumed.
                        if (((CreateCardAnswerContainer) getParent()).getAnswerCount() > 2) {
                            callDeleteDialog();
                            return true;
                        }
                    }
                }

                return false;
            }
        });
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Both layouts get the same measure specs so either can be drawn; the reported size is
        // always the checkbox layout's.
        mMCMSAnswerView.measure(widthMeasureSpec, heightMeasureSpec);
        mMCSSAnswerView.measure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(mMCMSAnswerView.getMeasuredWidth(), mMCMSAnswerView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        mMCMSAnswerView.layout(l, t, r, b);
        mMCSSAnswerView.layout(l, t, r, b);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.isMulitSelect()) {
            mMCMSAnswerView.draw(canvas);
        } else {
            mMCSSAnswerView.draw(canvas);
        }
    }

    public void setMultiSelect(final boolean mMultiSelect) {
        this.mMultiSelect = mMultiSelect;
    }

    public boolean isMulitSelect() {
        return mMultiSelect;
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLimit(final int mLimit) {
        this.mLimit = mLimit;
    }

    public String getText() {
        return mText;
    }

    /**
     * requestLayout because new text can change the row height, which is taken from the inner
     * layouts.
     */
    public void setText(final String mText) {
        this.mText = mText;
        ((TextView) mMCMSAnswerView.findViewById(R.id.mcms_answer_checkbox)).setText(this.mText);
        ((TextView) mMCSSAnswerView.findViewById(R.id.mcss_answer_radiobutton)).setText(this.mText);

        ArabicUtilities.getArabicEnabledTextView(mContext,
                (TextView) mMCMSAnswerView.findViewById(R.id.mcms_answer_checkbox));
        ArabicUtilities.getArabicEnabledTextView(mContext,
                (TextView) mMCSSAnswerView.findViewById(R.id.mcss_answer_radiobutton));

        this.requestLayout();
    }

    public TickState getTickState() {
        return mTickState;
    }

    /**
     * Both button drawables are swapped so the row looks right in either mode; the listener fires
     * on every call, including resets made by clearAllCorrectAnswers.
     */
    public void setTickState(final TickState mTickState) {
        final CustomCheckBox cb = (CustomCheckBox) mMCMSAnswerView.findViewById(R.id.mcms_answer_checkbox);
        final CustomRadioButton rb = (CustomRadioButton) mMCSSAnswerView.findViewById(R.id.mcss_answer_radiobutton);
        final Resources res = mContext.getResources();
        switch (mTickState) {
            case NONE:
                cb.setButtonDrawable(res.getDrawable(R.drawable.card_cb_empty));
                rb.setButtonDrawable(res.getDrawable(R.drawable.card_rb_empty));
                break;

            case CORRECT:
                cb.setButtonDrawable(res.getDrawable(R.drawable.card_cb_correct));
                rb.setButtonDrawable(res.getDrawable(R.drawable.card_rb_correct));
                break;

            case WRONG:
                cb.setButtonDrawable(res.getDrawable(R.drawable.card_cb_wrong));
                rb.setButtonDrawable(res.getDrawable(R.drawable.card_rb_wrong));
                break;

            default:
                break;
        }

        this.mTickState = mTickState;

        if (updateListener != null) {
            updateListener.onClick(this);
        }
        invalidate();
    }

    private void callEditDialog() {
        final KPAlertDialog.Builder alert = new KPAlertDialog.Builder(mContext);
        alert.setTitle(getResources().getString(R.string.CCard_EditAnswer));
        final View v = inflate(mContext, R.layout.edit_dialog_layout, null);

        final EditText input = (EditText) v.findViewById(R.id.edittext);
        input.setTag("TAG_SKINNABLE_EDIT_TEXT");

        final CheckBox ck = (CheckBox) v.findViewById(R.id.checkbox);

        ArabicUtilities.getArabicEnabledTextView(mContext, ck);

        // A set row shows its text for editing and its correctness in the checkbox; an unset row
        // shows its default label only as a hint, so confirming without typing stores an empty
        // text, which validateMC then reports.
        if (getTickState() != TickState.NONE) {
            input.setText(getText());
            ck.setChecked(getTickState() == TickState.CORRECT);
        } else {
            input.setHint(getText());
        }

        if (getLimit() > 0) {
            input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getLimit()) });
        }
        alert.setPositiveButton(getResources().getString(R.string.btn_ok), (dialog, whichButton) -> {
            if (getParent() instanceof CreateCardAnswerContainer) {
                // In single-select mode, checking the box first turns every correct row to WRONG;
                // this runs before the tick state is set below, so this row ends up the only
                // CORRECT one.
                if ((!isMulitSelect()) && ck.isChecked()) {
                    // we are in SS mode and the checkbox is checked
                    ((CreateCardAnswerContainer) getParent()).clearAllCorrectAnswers();
                }
            }
            // Surrounding whitespace is trimmed, so input of only spaces becomes empty.
            setText(input.getText().toString().trim());

            if (ck.isChecked()) {
                setTickState(TickState.CORRECT);
            } else {
                setTickState(TickState.WRONG);
            }

            // Once this row is set, the container may append a fresh unset row.
            if (getParent() instanceof CreateCardAnswerContainer) {
                ((CreateCardAnswerContainer) getParent()).requestAnswerStateUpdate();
            }
        });
        alert.setNegativeButton(getResources().getString(R.string.btn_cancel), (dialog, whichButton) -> {
            // Canceled.
        });
        alert.setIcon(NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(mContext, NeoIconKey.CREATECARD_EDIT, NeoIconColorType.ON_PRIMARY));
        alert.setView(v);
        final KPAlertDialog ad = alert.create();

        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(ad);

        ad.show();
    }

    private void callDeleteDialog() {
        final KPAlertDialog ad = new KPAlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.CCard_deleteAnswer))
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // When the parent is a CreateCardAnswerContainer, its removeView override
                        // renumbers remaining unset rows and may add an empty slot; the listener
                        // is told afterwards, with this detached row as argument.
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(CreateCardAnswerView.this);

                            if (updateListener != null) {
                                updateListener.onClick(CreateCardAnswerView.this);
                            }
                        }
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // do nothing
                    }
                }).setView(new View(mContext))
                .setIcon(NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(mContext, NeoIconKey.CREATECARD_EDIT, NeoIconColorType.ON_PRIMARY)).create();

        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(ad);

        ad.show();
    }

    public void setUpdateListener(final OnClickListener updateListener) {
        this.updateListener = updateListener;
    }

}
