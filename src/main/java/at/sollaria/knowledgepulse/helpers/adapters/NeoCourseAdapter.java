/*
 * Shows a collection of courses in RecyclerView rows. A subclass supplies the row layout, the id
 * of the course view inside each row and a sizing tweak. The constructor copies the collection
 * into courses. coursesFiltered, the list actually shown and counted, starts as that same list.
 * The lazily built Filter later swaps it for a matching subset or back to the full list, then
 * refreshes the rows. Binding a row draws the course with its image and marks it when its id
 * equals the active course's id. Each click, paired with its view, goes to subscribers of
 * getPositionClicks.
 */
package at.sollaria.knowledgepulse.helpers.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper;
import at.sollaria.knowledgepulse.gui.widgets.NeoCourseView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public abstract class NeoCourseAdapter extends RecyclerView.Adapter<NeoCourseAdapter.ViewHolder> implements Filterable {
    protected final Context context;
    private final ArrayList<Course> courses;
    private final Course activeCourse;
    private final NeoCourseViewHelper courseViewHelper;
    private final int itemResLayout;
    private final int itemResId;
    /**
     * Emits only clicks that happen after a subscriber has subscribed; earlier clicks are not
     * replayed.
     */
    private final PublishSubject<CourseViewTupel> onClickSubject = PublishSubject.create();
    private ArrayList<Course> coursesFiltered;
    private Filter filter;

    public NeoCourseAdapter(Context context, Collection<Course> courses, Course activeCourse) {
        this.context = context;
        this.courses = new ArrayList<>(courses);
        this.coursesFiltered = this.courses;
        this.activeCourse = activeCourse;
        // These abstract calls run inside the superclass constructor, before any subclass field
        // initializer, so implementations must return constants rather than read subclass state.
        itemResLayout = getItemLayout();
        itemResId = getItemId();
        courseViewHelper = KoinJavaComponent.get(NeoCourseViewHelper.class);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View localView = LayoutInflater.from(parent.getContext()).inflate(itemResLayout, parent, false);
        return new ViewHolder(localView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions index the filtered list, matching getItemCount, so the course shown is the one
        // at that place in the current filter result.
        Course course = coursesFiltered.get(position);
        Bitmap courseBitmap = courseViewHelper.loadCourseImage(course);

        NeoCourseView courseView = holder.view.findViewById(itemResId);
        courseView.refreshForCourse(course, courseBitmap);

        // The hook runs after refreshForCourse and before the active marking; its boolean result
        // is ignored here.
        onMeasureHook(courseView);

        View.OnClickListener onClickListener = v -> {
            Timber.d("test");
            onClickSubject.onNext(new CourseViewTupel(course, courseView));
        };

        // Active status is decided by equal ids, not object identity, so a different Course
        // instance with the same id is still highlighted.
        if (activeCourse != null && activeCourse.getId().equals(course.getId())) {
            courseView.displayAsActive();
        }

        courseView.setOnClickListener(onClickListener);
    }

    public Observable<CourseViewTupel> getPositionClicks() {
        return onClickSubject;
    }

    @Override
    public int getItemCount() {
        return coursesFiltered.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = createFilter();
        }
        return filter;
    }

    private Filter createFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence inputString) {
                String filterString = inputString.toString();
                // Queries under three characters produce no results, which publishResults treats
                // as showing every course. Longer queries match titles case-insensitively by
                // substring, so jav matches Java Basics while ja keeps the full list.
                if(filterString.length() < 3) {
                    return null;
                }
                ArrayList<Course> filteredList = new ArrayList<>();
                if (filterString.isEmpty()) {
                    filteredList = courses;
                } else {
                    for (Course course : courses) {
                        if (course.getTitle().toLowerCase().contains(filterString.toLowerCase())) {
                            filteredList.add(course);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence inputString, FilterResults filterResults) {
                if(inputString == null || inputString.length() < 3 || filterResults == null || filterResults.values == null) {
                    coursesFiltered = courses;
                } else {
                    coursesFiltered = (ArrayList<Course>) filterResults.values;
                }

                // Replacing the whole list gives no per-item change information, so every visible
                // row is rebound.
                notifyDataSetChanged();
            }
        };
    }

    public abstract int getItemId();

    public abstract int getItemLayout();

    /**
     * Receives the bound course view so a subclass can change its layout parameters, as the
     * growing vertical adapter does.
     */
    public abstract boolean onMeasureHook(View view);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public ViewHolder(View v) {
            super(v);
            this.view = v;
        }
    }

    public class CourseViewTupel {
        public final Course course;
        public final View view;
        public CourseViewTupel(Course course, View view) {
            this.course = course;
            this.view = view;
        }
    }
}
