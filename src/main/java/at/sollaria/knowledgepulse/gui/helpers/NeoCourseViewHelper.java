/*
 * Supplies course and lesson intro media and course images for views. Intro media come first from
 * the object's own field, and otherwise from a link-location scan of its multimedia list. Course
 * images are decoded from bytes the multimedia DAO loads and kept in a per-instance cache keyed by
 * course id, which nothing in this class clears.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LongSparseArray;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy;
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao;

import timber.log.Timber;

public class NeoCourseViewHelper {

    /**
     * Decoded bitmaps by course id, held for the life of this helper.
     */
    private final LongSparseArray<Bitmap> mBitmaps;
    private final IMultimediaFileDao mmDao;
    private final Context context;

    public NeoCourseViewHelper(Context context,IMultimediaFileDao mmDao) {
        this.context = context;
        this.mmDao = mmDao;

        mBitmaps = new LongSparseArray<>();
    }

    public static Multimedia getIntroMultimedia(Lesson lesson) {
        if (lesson == null) {
            return null;
        }

        // The fallback is computed even when the lesson's own meta multimedia is used. It is the
        // last multimedia linked at the lesson introduction location.
        Multimedia introductionMultimediaFallback = MultimediaObjectsManager.getMultimedia(lesson.getMultimedias(),MultimediaLinkedBy.MultimediaLocation.LESSON_INTRODUCTION);
        Multimedia introductionMultimedia = lesson.getMetaMultimedia();

        // fallback is used if the lesson provides no meta multimedia

        if (introductionMultimedia != null) {
            Timber.d("Use lesson introductionMultimedia");
            return introductionMultimedia;
        } else {
            Timber.d("introductionMultimedia == null, use MultimediaObjectsManager as fallback: %s",introductionMultimediaFallback);
            return introductionMultimediaFallback;
        }
    }

    public static Multimedia getIntroMultimedia(Course course) {
        if (course == null) {
            return null;
        }

        // Same two-step choice as for lessons, using the course introduction location.
        Multimedia introductionMultimediaFallback = MultimediaObjectsManager.getMultimedia(course.getMultimedias(),MultimediaLinkedBy.MultimediaLocation.COURSE_INTRODUCTION);
        Multimedia introductionMultimedia = course.getIntroductionMultimedia();

        // fallback is used if the course provides no introduction multimedia

        if (introductionMultimedia != null) {
            return introductionMultimedia;
        } else {
            Timber.d("introductionMultimedia == null, use MultimediaObjectsManager as fallback: %s",introductionMultimediaFallback);
            return introductionMultimediaFallback;
        }
    }

    public Bitmap loadCourseImage(Course course) {
        //if in Bitmaps than retrieve it from there
        Bitmap bitmap = mBitmaps.get(course.getId(), null);

        if (bitmap == null) {
            // if not in Bitmap cache, try to load image from local memory
            Multimedia introductionMultimedia = getIntroMultimedia(course);
            // Video intro media are skipped, so such courses get null.
            if (introductionMultimedia != null && introductionMultimedia.getMediaType() != Multimedia.Type.VIDEO) {
                byte[] imgData = mmDao.loadMultimediaObject("",introductionMultimedia);

                if (imgData != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel and has no alpha channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);

                    mBitmaps.put(course.getId(), bitmap);
                }
            }
        }

        return bitmap;
    }

    /**
     * Builds "<lessons> <lesson word> - <cards> <card word>", using the singular word only for
     * exactly one. For example, 1 lesson and 12 cards give the singular lesson string, then the
     * plural card string; 0 uses the plural.
     */
    public String createShortInfoText(Course c) {

        int numLesson = c.getLessonCount();
        int numCards = c.getCardCount();

        String courseInfo = "";

        courseInfo = courseInfo + numLesson + " ";

        if (numLesson == 1){
            courseInfo = courseInfo + context.getString(R.string.subscribeCourse_thiscourse_lesson_singular);
        }else{
            courseInfo = courseInfo + context.getString(R.string.subscribeCourse_thiscourse_lesson_plural);
        }

        courseInfo = courseInfo + " - " + numCards + " ";

        if (numCards ==1 ){
            courseInfo = courseInfo + context.getString(R.string.subscribeCourse_thiscourse_card_singular);
        }else{
            courseInfo = courseInfo + context.getString(R.string.subscribeCourse_thiscourse_card_plural);
        }

        return courseInfo;
    }
}
