/*
 * Shows a lesson summary screen: answer statistics from an intervention counter, the lesson's
 * completion percentage and one bar for each recall bucket. onCreate takes the counter from
 * InterventionHelper. onViewCreated binds the views, then reads the active lesson and course
 * through blocking repository calls to get completion, lesson position and bucket counts, which
 * configureBoxes turns into bar items. onResume fetches the counter again, refreshes the labels
 * and completion text, and starts the bar animations. The two listener setters use buttons bound
 * in initWidgets, so they work only after onViewCreated has run.
 */
package at.sollaria.knowledgepulse.gui.fragments

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.advancedaspects.InterventionHelper
import at.sollaria.knowledgepulse.aspects.InterventionCounter
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Progress
import at.sollaria.knowledgepulse.gui.helpers.InterventionStatisticWidget
import at.sollaria.knowledgepulse.gui.widgets.NeoInterventionBucketStatisticItem
import at.sollaria.parents.BaseFoxFragment
import org.koin.android.ext.android.inject
import timber.log.Timber
import kotlin.math.roundToInt

class InterventionFragment : BaseFoxFragment() {

    private val coursesRepository: CoursesRepository by inject()

    /**
     * Fraction of the lesson done; onResume shows it as a whole percent, so 0.456 becomes "45 %"
     * because toInt cuts off the decimals.
     */
    private var completion = 0.0
    private var lessonNumber = 0
    private var lessonCount = 0
    /**
     * Replaced by configureBoxes and animated again on every onResume; it stays empty when no
     * buckets were built.
     */
    private var boxesViewItems = mutableListOf<NeoInterventionBucketStatisticItem>()

    private lateinit var interventionCounter: InterventionCounter
    private lateinit var pauseButton: Button
    private lateinit var nextButton: Button
    private lateinit var interventionWidget: InterventionStatisticWidget
    private lateinit var txtCompletion: TextView
    private lateinit var boxesView: LinearLayout
    private lateinit var cardsLearned: TextView
    private lateinit var cardsAnswered: TextView
    private lateinit var txtProgressLessonLabel: TextView
    private lateinit var txtCorrect: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        interventionCounter = InterventionHelper.getCounter()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intervention, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidgets()
        calculateProgress()
    }

    private fun calculateProgress() { // boxes and completion need to be calculated!
        // blockingGet waits for each repository result on the calling thread, here the thread
        // running onViewCreated.
        val lesson = coursesRepository.getActiveLesson(true).blockingGet()
        val course = coursesRepository.getActiveCourseData().blockingGet()
        val lessonList = course.course.lessons.filter { it.id == lesson?.id }
        lessonCount = course.course.lessons.size
        // indexOfFirst is zero-based, so the third lesson gives 3; if no lesson matches, -1 + 1
        // leaves lessonNumber at 0.
        lessonNumber = course.course.lessons.indexOfFirst { it.id == lesson?.id } + 1
        if (lessonList.isNotEmpty()) {
            val progress = lessonList[0].progress
            if (progress == null) {
                Timber.w("progress is null")
            } else {
                val strategy = progress.strategy
                completion = progress.completion
                val numberOfRecalls = Lesson.getNumberOfRecalls(strategy)
                // With zero recalls no bars are built, so boxesView keeps whatever the layout
                // holds and onResume animates nothing.
                if (numberOfRecalls > 0) {
                    calculateBoxes(numberOfRecalls, progress)
                    Timber.w("numberOfRecalls is $numberOfRecalls")
                }
            }
        } else {
            Timber.w("lessonList is empty")
        }
    }

    /**
     * Builds the bucket list in display order: cards not learned or not shown yet, then one bucket
     * for each recall count from 1 to numberOfRecalls - 1 (capped at four), then finished cards.
     * For example, numberOfRecalls 3 gives [zero, one, two, finished], and any value of 5 or more
     * gives six buckets.
     */
    private fun calculateBoxes(numberOfRecalls: Int, progress: Progress) {
        val values = arrayListOf<Int>()
        val oneRecall = progress.numberOfCardsLearned1Time
        val twoRecall = progress.numberOfCardsLearned2Times
        val threeRecall = progress.numberOfCardsLearned3Times
        val fourRecall = progress.numberOfCardsLearned4Times
        val zeroRecall = progress.numberOfCardsNotLearnedYet + progress.numberOfCardsNotShownYet
        val finishedCards = progress.numberOfFinishedCards
        values.add(zeroRecall)
        if (numberOfRecalls >= 2) values.add(oneRecall)
        if (numberOfRecalls >= 3) values.add(twoRecall)
        if (numberOfRecalls >= 4) values.add(threeRecall)
        if (numberOfRecalls >= 5) values.add(fourRecall)
        values.add(finishedCards)
        configureBoxes(values)
    }

    /**
     * Uses requireView, so this must run after onCreateView has returned a view.
     */
    private fun initWidgets() {
        cardsLearned = requireView().findViewById(R.id.txtXCardsLearned)
        cardsAnswered = requireView().findViewById(R.id.txtXCardsAnswered)
        interventionWidget = requireView().findViewById(R.id.statisticWidget)
        interventionWidget.setModel(interventionCounter)
        txtCompletion = requireView().findViewById(R.id.txtCompletion)
        nextButton = requireView().findViewById(R.id.nextButton)
        pauseButton = requireView().findViewById(R.id.pauseButton)
        boxesView = requireView().findViewById(R.id.boxesView)
        txtProgressLessonLabel = requireView().findViewById(R.id.txtProgressLessonLabel)
        txtCorrect = requireView().findViewById(R.id.txtCorrect)

        // First configure the next and back button for intervention fragments!
        nextButton.setText(R.string.continue_learning)
        nextButton.setVisibility(View.VISIBLE)
        pauseButton.setText(R.string.have_a_break)
        pauseButton.setVisibility(View.VISIBLE)

    }

    override fun onResume() {
        super.onResume()
        // Fetching the counter again picks up answers given since onCreate, and refreshText then
        // reads the new counter.
        interventionCounter = InterventionHelper.getCounter() // Update intervention data

        refreshText()

        // Zero completion, which is also the value when progress was missing, hides the label
        // instead of showing "0 %".
        if (completion > 0) {
            val percentage = (completion * 100).toInt()
            txtCompletion.setText("  $percentage %")
            txtCompletion.setVisibility(View.VISIBLE)
        } else {
            txtCompletion.setVisibility(View.GONE)
        }
        for (item in boxesViewItems) {
            item.startAnimation()
        }
    }

    fun setOnNextButtonClickListener(listener: View.OnClickListener) {
        nextButton.setOnClickListener(listener)
    }

    fun setOnPauseButtonClickListener(listener: View.OnClickListener) {
        pauseButton.setOnClickListener(listener)
    }

    private fun refreshText() {
        val totalLearned = interventionCounter.learningSteps
        val correct = interventionCounter.correct
        val incorrect = interventionCounter.incorrect
        val answeredTotal = correct + incorrect

        cardsLearned.setText(getString(R.string.X_cards_learned, totalLearned))
        // Once hidden, nothing here makes this label visible again on a later refresh.
        if (interventionCounter.infoCards == 0) {
            cardsLearned.setVisibility(View.GONE)
        }
        cardsAnswered.setText(getString(R.string.X_cards_answered, answeredTotal))

        // Nothing answered yet: shift the remaining labels up and hide the answer statistics
        if (answeredTotal == 0) {
            val r: Resources = requireContext().getResources()
            // Turns 20 dp into pixels; at density 2.0 the top margin becomes 40 px.
            val px: Float = 20 * (r.getDisplayMetrics().density)
            val params = cardsLearned.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(params.leftMargin, px.roundToInt(), params.rightMargin, params.bottomMargin)

            // Pushes the lesson label 100 dp down (200 px at density 2.0) to fill the space left
            // by the hidden statistics.
            val px2: Float = 100 * (r.getDisplayMetrics().density)
            val params2 = txtProgressLessonLabel.layoutParams as ViewGroup.MarginLayoutParams
            params2.setMargins(params2.leftMargin, px2.roundToInt(), params2.rightMargin, params2.bottomMargin)

            cardsAnswered.setVisibility(View.GONE)
            interventionWidget.setVisibility(View.GONE)
            txtCorrect.setVisibility(View.GONE)
        }

        // If the active lesson was not found, this shows lesson 0 of lessonCount.
        txtProgressLessonLabel.setText(getString(R.string.learning_progress_of_lesson, lessonNumber, lessonCount))
    }


    private fun configureBoxes(values: List<Int>) {
        boxesViewItems = mutableListOf()
        // calculateBoxes always passes at least two values, so maxOrNull is not null here; the
        // floor of 1 keeps the divisions below finite when every count is 0.
        val boxesMax = values.maxOrNull()!!.toFloat().coerceAtLeast(1f)
        boxesView.removeAllViews()

        val finishedCardsLabel = context?.getText(R.string.aboutCourse_cardsLearned).toString()

        // Integer division gives each bar its animation step: four buckets give 120 / 4 + 20 = 50
        // and six give 40.
        val animationInterval = 120 / values.size + 20

        for ((i, count) in values.withIndex()) {
            val item = NeoInterventionBucketStatisticItem(requireContext(), null)

            val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            boxesView.addView(item, lParams)
            item.count = count
            // Only the last bucket gets the finished label; the others are numbered from "0x"
            // upward by their position.
            item.label = if ((i == values.size - 1)) finishedCardsLabel else (i).toString() + "x"
            // Bar height is the count relative to the largest bucket, so 5 of a maximum of 20
            // gives 0.25; the 0.01 floor still draws a sliver for empty buckets.
            item.configureAnimation(Math.max(count / boxesMax, 0.01f), animationInterval)
            boxesViewItems.add(item)
        }
    }
}
