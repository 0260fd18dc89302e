/*
 * Shows one optional text field of the card editor as a description label followed by the entered
 * text, and hides itself while that text is empty. The raw text is kept separately, so getText
 * returns only the entered text, not the label. Editing goes through a dialog without the
 * correctness checkbox, and a long press offers a delete dialog that clears the text and so hides
 * the view again.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class CreateCardConTextView extends EditableTextview {

    private String mText;
    private String mDescription;
    private Context mContext;
    private String mDeleteDialogTitle;

    public CreateCardConTextView(final Context con, final AttributeSet attrs) {
        super(con, attrs);

        mContext = con;
        mText = "";
        mDescription = "";
        mDeleteDialogTitle = "";

        this.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                callDeleteDialog();
                return false;
            }
        });

        // Hidden until setText receives non-empty text.
        this.setVisibility(View.GONE);
    }

    public String getDeleteDialogTitle() {
        return mDeleteDialogTitle;
    }

    public void setDeleteDialogTitle(String mDeleteDialogTitle) {
        this.mDeleteDialogTitle = mDeleteDialogTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(final String mDescription) {
        this.mDescription = mDescription;
    }

    /**
     * Returns the raw text without the description prefix, so callers get the entered value rather
     * than the displayed string.
     */
    @Override
    public CharSequence getText() {
        return mText;
    }

    /**
     * The description is baked in here, so setDescription must come before setText, and a later
     * description change shows only after the next setText. Example: description "Note" and text
     * "abc" display "Note\tabc" with the background color on the first four characters. Both
     * values must be non-null because their lengths are read.
     */
    public void setText(final String text) {
        mText = text;
        final SpannableStringBuilder t = new SpannableStringBuilder();
        t.append(mDescription);
        t.append("\t" + mText);
        t.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.bottom_bar_gray)), 0, mDescription.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (mText.length() == 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }

        super.setText(t);
    }

    @Override
    protected void callEditDialog(){
        final KPAlertDialog.Builder alert = new KPAlertDialog.Builder(mContext);
        alert.setTitle(getEditDialogTitle());

        final View v = inflate(mContext, R.layout.edit_dialog_layout, null);

        final EditText input = (EditText) v.findViewById(R.id.edittext);
        input.setTag("TAG_SKINNABLE_EDIT_TEXT");

        final View ckContainer = v.findViewById(R.id.checkbox_container);
        // The correctness checkbox does not apply to this field.
        ckContainer.setVisibility(View.GONE);

        if (isVirgin()) {
            input.setHint(getText());
        } else {
            input.setText(getText());
        }

        if (getLimit() > 0) {
            input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getLimit()) });
        }
        alert.setPositiveButton(getResources().getString(R.string.btn_ok), (dialog, whichButton) -> {
            // Empty input is ignored, so this dialog cannot clear the text; the delete dialog does
            // that. Only a non-empty confirmation clears the virgin state.
            if (!input.getText().toString().equals("")) {
                // do not set text to empty strings if this is virgin
                setText(input.getText().toString());
                setVirgin(false);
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
        new KPAlertDialog.Builder(mContext)
                .setTitle(mDeleteDialogTitle)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> setText(""))
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                    // do nothing
                }).setView(new View(mContext))
                .setIcon(NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(mContext, NeoIconKey.CREATECARD_EDIT, NeoIconColorType.ON_PRIMARY))
                .show(SkinDialogHelper.getInstance());
    }

}
