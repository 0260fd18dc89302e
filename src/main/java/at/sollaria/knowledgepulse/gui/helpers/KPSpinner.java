/*
 * Label-and-value view that acts as a dropdown. A tap runs a custom click listener if one is set.
 * Otherwise, with an item list from a string-array resource or a String array, it opens a
 * single-choice dialog whose pick sets the text and the selected index and notifies the
 * item-selected listener.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;

import java.util.Arrays;

import timber.log.Timber;

public class KPSpinner extends LinearLayout {

    ArrayAdapter<CharSequence> adapter;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    /**
     * -1 means no resource array is set; when one is, it takes precedence over mItems everywhere.
     */
    private int mItemsId = -1;
    private String[] mItems;
    /**
     * Index of the checked entry in the dialog; -1 means none is checked.
     */
    private int mSelectedIndex = -1;
    private OnClickListener mOnClickListener;
    private TextView mTitleView;
    private TextView mTextView;

    public KPSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.kp_spinner_layout, this);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KPSpinner);

        mTitleView = (TextView) findViewById(R.id.title);
        mTextView = (TextView) findViewById(R.id.text);
        // Index 0 of the KPSpinner styleable holds the label and index 1 the text; missing values
        // fall back to "TITLE" and "TEXT".
        String label = a.getString(0);
        String text = a.getString(1);
        a.recycle();
        mTitleView.setText(label != null ? label : "TITLE");
        mTextView.setText(text != null ? text : "TEXT");

        // Registered through super because this class overrides setOnClickListener to only store
        // the listener; this handler is therefore the single dispatcher for taps.
        super.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // prefer custom listener as first option
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                // assume preset list is second option
                else if (mItemsId != -1 || mItems != null) {
                    KPAlertDialog.Builder dialogBuilder = new KPAlertDialog.Builder(context);
                    dialogBuilder.setTitle(getLabelText());
                    final String[] items = (mItemsId != -1)
                            ? getResources().getStringArray(mItemsId)
                            :mItems;
                    KPSingleChoiceListAdapter choicesAdapter = new KPSingleChoiceListAdapter(context,
                            items);
                    dialogBuilder.setSingleChoiceItems(
                            choicesAdapter,
                            mSelectedIndex,
                            (dialog, which) -> {
                                Timber.d("%s", which);
                                KPSpinner.this.setText(items[which]);
                                mSelectedIndex = which;
                                if (mOnItemSelectedListener != null) {
                                    // Listeners get null for the parent and the view and 0 for the
                                    // id; only the position is meaningful.
                                    mOnItemSelectedListener.onItemSelected(null, null, which, 0);
                                }
                                dialog.dismiss();
                            }
                    );
                    dialogBuilder.show(SkinDialogHelper.getInstance());
                }
            }
        });
    }

    public void setItems(int resourceId) {
        mItemsId = resourceId;
    }

    public void setItems(String[] items) {
        mItems = items;
    }

    /**
     * The index must be in range for the active item array, otherwise get or the array access
     * throws. With no item list, only the index is stored.
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        if (mItemsId != -1 || mItems != null) {
            if (mItemsId != -1) {
                String selection = Arrays.asList(getResources().getStringArray(mItemsId)).get(index);
                setText(selection);
            } else if (mItems != null) {
                setText(mItems[index]);
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mOnClickListener = l;
    }

    public void setText(String text) {
        mTextView.setText(text != null ? text : "");
        // Only a resource array re-derives the index, giving -1 for text not in it; with mItems
        // the index is left unchanged.
        if (text != null && mItemsId != -1) {
            mSelectedIndex = Arrays.asList(getResources().getStringArray(mItemsId)).indexOf(text);
        }
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public String getLabelText() {
        return (String) mTitleView.getText();
    }

    public void setLabelText(String text) {
        mTitleView.setText(text);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        this.mOnItemSelectedListener = l;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Both texts turn gray when disabled and black when enabled.
        mTitleView.setTextColor(enabled? Color.BLACK : Color.GRAY);
        mTextView.setTextColor(!enabled? Color.GRAY : Color.BLACK);
    }

}
