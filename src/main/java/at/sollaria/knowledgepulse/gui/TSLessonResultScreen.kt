/*
 * Shows the result of a timed test-strategy lesson. onCreate loads the subscribed course and
 * lesson named in the intent extras using blocking repository calls, counts the stored correct
 * answers, and fills in the percentages, a progress bar and the time used. The "next" button reads
 * testPassed, which onCreate sets, together with the lesson's progress to choose a dialog and then
 * a destination through redirectTestFinished. The "details" button opens a per-card result screen,
 * and the back key returns to the course list.
 */
package at.sollaria.knowledgepulse.gui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.TestRepository
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.feature.IntentLearningExtras
import at.sollaria.knowledgepulse.feature.cards.NeoTestResultScreen
import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import at.sollaria.knowledgepulse.gui.interfaces.CourseSkinableActivity
import at.sollaria.knowledgepulse.helpers.LessonUtil
import at.sollaria.knowledgepulse.webservice.exception.KPCourseNotSubscribedErrorException
import at.sollaria.parents.FoxToolbarActivity
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.TimeZone

class TSLessonResultScreen : FoxToolbarActivity(), CourseSkinableActivity {

    private val cardLearnManager: CardLearnManager by KoinJavaComponent.inject(CardLearnManager::class.java)
    private val coursesRepository: CoursesRepository by KoinJavaComponent.inject(CoursesRepository::class.java)
    private val testRepository: TestRepository by KoinJavaComponent.inject(TestRepository::class.java)

    /**
     * Stays null until the blocking load in onCreate succeeds; getCourse throws if it is called
     * earlier or when EXTRA_COURSE_ID was missing.
     */
    private var currentCourse: Course? = null
    private var lesson: Lesson? = null

    private lateinit var tsTopBar: KPTestStrategyTimeBar
    private lateinit var tsRepeatDisclaimer: TextView
    private lateinit var txtCorrect: TextView
    private lateinit var txtWrong: TextView
    private lateinit var progressBarCorrect: KPProgressBar
    private lateinit var detailsButton: Button
    private lateinit var nextButton: Button
    private lateinit var txtRequiredTime: TextView

    /**
     * Set once in onCreate from the correct-answer ratio and read later by processTestFinishClick.
     */
    private var testPassed = false

    override fun getCourse(): Course {
        return currentCourse!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("Intent extras : %s", intent.extras)

        if (intent.hasExtra("EXTRA_COURSE_ID")) {
            val courseID = intent.getLongExtra("EXTRA_COURSE_ID", -1)

            // The catch blocks below handle failures from this blocking load on the calling
            // thread.
            try {
                // Load the course
                currentCourse = coursesRepository.getSingleSubscribedCourse(courseID, true).blockingGet()

            } catch (error: KPCourseNotSubscribedErrorException) {
                // The early return stops onCreate before the widgets are bound; the user only
                // leaves for My Courses after confirming the dialog.
                DialogHelper.showErrorDialog(this, getString(R.string.Error_CourseNotSubscribed), {
                    IntentLearningExtras.startMyCourses(this, false)
                    finish()
                })
                return

            } catch (error: Exception) {
                // When handleNetworkException reports the error as handled, the screen leaves
                // straight away and no general error dialog is shown.
                if (!handleNetworkException(error)) {
                    DialogHelper.showErrorDialog(
                        this,
                        getString(R.string.error_dialog_general_text),
                        {
                            IntentLearningExtras.startMyCourses(this, false)
                            finish()
                        })
                } else {
                    IntentLearningExtras.startMyCourses(this, false)
                    finish()
                }
                return
            }
        }

        if (intent.hasExtra("EXTRA_LESSON_ID")) {
            val lessonId = intent.getLongExtra("EXTRA_LESSON_ID", -1)

            // The lookup needs currentCourse to be loaded, so both extras are expected together.
            // If no lesson id matches, lesson stays null.
            for (l in currentCourse!!.lessons!!) {
                if (l.id != null && l.id == lessonId) {
                    lesson = l
                    break
                }
            }
        }

        initWidgets()
        tsTopBar.setTime(cardLearnManager.getTestStrategyTimeLeftString())

        if (currentCourse != null) {
            title = currentCourse!!.title
            // The repeat disclaimer is only ever made visible here. It keeps its layout default
            // when the course is not being repeated.
            if (currentCourse!!.isCurrentlyRepeated!!) {
                tsRepeatDisclaimer.visibility = View.VISIBLE
            }
        }

        // These are the answers stored for this course and lesson pair, and they drive both the
        // counts and whether the details button is shown.
        val results =
            testRepository.getStoredAnswersCourseLesson(currentCourse!!.id!!, lesson!!.id!!)
                .blockingGet()

        val allCards = lesson!!.numberOfCards
        var correct = 0
        for (r in results) {
            if (r.answeredCorrectly) correct++
        }

        // Wrong is derived from the lesson's card count, not from the stored results, so
        // unanswered cards count as wrong. With 10 cards and 6 stored answers of which 4 are
        // correct, wrong is 6.
        val wrong = allCards - correct

        // The percentages are passed as floats to the format strings. For 10 cards and 4 correct,
        // this gives (100/10)*4 = 40.0 and 60.0.
        txtCorrect.text = getString(
            R.string.TSCorrect,
            (100 / allCards.toFloat()) * correct.toFloat()
        )
        txtWrong.text = getString(
            R.string.TSWrong,
            (100 / allCards.toFloat()) * wrong.toFloat()
        )

        // The threshold is compared against a fraction from 0 to 1. With 4 of 10 correct, 0.4
        // fails a threshold of 0.5.
        testPassed = correct.toFloat() / allCards >= lesson!!.threshold

        progressBarCorrect.max = allCards
        progressBarCorrect.min = 0
        progressBarCorrect.progress = correct

        // Details are hidden when no answers are stored, since there would be nothing to list.
        if (results.isEmpty()) {
            detailsButton.visibility = View.GONE
        } else {
            detailsButton.visibility = View.VISIBLE
        }

        // Formats the elapsed milliseconds as a duration. In GMT+0, the epoch-based time of day
        // equals the elapsed time. For example, a limit of 600000 ms with 135000 ms left gives
        // 465000 ms, shown as 00:07:45. Spans of 24 hours or more wrap around.
        val f = SimpleDateFormat("HH:mm:ss")
        f.timeZone = TimeZone.getTimeZone("GMT+0")
        val s = f.format(lesson!!.timeLimit - cardLearnManager.getTestStrategyTimeLeft()!!)
        txtRequiredTime.text = getString(R.string.tsRequiredTime, s)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // This runs after onCreate and replaces the course title set there with the fixed result
        // title.
        setTitle(R.string.tsLessonResultTitle)
    }

    private fun initWidgets() {
        tsTopBar = findViewById(R.id.ts_topBar)
        tsRepeatDisclaimer = findViewById(R.id.repeatTestDisclaimer)
        txtCorrect = findViewById(R.id.txtCorrect)
        txtWrong = findViewById(R.id.txtWrong)
        progressBarCorrect = findViewById(R.id.testresultProgressbar)
        txtRequiredTime = findViewById(R.id.txtRequiredTime)

        // The bottom button bar's generic left and right buttons are relabelled for this screen.
        detailsButton = findViewById(R.id.buttonbar_bottom_leftbutton)
        detailsButton.setText(R.string.btn_showDetails)
        nextButton = findViewById(R.id.buttonbar_bottom_rightbutton)
        nextButton.setText(R.string.card_button_next)

        detailsButton.setOnClickListener { showCardDetails() }
        nextButton.setOnClickListener { processTestFinishClick() }
    }

    private fun processTestFinishClick() {
        // Without a lesson that is still in test-strategy mode, the click does nothing.
        if (lesson == null || !lesson!!.isTestStrategy) {
            // Lesson got lost, not TS any more: nothing to do
            return
        }

        val nextLesson = LessonUtil.getNextUncompletedLesson(currentCourse)

        // A result dialog appears only on the first course iteration, and only if progress exists.
        // Otherwise control falls through to direct navigation below.
        if ((lesson!!.progress != null) &&
            (lesson!!.progress!!.courseIteration == 0)
        ) {
            if (testPassed) {
                DialogHelper.showNeutralDialog(
                    this,
                    getString(R.string.testPassedMessage),
                    {
                        redirectTestFinished(
                            true,
                            false,
                            (nextLesson != null)
                        )
                    },
                    getString(R.string.testPassedTitle)
                )
                return
            } else {
                // This is the number of attempts left. For example, 3 allowed repeats with
                // iteration 1 gives 2, which is shown in the message.
                val more = (lesson!!.numberOfRepeats
                        - lesson!!.progress!!.iteration)

                if (more > 0) {
                    DialogHelper.showNeutralDialog(
                        this,
                        getString(R.string.testFailedMessageRepeatsLeft, more),
                        {
                            redirectTestFinished(
                                false,
                                true,
                                (nextLesson != null)
                            )
                        },
                        getString(R.string.testFailedTitle)
                    )
                    return
                } else {
                    DialogHelper.showNeutralDialog(
                        this,
                        getString(R.string.testFailedMessage),
                        {
                            redirectTestFinished(
                                false,
                                false,
                                (nextLesson != null)
                            )
                        },
                        getString(R.string.testFailedTitle)
                    )
                    return
                }
            }
        }

        // No result dialog: continue with the next lesson or return to the course list

        if (nextLesson != null) {
            // The next lesson is prepared before the active-lesson screen starts.
            cardLearnManager.prepareNextLesson()
            IntentLearningExtras.startActiveLesson(this, false)
        } else {
            // The testPassed flag is forwarded so My Courses gets the same success value used in
            // the dialogs.
            IntentLearningExtras.startMyCourses(this, testPassed)
        }
        finish()
    }

    /**
     * Maps the outcome to a destination. A pass goes to the next lesson or, after the last one, to
     * My Courses with success. A fail with repeats left restarts the active lesson. A fail with no
     * repeats left moves on to the next lesson, or to My Courses without success.
     */
    private fun redirectTestFinished(
        testPassed: Boolean,
        testMoreRepeats: Boolean,
        moreLessons: Boolean
    ) {
        if (testPassed) {
            if (moreLessons) {
                Timber.i("TestBestanden und WeitereLektionen -> nächste Lektion startActiveLesson")
                cardLearnManager.prepareNextLesson()
                IntentLearningExtras.startActiveLesson(this, false)
            } else {
                Timber.i(" TestBestanden und ! WeitereLektionen -> startMyCourses, mit success dialog")
                // Finishing the last lesson clears the active course before My Courses opens.
                settingsManager.activeCourseId = null
                IntentLearningExtras.startMyCourses(this, true)

                // Only a passed final lesson of the intro course sets the intro-done flag.
                if (currentCourse!!.isIntroCourse) {
                    settingsManager.hasDoneIntroCourse = true
                }
            }
        } else {    // Failed
            if (testMoreRepeats) {
                Timber.i(" ! TestBestanden und WeitereVersuche -> LessonIntro (des Tests?) startActiveLesson")
                // Unlike the other active-lesson branches, this one does not call
                // prepareNextLesson first.
                IntentLearningExtras.startActiveLesson(this, false)
            } else {
                if (moreLessons) {
                    Timber.i(" ! TestBestanden und ! WeitereVersuche und WeitereLektionen -> Next lesson startActiveLesson")
                    cardLearnManager.prepareNextLesson()
                    IntentLearningExtras.startActiveLesson(this, false)
                } else {
                    Timber.i(" ! TestBestanden und ! WeitereVersuche und ! WeitereLektionen -> startMyCourses, kein success dialog")
                    IntentLearningExtras.startMyCourses(this, false)
                }
            }
        }

        // Every branch ends here, so this screen never stays on the back stack after the redirect.
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing My Courses instance to the front and removes
        // the activities above it. The event is still passed to super afterwards.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            val myCourses = Intent(this, NeoMyCoursesScreen::class.java)
            myCourses.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(myCourses)
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * The parent class inflates this layout, which supplies the view ids that initWidgets looks
     * up.
     */
    override fun createRootLayout(): Int {
        return R.layout.ts_lesson_result
    }

    private fun showCardDetails() {
        val intent = Intent(this, NeoTestResultScreen::class.java)
        // The nullable ids are cast to Serializable so that the Serializable overload of putExtra
        // is chosen.
        intent.putExtra("EXTRA_COURSE_ID", currentCourse!!.id as Serializable?)
        intent.putExtra("EXTRA_LESSON_ID", lesson!!.id as Serializable?)
        this.startActivity(intent)
    }
}
