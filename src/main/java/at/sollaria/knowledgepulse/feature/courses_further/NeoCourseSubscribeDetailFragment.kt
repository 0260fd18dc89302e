/*
 * Shows the detail screen for a course the user has not subscribed to yet, taking the course from
 * the shared billing view model instead of the base fragment. In subscription mode, onViewCreated
 * looks up the multimedia view, wires the start button to buy or get the course, and labels it
 * with the price or the subscribe text. Lesson starts and active-course changes are turned into
 * no-ops. The multimedia helper is built last in onViewCreated, so refreshMedia only works after
 * that and only in subscription mode.
 */
package at.sollaria.knowledgepulse.feature.courses_further

import android.app.Activity
import android.os.Bundle
import android.view.View
import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.feature.courses_my.NeoCourseDetailFragment
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaView
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper
import at.sollaria.knowledgepulse.gui.helpers.ToastManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class NeoCourseSubscribeDetailFragment : NeoCourseDetailFragment() {

  private val billingModel: BillingCoursesModel by sharedViewModel()
  private lateinit var neoMultimediaDisplayHelper: NeoMultimediaDisplayHelper
  private lateinit var multimediaView: NeoMultimediaView
  private var mode: Mode = Mode.FURTHER_COURSE_SUBSCRIPTION

  private lateinit var availableCoursesScreen: NeoAvailableCoursesScreen

  /**
   * Call this before the view is created, because onViewCreated reads mode only once.
   */
  fun configure(mode: Mode) {
    this.mode = mode
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The hosting activity must implement NeoAvailableCoursesScreen, or this cast throws
    // ClassCastException.
    availableCoursesScreen = activity as NeoAvailableCoursesScreen

    // Only subscription mode sets up multimediaView, the button and the short info text; in other
    // modes multimediaView stays uninitialized.
    when (mode) {
      Mode.FURTHER_COURSE_SUBSCRIPTION -> configureForSubscription()
      else -> {
      }
    }

    neoMultimediaDisplayHelper = NeoMultimediaDisplayHelper(
        NeoMultimediaHelper(
            (requireActivity().application as KnowledgePulseApplication).multimediaDao,
            KoinJavaComponent.get(MultimediaDao::class.java)
        )
    )
  }

  private fun configureForSubscription() {
    multimediaView = requireView().findViewById(R.id.multimediaView)

    // Reading course goes through the getCourse override below, so a missing selection has already
    // finished the activity and the setup is skipped.
    val selectedCourse: Course? = course
    if (selectedCourse != null) {

      btnStartCourse.setOnClickListener {
        // The same activity is passed on as the Activity for the billing call.
        billingModel.getOrBuyCourse(availableCoursesScreen as Activity, selectedCourse)
      }

      courseShortInfoTextView.text =
        courseViewHelper.createShortInfoText(selectedCourse)

      if (billingModel.isPayContent(selectedCourse)) {
        Timber.i("Initial course with price: %s", selectedCourse.price)
      } else {
        Timber.i("Initial course without price: %s", selectedCourse.title)
      }

      refreshButton(selectedCourse)
    }
  }

  /**
   * Lessons of a course that is not subscribed cannot be opened from here.
   */
  override fun startLesson(lesson: Lesson?, guardFixedLessonOrder: Boolean?) {
    Timber.d("do nothing,course not subscribed")
  }

  fun refreshButtonSubscribed() {
    btnStartCourse.setText(R.string.Course_download)
  }

  fun refreshButton(selectedCourse: Course?) {
    if (selectedCourse == null) {
      Timber.w("NullpointerException is coming!")
      throw IllegalArgumentException("Course cannot be null at this point")
    } else {

      // For example, a price of 4.99 gives the button_buyCourse text formatted with 4.99, while
      // 0.0 gives the subscribe label.
      if (selectedCourse.price > 0.0) {
        val buttonText: String =
          getString(R.string.button_buyCourse, selectedCourse.price)
        btnStartCourse.text = buttonText
      } else {
        btnStartCourse.setText(R.string.SubscribeCourse_subscribe)
      }
    }
  }

  /**
   * The course is the current value of the billing model's selectedCourse. When it is null, an
   * error toast is shown and the activity is finished, but null is still returned.
   */
  override fun getCourse(): Course? {
    val selectedCourse: Course? = billingModel.selectedCourse.value
    if (selectedCourse == null) {
      Timber.w("No course provided, cannot be successful")
      ToastManager.showError(
          requireContext(),
          "No Course selected!"
      )
      requireActivity().finish()
    }
    return selectedCourse
  }

  override fun onActiveCourseChanged() {
    // intentionally does nothing
  }

  /**
   * This needs multimediaView and neoMultimediaDisplayHelper, which are both set only by
   * onViewCreated in subscription mode.
   */
  fun refreshMedia() {
    val introMultimedia = NeoCourseViewHelper.getIntroMultimedia(course)
    neoMultimediaDisplayHelper.showMultimediaInWidget(
        activity,
        multimediaView,
        introMultimedia
    )
  }
}
