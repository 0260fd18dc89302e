/*
 * Shows an index entry as a title plus a body text that starts collapsed to one ellipsized line
 * and expands when the image container is tapped. After each measure pass, onMeasure decides
 * whether the toggle is shown and clickable by comparing the full text width with the text view's
 * inner width. The click listener flips isExtended together with the text style, line mode and
 * plus/minus image.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.rsa_legacy.ArabicUtilities;

public class IndexEntry extends LinearLayout {
    private TextView mTitleView;
    private TextView mTextView;
    private ImageView mImageView;
    private LinearLayout mImgContainer;
    private Context mContext;
    /**
     * True while the body text spans multiple lines; starts false to match the single-line setup
     * above.
     */
    private boolean isExtended;
    public IndexEntry(Context context,AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.index_entry_layout, this);

        mContext = context;
        mTitleView = (TextView) findViewById(R.id.title);
        mTextView = (TextView) findViewById(R.id.text);
        mImageView = (ImageView) findViewById(R.id.index_extend_img_view);
        mImgContainer = (LinearLayout) findViewById(R.id.index_extend_img_layout);

        //Set Text View
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        isExtended = false;

        mImgContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isExtended){
                    mImageView.setImageDrawable(getResources().getDrawable(R.drawable.index_plus));
                    mTextView.setTextAppearance(getContext(), R.style.KPIndexEntryText_reduced);
                    mTextView.setSingleLine(true);
                    mTextView.setEllipsize(TextUtils.TruncateAt.END);
                    isExtended = false;
                }else{
                    mImageView.setImageDrawable(getResources().getDrawable(R.drawable.index_minus));
                    mTextView.setTextAppearance(getContext(), R.style.KPIndexEntryText);
                    mTextView.setSingleLine(false);
                    mTextView.setEllipsize(null);
                    isExtended = true;
                }
            }
        });
    }

    public void setTitle(CharSequence title){
        mTitleView.setText(title);
        ArabicUtilities.getArabicEnabledTextView(mContext, mTitleView);
    }

    public CharSequence getTitle(){
        return mTitleView.getText();
    }

    public void setText(CharSequence text){
        // Replaces each [[...]] marker with six underscores; the match is non-greedy, so "a [[x]]
        // b [[y]]" becomes "a ______ b ______" rather than one blank over both. text must not be
        // null.
        String result = text.toString().replaceAll("\\[\\[(.*?)\\]\\]", "______");
        mTextView.setText(result);
        ArabicUtilities.getArabicEnabledTextView(mContext, mTextView);
    }

    public CharSequence getText(){
        return mTextView.getText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so getMeasuredWidth is current; the test uses the whole text
        // on one line, so an expanded long text keeps its toggle for collapsing. INVISIBLE rather
        // than GONE keeps the image's space in the layout.
        if(isTooLarge(mTextView.getText().toString(), mTextView)){
            mImageView.setVisibility(VISIBLE);
            mImgContainer.setEnabled(true);
        }else{
            mImageView.setVisibility(INVISIBLE);
            mImgContainer.setEnabled(false);
        }
    }

    private boolean isTooLarge(String text, TextView newTextView) {
        float textWidth = newTextView.getPaint().measureText(text);
        // Example: text 300 px wide in a view measured 320 px with 10 px padding each side gives
        // 300 >= 300, so it counts as too large.
        return (textWidth >= (newTextView.getMeasuredWidth() - newTextView.getPaddingLeft() - newTextView.getPaddingRight()));
    }
}
