/*
 * Abstract course tile: each subclass supplies a layout, which the constructor inflates into this
 * frame before looking up its child views once. refreshForCourse fills the tile from a Course and
 * an optional cover bitmap. It sets the title, a lesson and card count line, a progress bar,
 * either the bitmap or a colored icon placeholder, and a status overlay for repeated or completed
 * courses. Click listeners set on the tile are also placed on its inner layout and button.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.common.SdkVersionChecker;
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper;
import at.sollaria.knowledgepulse.helpers.CrashHelper;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

@SuppressWarnings("unused")
public abstract class NeoCourseView extends FrameLayout {
    /**
     * Guards onBind so that the child lookups and the progress bar skinning happen only once.
     */
    private boolean bound = false;

    protected abstract int getLayoutRes();

    private  AppCompatImageView courseStatusImage;
    private  AppCompatImageView courseImage;

    private  Button courseButtonImage;
    private  View   courseLayout;

    private  AppCompatTextView courseTitle;
    private  AppCompatTextView courseDescription;
    private ProgressBar courseProgressBar;

    public NeoCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This is called from the superclass constructor, before subclass fields are initialized,
        // so implementations must return a value that does not depend on their own fields.
        int layout = getLayoutRes();
        LayoutInflater.from(context).inflate(layout, this, true);
        onBind();
    }

    private void onBind() {
        if (bound) { return; }

        courseLayout         = this.findViewById(R.id.courseLayout);

        courseTitle          = this.findViewById(R.id.courseTitle);
        courseImage          = this.findViewById(R.id.courseImage);
        courseStatusImage    = this.findViewById(R.id.courseStatusImage);
        courseDescription    = this.findViewById(R.id.courseDescription);
        courseProgressBar    = this.findViewById(R.id.courseProgressBar);
        courseButtonImage    = this.findViewById(R.id.courseButton);
        bound = true;

        NeoSkinningHelper.Companion.getInstance().skinNeoProgressBar(this.courseProgressBar);
    }


    /**
     * Call this only after construction, with a non-null course; a null bitmap selects the
     * placeholder path and white status icons.
     */
    public void refreshForCourse(Course spaceCourse, Bitmap courseImageBitmap) {

        spaceCourse.getCardCount();
        String title  = spaceCourse.getTitle();

        SdkVersionChecker.minimum_23_M();
        String infoTextShort = createShortInfoText(spaceCourse);

        this.courseTitle.setText(title);
        this.courseDescription.setText(infoTextShort);

        Double progress = spaceCourse.calculateProgress();

        // The bar is shown only for values in (0, 1]; null, zero, negative values and values above
        // one hide it. For example, 0.456 becomes 45 because the cast truncates.
        if (progress != null && progress > 0 && progress <= 1) {
            this.courseProgressBar.setProgress((int)(progress.doubleValue() * 100));
            this.courseProgressBar.setVisibility(VISIBLE);
        } else {
            this.courseProgressBar.setVisibility(GONE);
        }

        // The color is derived from the course title and is used only when no bitmap is given.
        Integer randomColorHexCode = NeoSkinningHelper.Companion.getInstance().getRandomColor(spaceCourse.getTitle());

        if (courseImageBitmap != null) {
            this.courseImage.setImageBitmap(courseImageBitmap);
            this.courseImage.setScaleType(AppCompatImageView.ScaleType.CENTER_CROP);
        } else {
            // With no cover, the placeholder shows the video icon when the course's intro
            // multimedia is a video, and the courses icon otherwise.
            boolean displayPlayIcon = this.isCourseIntroVideo(spaceCourse);

            NeoIconKey neoIconKeyForImage = NeoIconKey.COCKPIT_MY_COURSES;
            if (displayPlayIcon){
                neoIconKeyForImage = NeoIconKey.IC_VIDEO;
            }

            Drawable iconForBackground =  NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(getContext(),
                    neoIconKeyForImage,
                    NeoIconColorType.WHITE);

            // The color fills the tile behind the white icon, which CENTER_INSIDE centers and
            // never scales up.
            this.courseImage.setBackgroundColor(randomColorHexCode);

            this.courseImage.setImageDrawable(iconForBackground);
            this.courseImage.setScaleType(AppCompatImageView.ScaleType.CENTER_INSIDE);
        }

        try {

            // Status icons use the primary color over a cover bitmap and white over the colored
            // placeholder.
            NeoIconColorType iconColorType = NeoIconColorType.PRIMARY;

            if (courseImageBitmap == null) {
                iconColorType = NeoIconColorType.WHITE;
            }

            Drawable overlayIcon = null;
            // A course that is being repeated takes precedence over a completed one; with neither,
            // the status image is hidden.
            if (spaceCourse.isCurrentlyRepeated()) {
                overlayIcon = NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(getContext(),
                        NeoIconKey.IC_COURSE_REPEAT,
                        iconColorType);
            } else if (spaceCourse.isCompleted()) {
                overlayIcon = NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(getContext(),
                        NeoIconKey.IC_COURSE_FINISHED,
                        iconColorType);
            }

            if (overlayIcon != null) {
                courseStatusImage.setImageDrawable(overlayIcon);
                courseStatusImage.setScaleType(AppCompatImageView.ScaleType.CENTER_INSIDE);
                courseStatusImage.setVisibility(VISIBLE);
            } else {
                courseStatusImage.setVisibility(GONE);
            }
        } catch (Exception e) {
            CrashHelper.getInstance().logException(e);
        }
    }

    /**
     * Returns true only when the helper finds intro multimedia and its media type equals VIDEO.
     */
    private boolean isCourseIntroVideo(Course course) {
        Multimedia introMultimedia = NeoCourseViewHelper.getIntroMultimedia(course);

        return introMultimedia != null && introMultimedia.getMediaType().equals(Multimedia.Type.VIDEO);
    }


    /**
     * Builds text such as "3 <lessons> - 1 <card>" from localized words. Only a count of exactly
     * one takes the singular, so zero uses the plural. cardcount holds the lesson count and
     * standaloneCards holds the card count.
     */
    public String createShortInfoText(Course course){
        int cardcount = course.getLessonCount();
        int standaloneCards = course.getCardCount();

        String lessonsString = cardcount + " ";
        if (cardcount == 1) {
            lessonsString += getContext().getString(R.string.subscribeCourse_thiscourse_lesson_singular);
        } else {
            lessonsString += getContext().getString(R.string.subscribeCourse_thiscourse_lesson_plural);
        }

        lessonsString += " - " + standaloneCards + ' ';

        if(standaloneCards == 1) {
            lessonsString += getContext().getString(R.string.subscribeCourse_thiscourse_card_singular);
        } else {
            lessonsString += getContext().getString(R.string.subscribeCourse_thiscourse_card_plural);
        }

        return lessonsString;
    }

    public void displayAsActive(){
        // The single-argument setTextAppearance exists only from API 23, so older devices keep the
        // default title style.
        if(SdkVersionChecker.minimum_23_M()){
            this.courseTitle.setTextAppearance(R.style.TextAppearance_Neo_CourseItem_Active);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);

        // Also registered on the inner layout and the START button (which takes its own touches) so
        // taps on them reach the same listener as taps on the frame.
        this.courseLayout.setOnClickListener(listener);
        this.courseButtonImage.setOnClickListener(listener);
    }
}
