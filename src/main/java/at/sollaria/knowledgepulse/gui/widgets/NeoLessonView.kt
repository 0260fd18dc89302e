/*
 * Renders one lesson row: its title, an optional position badge, a completion bar with a
 * percentage, and a result icon for test lessons. The constructor inflates the layout, caches the
 * child views and skins the progress bar. refreshForLesson then maps a Lesson onto those views and
 * can be called again when the row shows another lesson. Click listeners set on this view are also
 * set on the inflated root, so the whole row responds to taps.
 */
package at.sollaria.knowledgepulse.gui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Progress
import at.sollaria.knowledgepulse.common.TestProgress
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper

import com.google.android.material.chip.Chip

class NeoLessonView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_neo_lessonitem, this, true)
        root = findViewById(R.id.neoLessonItem)
        lessonRowBadge = findViewById(R.id.lessonRowBadge)
        lessonTitle = findViewById(R.id.lessonTitle)
        lessonProgress = findViewById(R.id.lessonProgress)
        lessonTestPercent = findViewById(R.id.lessonTestPercent)
        lessonTestStatus = findViewById(R.id.lessonTestStatus)
        NeoSkinningHelper.getInstance().skinNeoProgressBar(lessonProgress)
    }

    /**
     * Assigned in the constructor right after inflation, before any other method can use them.
     */
    private lateinit var root: ViewGroup
    private lateinit var lessonRowBadge: Chip
    private lateinit var lessonTitle: AppCompatTextView
    private lateinit var lessonProgress: ProgressBar
    private lateinit var lessonTestPercent: AppCompatTextView
    private lateinit var lessonTestStatus: AppCompatImageView

    /**
     * Registers the listener on both this view and the inflated root, so taps on either reach it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        root.setOnClickListener(listener)
    }

    fun refreshForLesson(lesson: Lesson, position: Int?) {
        lessonTitle.text = lesson.title

        // A missing progress falls back to a default Progress. The completion fraction is
        // truncated, so 0.456 becomes 45.
        val percentRepresetation = ((lesson.progress?: Progress()).completion * 100).toInt()
        lessonProgress.progress = percentRepresetation
        lessonTestPercent.text = percentRepresetation.toString()

        // A null position hides the badge; otherwise the badge shows the 1-based position, so 0
        // shows as 1.
        if (position == null) {
            lessonRowBadge.visibility = View.GONE
        } else {
            lessonRowBadge.text = (position + 1).toString()
        }

        // Test lessons never show the bar, and the status icon appears only once the test is
        // finished.
        if (lesson.isTestStrategy) {
            lessonProgress.visibility = View.GONE
            if (lesson.isTestFinished) {
                lessonTestStatus.visibility = View.VISIBLE

                val testFinished = lesson.isTestFinished
                val repeatsLeft = lesson.testHasRepeatsLeft()

                if (testFinished) {
                    // A check icon appears when the stored current test result equals the PASS
                    // name; otherwise, including when progress is null, the incorrect icon
                    // appears.
                    if (TestProgress.TestResult.PASS.toString() == lesson.progress?.currentTestResult)
                        lessonTestStatus.setImageDrawable(NeoSkinningHelper.getInstance().getColoredIconDrawable(context, R.drawable.ic_neo_check_circle_black_48dp, NeoIconColorType.DARK_GREY))
                    else
                        lessonTestStatus.setImageDrawable(NeoSkinningHelper.getInstance().getColoredIconDrawable(context, R.drawable.ic_neo_incorrect, NeoIconColorType.DARK_GREY))
                } else if (repeatsLeft > 0) {
                    lessonTestStatus.setImageDrawable(context.getDrawable(R.drawable.ic_neo_replay_black_48dp))
                }
            } else {
                lessonTestStatus.visibility = View.GONE
            }
        } else {
            // Non-test lessons hide the status icon and show the bar only above 0 percent;
            // completion 0.004 truncates to 0 and hides the bar.
            lessonTestStatus.visibility = View.GONE
            if (percentRepresetation <= 0) {
                lessonProgress.visibility = View.GONE
            } else {
                lessonProgress.visibility = View.VISIBLE
            }
        }
    }
}
