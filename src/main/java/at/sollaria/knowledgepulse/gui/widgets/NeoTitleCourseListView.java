/*
 * Titled section that shows a horizontally scrolling list of courses with an optional show button.
 * The constructor inflates the layout and skins the header button. initWithCourses then builds the
 * adapter, subscribes the click handler to its item clicks and attaches it. configureTitle sets
 * the header texts, tags and button visibility, and setOnGroupClickListener lets both the title
 * and the button react to the same listener.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.SdkVersionChecker;
import at.sollaria.knowledgepulse.helpers.adapters.NeoVerticalGrowingCourseAdapter;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.util.Collection;

@SuppressWarnings("unused")
public class NeoTitleCourseListView extends LinearLayout{
    private NeoVerticalGrowingCourseAdapter adapter;

    private TextView txtTitle;
    private RecyclerView recyclerCourses;
    private Button btnShow;

    private int spanCount = 2;

    private OnCourseListViewClickHandler courseListViewClickHandler;

    public NeoTitleCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_neo_category_course_list, this, true);

        txtTitle = this.findViewById(R.id.txtCourseListViewTitle);
        recyclerCourses = this.findViewById(R.id.recyclerCourses);
        btnShow     = this.findViewById(R.id.btnCourseListViewShow);

        NeoSkinningHelper.Companion.getInstance().skinPerTag(btnShow);
    }

    public void initWithCourses(OnCourseListViewClickHandler clickHandler, Collection<Course> courses){
        this.courseListViewClickHandler = clickHandler;
        // Each call builds a new adapter from the given courses, so calling again replaces the
        // list and adds a fresh subscription.
        this.adapter = new NeoVerticalGrowingCourseAdapter(getContext(), courses, null);

        // This must follow the adapter creation above, because the subscription reads from the
        // adapter's click stream.
        this.setCourseListClickHandler(clickHandler);

        // Tells the RecyclerView that changes to the adapter content do not change its own size,
        // so it can skip relayout of itself.
        this.recyclerCourses.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerCourses.setLayoutManager(layoutManager);
        recyclerCourses.setAdapter(adapter);
    }

    public void setOnGroupClickListener(View.OnClickListener clickListener){
        txtTitle.setOnClickListener(clickListener);
        btnShow.setOnClickListener(clickListener);
    }

    protected void setCourseListClickHandler(OnCourseListViewClickHandler clickHandler){
        // Each item click emits the clicked view and its course, which are passed straight to the
        // handler.
        adapter.getPositionClicks().subscribe(elementTupel -> clickHandler.handleViewCourseClick(elementTupel.view,elementTupel.course));
    }

    public Button getTitleButton() {
        return btnShow;
    }

    public TextView getTitleText() {
        return txtTitle;
    }

    public void configureTitle(String title, String buttonText, boolean displayButton){
        txtTitle.setText(title);
        btnShow.setText(buttonText);

        // setTooltipText exists only from API 26; the hint and the test-id tag are set on all
        // versions.
        if(SdkVersionChecker.minimum_26_O()){
            btnShow.setTooltipText(title);
        }

        btnShow.setHint(buttonText);
        btnShow.setTag(R.id.tag_skin_key, "TAG_SKINNABLE_BUTTON_FLAT");
        btnShow.setTag(R.id.tag_test_id, buttonText);

        if(displayButton){
            btnShow.setVisibility(VISIBLE);
        }else{
            btnShow.setVisibility(GONE);
        }
    }
}
