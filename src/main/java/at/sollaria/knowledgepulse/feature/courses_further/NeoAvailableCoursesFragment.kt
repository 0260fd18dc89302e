/*
 * Shows the available courses for one language, grouped by category, with all state held in a view
 * model it shares with the activity. onViewCreated binds the views and wires the adapter, the
 * language spinner and the voucher button. It then observes the model: the category-course map
 * redraws the list, the language list fills the spinner, the total course count switches between
 * the spinner and an empty message, and the loading flag swaps the list for a progress indicator.
 * User input goes back to the model. Spinner changes and onResume rebuild the current maps,
 * category clicks call setCategory, and course clicks post selectedCourse.
 */
package at.sollaria.knowledgepulse.feature.courses_further

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Category
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.gui.dialogs.RedeemVoucherDialog
import at.sollaria.knowledgepulse.gui.widgets.NeoRedeemVoucherButton
import at.sollaria.knowledgepulse.gui.widgets.NeoSpinner
import at.sollaria.knowledgepulse.gui.widgets.OnCategoryViewClickHandler
import at.sollaria.knowledgepulse.gui.widgets.OnCourseListViewClickHandler
import at.sollaria.knowledgepulse.helpers.adapters.NeoCategoryCourseAdapter
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.parents.BaseFoxFragment

import com.google.android.material.progressindicator.CircularProgressIndicator

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class NeoAvailableCoursesFragment : BaseFoxFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var languageSpinner: NeoSpinner
    private lateinit var noCoursesAvailableTextView: TextView
    private lateinit var redeemVoucherButton: NeoRedeemVoucherButton
    private lateinit var progressIndicator: CircularProgressIndicator
    private lateinit var progressContainer: LinearLayout

    private lateinit var coursesScreen: NeoAvailableCoursesScreen
    private val knowledgePulseAppManager: KnowledgePulseAppManager by inject()
    /**
     * Koin's sharedViewModel scopes the model to the activity, so values such as selectedCourse
     * are seen by anything else holding the same model.
     */
    private val model by sharedViewModel<AvailableCoursesModel>()

    /**
     * Created in initWidgets, and refreshCourses dereferences it with !!, so refreshCourses must
     * not run before initWidgets.
     */
    private var adapter: NeoCategoryCourseAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_neo_available_courses, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement NeoAvailableCoursesScreen, or this cast throws a
        // ClassCastException.
        coursesScreen = activity as NeoAvailableCoursesScreen
        recyclerView = view.findViewById(R.id.recyclerView)
        languageSpinner = view.findViewById(R.id.languageSpinner)
        noCoursesAvailableTextView = view.findViewById(R.id.txtCourseListEmpty)
        redeemVoucherButton = view.findViewById(R.id.redeemVoucherButton)
        progressIndicator = view.findViewById(R.id.progressIndicator)
        progressContainer = view.findViewById(R.id.progressIndicatorContainer)

        languageSpinner.dialogTitleText = requireContext().resources.getString(R.string.languageSpinner)

        // This runs before any observer is attached, so the adapter exists by the time the first
        // map update calls refreshCourses.
        initWidgets()

        // The emitted value is ignored, and refreshCourses reads both this map and
        // currentLangCategories from the model.
        model.currentLangCategoryCoursesMap.observe(viewLifecycleOwner) {
            refreshCourses()
        }

        model.globalLanguages.observe(viewLifecycleOwner) { globalLangs ->
            languageSpinner.items = globalLangs
        }

        // An index that arrives while the spinner is still empty is dropped, and this observer
        // does not apply it again later.
        model.selectedLanguageIndex.observe(viewLifecycleOwner) { index ->
            if(languageSpinner.items.isNotEmpty()) {
                languageSpinner.setSelectedIndex(index)
            }
        }

        model.globalLanguageCoursesMap.observe(viewLifecycleOwner) { globalLangCoursesMap ->
            var globalCoursesCount = 0
            // The counts are summed over every language. For example, three German courses and
            // zero English ones give 3 and keep the spinner, and only a total of 0 shows the empty
            // message.
            globalLangCoursesMap.entries.forEach{ globalLangCoursesMapEntry ->
                globalCoursesCount += globalLangCoursesMapEntry.value.size
            }

            if(globalCoursesCount == 0) {
                languageSpinner.visibility = View.GONE
                noCoursesAvailableTextView.visibility = View.VISIBLE
            } else {
                languageSpinner.visibility = View.VISIBLE
                noCoursesAvailableTextView.visibility = View.GONE
            }
        }

        // This observer and the course-count observer both set spinner visibility, so whichever
        // runs last wins. Ending the loading state does not bring back the empty message.
        model.showLoadingIndicator.observe(viewLifecycleOwner) { show ->
            if (show) {
                recyclerView.visibility = View.GONE
                languageSpinner.visibility = View.GONE
                noCoursesAvailableTextView.visibility = View.GONE
                progressIndicator.isIndeterminate = true
                progressIndicator.visibility = View.VISIBLE
                progressContainer.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                languageSpinner.visibility = View.VISIBLE
                progressIndicator.visibility = View.GONE
                progressContainer.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Rebuilds the maps for the stored language, using index 0 when none is stored yet.
        model.prepareCurrentMapsForLanguage(model.selectedLanguageIndex.value ?: 0)
    }

    private fun initWidgets() {
        adapter = NeoCategoryCourseAdapter(
                requireContext(),
                OnCourseListViewClickHandler { _, course -> handleCourseClick(course) },
                OnCategoryViewClickHandler { _, category -> handleCategoryClick(category) }
        )
        // A span count of 1 makes the grid lay out as a single column.
        val layoutManager = GridLayoutManager(requireContext(), 1)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(false)
        recyclerView.isNestedScrollingEnabled = false

        languageSpinner.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                selectionPosition: Int,
                itemId: Long
            ) {
                // The spinner position is used directly as the model's language index, so the
                // spinner items must keep the model's language order.
                model.prepareCurrentMapsForLanguage(selectionPosition)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                // With no selection it falls back to the first language.
                model.prepareCurrentMapsForLanguage(0)
            }
        })

        redeemVoucherButton.setOnClickListener {
            // The class name is the fragment tag under which the dialog is added.
            val redeemDialog = RedeemVoucherDialog()
            redeemDialog.show(
                parentFragmentManager,
                RedeemVoucherDialog::class.java.name
            )
        }

        // The voucher button is only offered when the server provides a voucher service
        val voucherServiceUrl = knowledgePulseAppManager.serverInfo.voucherServiceUrl
        // A null URL and an empty URL both hide the button.
        if (voucherServiceUrl.isNullOrEmpty()) {
            redeemVoucherButton.visibility = View.GONE
        } else {
            redeemVoucherButton.visibility = View.VISIBLE
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The title is set each time view state is restored, so it is applied again whenever the
        // view is recreated.
        requireActivity().title = requireContext().getString(
            R.string.category_further_courses
        )
    }

    private fun handleCourseClick(course: Course?) {
        Timber.d("handleCourseClick ")
        // postValue delivers the course to observers on the main thread later, and a null course
        // is passed on unchanged.
        model.selectedCourse.postValue(course)
    }

    private fun handleCategoryClick(category: Category?) {
        Timber.d("handleCategoryClick ")

        model.setCategory(category)
    }

    fun refreshCourses() {
        val currentLangCategories = model.currentLangCategories.value
        val currentLangCategoryCoursesMap = model.currentLangCategoryCoursesMap.value

        // Nothing is redrawn unless both maps hold entries, so an empty language leaves the
        // adapter showing its previous content.
        if(!currentLangCategories.isNullOrEmpty() && !currentLangCategoryCoursesMap.isNullOrEmpty()){
            adapter!!.refresh(currentLangCategories.values.toList(), currentLangCategoryCoursesMap)
        } else {
            Timber.d("not ready yet!")
        }
    }

    fun onBackPressed(): Boolean {
        // With a category open, back clears it, rebuilds the maps for language 0 rather than the
        // selected one, and returns true to mark the press as handled. With no category open it
        // returns false.
        return if (model.selectedCategory.value != null) {
            model.setCategory(null)
            model.prepareCurrentMapsForLanguage(0)
            true
        } else {
            false
        }
    }
}
