/*
 * A button that paints an inflated lesson row (title, icon, percentage, progress bar, finished
 * icon) instead of its own content. The row is inflated without a parent and never added as a
 * child, so onMeasure, onLayout and onDraw hand it the button's sizes, bounds and canvas by hand.
 * setLesson fills the row from a Lesson. The active-lesson flag it stores feeds the custom
 * drawable state.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.gui.KPProgressBar;
import at.sollaria.knowledgepulse.helpers.LessonUtil;

public class LessonButton extends androidx.appcompat.widget.AppCompatButton {

    /**
     * Extra drawable state that is merged in while the lesson is active, so selectors can style
     * the active lesson.
     */
    private static final int[] IS_ACTIVE_LESSON_STATE_SET = {R.attr.state_activeLesson};

    private TextView mTitleTextView;
    private KPProgressBar mProgressBar;
    private ImageView mImgView;
    private TextView mTvLessonprogress;
    private View mLayout;
    private Lesson mLesson;
    private ImageView mIvFinishedIcon;
    private boolean mIsActiveLesson;

    public LessonButton(Context context) {
        super(context);
        init(context);
    }

    public LessonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With a null root the row gets no layout params from a parent and stays detached from the
        // view tree.
        mLayout = LayoutInflater.from(context).inflate(R.layout.lesson_button_compound_layout, null);

        setPadding(0, 0, 0, 0);

        mTitleTextView = mLayout.findViewById(R.id.title);
        // The first matching state set wins: enabled views get black text, and every other state
        // falls through to the empty set and gets gray.
        ColorStateList colorStateList = new ColorStateList(new int[][]{ENABLED_STATE_SET,EMPTY_STATE_SET}, new int[]{
                    context.getResources().getColor(R.color.black),
                    context.getResources().getColor(R.color.KP_gray_font)});

        mTitleTextView.setTextColor(colorStateList);

        mImgView = mLayout.findViewById(R.id.listitem_icon);
        mTvLessonprogress = mLayout.findViewById(R.id.tvLessonprogress);
        mProgressBar = mLayout.findViewById(R.id.lessonbutton_progressbar);
        mTvLessonprogress.setTextColor(colorStateList);
        mIvFinishedIcon = mLayout.findViewById(R.id.iv_finished_icon);
    }


    public void setLesson(Lesson l, boolean isActiveLesson) {
        mLesson = l;
        mTitleTextView.setText(l.getTitle());
        // Completion is a fraction scaled to a whole percent; for example, 0.456 becomes 46 and
        // shows "46%".
        int completion = (int) Math.round(mLesson.getProgress().getCompletion() * 100.0);
        mTvLessonprogress.setText(completion + "%");
        mProgressBar.setProgress(completion);
        mIsActiveLesson = isActiveLesson;
        if(isActiveLesson){
            mTitleTextView.setTypeface(null, Typeface.BOLD);
            mTvLessonprogress.setTypeface(null, Typeface.BOLD);
        }else{
            mTitleTextView.setTypeface(null, Typeface.NORMAL);
            mTvLessonprogress.setTypeface(null, Typeface.NORMAL);
        }

        // Test-strategy lessons show no percentage and no bar, only the finished icon once the
        // lesson is complete. Other lessons never show that icon.
        if (mLesson.isTestStrategy()){
            mTvLessonprogress.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            if(LessonUtil.isLessonComplete(mLesson)){
                mIvFinishedIcon.setVisibility(VISIBLE);
            }else{
                mIvFinishedIcon.setVisibility(GONE);

            }
        }else{
            mTvLessonprogress.setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
            mIvFinishedIcon.setVisibility(GONE);
        }
    }

    public KPProgressBar getProgressBar(){
        return mProgressBar;
    }

    public void setListItemDrawable(Drawable d){
        mImgView.setImageDrawable(d);
    }

    public void setFinishedDrawable(Drawable d){
        mIvFinishedIcon.setImageDrawable(d);
    }

    public Lesson getLesson() {
        return mLesson;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        super.onMeasure(mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());
        // The button takes the row's measured size, so the row alone decides how big the button
        // is.
        mLayout.measure(widthSpec, heightSpec);
        setMeasuredDimension(mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLayout.layout(l, t, r, b);
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mTitleTextView.setEnabled(enabled);
        mTvLessonprogress.setEnabled(enabled);
        // Disabling also hides the list icon, while the text views switch to the gray color from
        // the state list.
        mImgView.setVisibility(enabled ? VISIBLE : GONE);
        super.setEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The row is drawn before super.onDraw, so anything the button itself draws ends up on top
        // of it.
        mLayout.draw(canvas);
        super.onDraw(canvas);
    }

    public boolean isActiveLesson() {
        return mIsActiveLesson;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One slot is reserved for the merged active state, because mergeDrawableStates writes
        // into this array and needs that free room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isActiveLesson()) {
            mergeDrawableStates(drawableState, IS_ACTIVE_LESSON_STATE_SET);
        }
        return drawableState;
    }


}
