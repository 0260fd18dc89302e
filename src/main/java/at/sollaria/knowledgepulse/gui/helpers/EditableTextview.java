/*
 * Text view that opens an edit dialog on each click and copies the confirmed text back into
 * itself. The constructor wires the click to callEditDialog. isVirgin starts true, so the first
 * dialog shows the current text only as a hint; the first accepted non-blank entry clears the
 * flag, and later dialogs prefill the text for editing. The title and the limit are read when the
 * dialog is built, so they must be set before the click they should affect.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.rsa_legacy.ArabicUtilities;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class EditableTextview extends AppCompatTextView {
    private Context mContext;
    private boolean isVirgin;
    private String mEditDialogTitle;
    /**
     * Maximum input length; −1, or any value of 0 or less, means no length filter is installed.
     */
    private int mLimit = -1;

    public EditableTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.setClickable(true);
        this.isVirgin = true;

        this.setOnClickListener(view -> callEditDialog());
    }

    public EditableTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLimit(int limit) {
        this.mLimit = limit;
    }

    public boolean isVirgin() {
        return isVirgin;
    }

    protected void setVirgin(boolean isVirgin) {
        this.isVirgin = isVirgin;
    }

    public String getEditDialogTitle() {
        return mEditDialogTitle;
    }

    public void setEditDialogTitle(String editDialogTitle) {
        this.mEditDialogTitle = editDialogTitle;
    }

    protected void callEditDialog() {
        KPAlertDialog.Builder builder = new KPAlertDialog.Builder(mContext);
        builder.setTitle(mEditDialogTitle);
        View editLayout = inflate(mContext, R.layout.edit_dialog_layout, null);

        final EditText editText = editLayout.findViewById(R.id.edittext);
        editText.setTag("TAG_SKINNABLE_EDIT_TEXT");

        editLayout.findViewById(R.id.checkbox_container).setVisibility(View.GONE);
        CheckBox checkBox = editLayout.findViewById(R.id.checkbox);
        ArabicUtilities.getArabicEnabledTextView(mContext, checkBox);

        if (isVirgin) {
            editText.setHint(getText());
        } else {
            editText.setText(getText());
        }

        // A limit of 20 installs a single 20-character LengthFilter, which replaces any filters
        // the layout gave the field.
        if (getLimit() > 0) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(getLimit());
            editText.setFilters(fArray);
        }

        builder.setPositiveButton(getResources().getString(R.string.btn_ok), (dialog, which) -> {
            // Blank or whitespace-only input changes nothing and keeps the virgin state; otherwise
            // the trimmed text is set, so "  abc " becomes "abc".
            if (!editText.getText().toString().trim().equals("")) {
                setText(editText.getText().toString().trim());
                isVirgin = false;
            }
        });
        // Cancel only closes the dialog.
        builder.setNegativeButton(getResources().getString(R.string.btn_cancel), (dialog, which) -> {
        });
        builder.setIcon(NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(mContext, NeoIconKey.CREATECARD_EDIT, NeoIconColorType.ON_PRIMARY));

        builder.setView(editLayout);
        KPAlertDialog mAlertDialog = builder.create();
        // The skin is applied to the built dialog before it is shown.
        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(mAlertDialog);
        editText.requestFocus();
        mAlertDialog.show();
    }
}
