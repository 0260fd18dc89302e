/*
 * Decides whether a course is paid and subscribes free courses through the course use case,
 * posting each course whose subscription succeeds.
 */
package at.sollaria.knowledgepulse.feature.courses_further

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.common.Course

import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class BillingCoursesModel(
    private val courseUseCase: CourseUseCase
) : ViewModel() {

    val disposables = CompositeDisposable()
    val scope = CoroutineScope(Dispatchers.IO)

    internal var skuCoursesMap: Map<String, Course> = HashMap()

    val selectedCourse = MutableLiveData<Course>()
    val newSubscribedCourse = MutableLiveData<Course>()

    /**
     * A null course counts as not paid; a price above 0.0 means paid.
     */
    fun isPayContent(course: Course?): Boolean {
        return course != null && course.price > 0.0
    }

    fun getOrBuyCourse(activity: Activity, course: Course) {
        // Paid courses fall through here with no action.
        if (!isPayContent(course)) {
            subscribeCourse(course)
        }
    }

    fun subscribeCourse(course: Course) {
        // blockingGet holds the calling thread until the subscription result arrives; a false or
        // null result throws instead of posting.
        val res = courseUseCase.subscribeCourse(course).blockingGet()
        if (res == true) {
            newSubscribedCourse.postValue(course)
        } else {
            throw IllegalStateException("Could not subscribe")
        }
    }

}
