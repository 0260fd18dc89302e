/*
 * Fetches courses and categories, groups the courses by language name and then by category, and
 * publishes the results through LiveData for the screen. preload starts both fetches; each success
 * stores its list and calls initialiseDataOnce, which proceeds only once both lists exist, builds
 * the language list and maps, and picks a default language. prepareCurrentMapsForLanguage then
 * runs on an IO coroutine, keeps the free courses of the chosen language and groups them by
 * category. Introduction media downloads start as soon as courses arrive. Purchased SKUs can be
 * matched to fetched courses and subscribed.
 */
package at.sollaria.knowledgepulse.feature.courses_further

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.model.dto.DownloadInfo
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.common.Category
import at.sollaria.knowledgepulse.common.Course

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class AvailableCoursesModel(
    private val coursesRepository: CoursesRepository,
    private val multimediaUseCase: MultimediaUseCase,
    private val stringProvider: StringProvider,
    private val courseUseCase: CourseUseCase
) : ViewModel() {

    /**
     * Null until the first successful fetch; initialiseDataOnce treats null as not ready yet.
     */
    internal var fetchedCategories: List<Category>? = null
    internal var fetchedCategoriesMap: Map<Long, Category>? = null
    internal var fetchedCourses: List<Course>? = null

    /**
     * Set directly in initialiseDataOnce, while postValue updates LiveData later, so a coroutine
     * started right afterwards reads these fields first and falls back to the LiveData values.
     */
    private var latestLanguages: List<String>? = null
    private var latestLanguageCoursesMap: Map<String, List<Course>>? = null

    /**
     * Holds every Rx subscription this model starts.
     */
    val disposables = CompositeDisposable()
    val scope = CoroutineScope(Dispatchers.IO)

    val globalLanguages = MutableLiveData<List<String>>()
    val globalLanguageCoursesMap = MutableLiveData<Map<String, List<Course>>>()
    val currentLangCategories = MutableLiveData<Map<Long, Category>>()
    val currentLangCategoryCoursesMap =
        MutableLiveData<Map<Long, List<Course>>>()
    val selectedLanguageIndex = MutableLiveData<Int>()
    val selectedCourse = MutableLiveData<Course>()
    val selectedCategory = MutableLiveData<Category>()
    val multimediaDownload = MutableLiveData<DownloadInfo>()

    val showLoadingIndicator = MutableLiveData<Boolean>()

    /**
     * force reaches only the course fetch; categories are requested the same way each time.
     */
    fun preload(force: Boolean = false) {
        fetchCourses(force)
        fetchCategories()
    }

    private fun fetchCourses(force: Boolean = false): Boolean {
        // Each fetch shows the indicator. It is hidden at the end of initialiseDataOnce, once both
        // results exist, or when a fetch fails.
        showLoadingIndicator.postValue(true)
        // CompositeDisposable.add returns false and disposes the subscription if the composite is
        // already disposed.
        return disposables.add(
            coursesRepository.getFilteredAvailableCourses(force).subscribe({ courses ->
                fetchedCourses = courses
                // Media download runs independently of the category result and of the grouping
                // below.
                fetchCoursesMultimedia(courses)
                initialiseDataOnce()
            }, { error ->
                Timber.w(error)
                // Hidden on failure even if the other fetch is still pending.
                showLoadingIndicator.postValue(false)
            })
        )
    }

    private fun fetchCategories(): Boolean {
        showLoadingIndicator.postValue(true)
        return disposables.add(
            coursesRepository.getCourseCategories().subscribe({ categories ->
                fetchedCategories = categories
                initialiseDataOnce()
            }, { error ->
                Timber.w(error)
                showLoadingIndicator.postValue(false)
            })
        )
    }


    /**
     * Only finished downloads are posted, so intermediate progress values never reach
     * multimediaDownload.
     */
    private fun fetchCoursesMultimedia(downloadCourses: List<Course>) {
        disposables.add(
            multimediaUseCase
                .downloadIntroductionMediaOfCourses(downloadCourses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ downloadInfo ->
                    if (downloadInfo?.isFinished == true) {
                        multimediaDownload.postValue(downloadInfo)
                    }
                }, { error ->
                    Timber.w(error)
                })
        )
    }

    private fun initialiseDataOnce() {
        // The two fetches can finish in either order; whichever completes second passes this
        // check.
        if (fetchedCategories == null || fetchedCourses == null) {
            Timber.i("Not ready yet")
            return
        }
        val langMap = HashMap<String, MutableList<Course>>()
        var langStringList = ArrayList<String>()
        fetchedCourses?.forEach { course ->
            val language = stringProvider.getStringByIdentifier(course.language)
            // Language identifiers are resolved to display names; names that resolve to empty are
            // skipped, and duplicates get one entry. Example: names German, English, German give
            // [German, English].
            if (language.isNotEmpty() && !langStringList.contains(language)) {
                langStringList.add(language)
                langMap[language] = ArrayList()
            }
            // Courses without a language name have no list and are only listed under "all"
            langMap[language]?.add(course)
        }

        val langAll = stringProvider.getString(R.string.languagesAll)
        // Sorting happens before the "all" entry is inserted so that entry always stays at index
        // 0, e.g. [all, English, German].
        langStringList.sort()
        langStringList.add(0, langAll)
        latestLanguages = langStringList
        globalLanguages.postValue(langStringList)

        // The "all" entry gets a copy of every course. fetchedCourses was checked non-null above,
        // so the cast succeeds.
        langMap[langAll] = fetchedCourses?.toMutableList() as MutableList<Course>
        // Default Locale selection based on system locale
        var indexForLocale = langStringList.indexOf(stringProvider.getStringForLocale())
        // With no matching locale name, the fallback is the "all" entry at index 0.
        if (indexForLocale == -1) {
            indexForLocale = langStringList.indexOf(langAll)
        }

        // Runs before the coroutine below is launched, so that coroutine filters against the
        // current categories.
        fillCategoryMap()
        latestLanguageCoursesMap = langMap
        globalLanguageCoursesMap.postValue(langMap)

        // A default is chosen only while no language is selected; later reloads leave the current
        // category maps as they are.
        if (selectedLanguageIndex.value == null) {
            prepareCurrentMapsForLanguage(indexForLocale)
        }

        showLoadingIndicator.postValue(false)
    }

    /**
     * Builds categoryId to Category with a placeholder "uncategorized" entry under
     * NULL_CATEGORY_ID. A fetched category with id 0 is written afterwards and replaces the
     * placeholder.
     */
    private fun fillCategoryMap() {
        val categoryMap = HashMap<Long, Category>()
        val selectNullId = NULL_CATEGORY_ID

        val nullCategory = Category().apply {
            name = stringProvider.getString(R.string.categories_uncategorized)
        }

        categoryMap[selectNullId] = nullCategory

        fetchedCategories?.forEach { category ->
            categoryMap[category.categoryId] = category
        }

        fetchedCategoriesMap = categoryMap
    }

    fun setCategory(category: Category?) {
        selectedCategory.postValue(category)
    }

    /**
     * Returns the Job so a caller can wait for or cancel the grouping.
     */
    fun prepareCurrentMapsForLanguage(selectionPosition: Int): Job =
        scope.launch {
            // The position must be within globalLanguages, or get throws inside the coroutine. If
            // no language data has been prepared yet, empty results are posted.
            val language = (latestLanguages ?: globalLanguages.value)?.get(selectionPosition)
            val languageCourses = (latestLanguageCoursesMap ?: globalLanguageCoursesMap.value)?.get(language)
                ?.filter { it.price == 0.0 }

            val coursesByCategory = HashMap<Long, MutableList<Course>>()
            languageCourses?.forEach { course ->
                val categoryId = course.categoryId ?: 0L
                if (!coursesByCategory.containsKey(categoryId)) {
                    coursesByCategory[categoryId] = ArrayList()
                }
                coursesByCategory[categoryId]?.add(course)
            }
            val groupedCategoryKeys = coursesByCategory.keys

            // Keeps only categories that have at least one free course in this language. A course
            // category id missing from fetchedCategoriesMap stays in coursesByCategory but gets no
            // Category entry.
            val categories = fetchedCategoriesMap?.filterKeys {
                groupedCategoryKeys.contains(it)
            }

            currentLangCategories.postValue(categories)
            currentLangCategoryCoursesMap.postValue(coursesByCategory)
            // The index is posted after both maps.
            selectedLanguageIndex.postValue(selectionPosition)
        }

    /**
     * Returns the fetched courses whose productIdentifier is in skuList, or null when courses have
     * not been fetched. Each match is subscribed and its result is only logged.
     */
    fun subscribePurchased(skuList: List<String>) =
        fetchedCourses?.filter { skuList.contains(it.productIdentifier) }
            .also { list ->
                list?.forEach { course ->
                    disposables.add(
                        courseUseCase.subscribeCourse(course).subscribe { res ->
                            Timber.i("subscribePurchased: $course -> $res")
                        }
                    )
                }
            }

    companion object {
        /**
         * Key of the placeholder category and bucket for courses with no categoryId.
         */
        const val NULL_CATEGORY_ID = 0L
    }

}
