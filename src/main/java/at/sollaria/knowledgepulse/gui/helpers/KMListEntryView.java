/*
 * Displays one row of the match list: the opponent's picture and name, the course title and an
 * optional cancel icon. The layout is inflated into this frame at construction, and KMListAdapter
 * fills each new or recycled row through the three setters every time it binds it.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.DummyUserProfile;
import at.sollaria.knowledgepulse.common.PublicUserProfile;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class KMListEntryView extends FrameLayout {
    private UserProfileWidget mProfileWidget;
    private TextView mCourseTitleTextView;
    private TextView mOpponentNameTextView;
    private ImageView mCancelView;

    public KMListEntryView(Context context) {
        super(context);
        initWidgets();
    }

    public KMListEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets();
    }

    private void initWidgets() {
        // Inflating with this view as the root attaches the layout directly, so the views found
        // below are children of this frame.
        final View view = inflate(getContext(), R.layout.km_listentry, this);
        mProfileWidget = view.findViewById(R.id.km_listentry_profileImg);
        mCourseTitleTextView = view.findViewById(R.id.km_listentry_coursetitle);
        mOpponentNameTextView = view.findViewById(R.id.km_listentry_opponentname);
        mCancelView = view.findViewById(R.id.km_listentry_cancel);

        mCancelView.setImageDrawable(NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(getContext(), NeoIconKey.IC_TIMER, NeoIconColorType.SECONDARY));
    }

    public void setOpponentProfile(PublicUserProfile userProfile) {
        if (userProfile != null) {
            mProfileWidget.setUserProfile(userProfile);
            mOpponentNameTextView.setText(userProfile.getDisplayName());
        } else {
            // A placeholder profile and a blank name replace whatever a recycled row showed
            // before.
            mProfileWidget.setUserProfile(new DummyUserProfile());
            mOpponentNameTextView.setText("");
        }
    }

    public void setCourse(Course course) {
        if (course != null) {
            mCourseTitleTextView.setText(course.getTitle());
        } else {
            mCourseTitleTextView.setText("");
        }
    }

    /**
     * A non-null listener shows the icon at the standard icon width. Null hides the icon, sets its
     * width to zero so the layout closes the gap, and removes any old click listener.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mCancelView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.iconsize);

            mCancelView.setVisibility(View.VISIBLE);
            mCancelView.setOnClickListener(listener);
        } else {
            mCancelView.setVisibility(View.INVISIBLE);
            mCancelView.getLayoutParams().width = 0;
            mCancelView.setOnClickListener(listener);
        }
    }
}
