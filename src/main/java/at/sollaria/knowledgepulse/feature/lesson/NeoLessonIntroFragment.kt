/*
 * Shows a lesson's introduction as HTML together with its intro multimedia, a start button and a
 * repeat disclaimer. The host activity must be a NeoLessonScreen, because onViewCreated casts it
 * to one. onViewCreated binds the views and builds the multimedia display helper. onResume then
 * fills them from the screen's active lesson each time the fragment shows, sets the toolbar and
 * resets the video. Back presses and rotation changes go to the embedded multimedia view.
 */
package at.sollaria.knowledgepulse.feature.lesson

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaView
import at.sollaria.knowledgepulse.feature.multimedia.VideoControlScreen
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper
import at.sollaria.knowledgepulse.rsa_legacy.ArabicUtilities
import at.sollaria.parents.BaseFoxFragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * Implements VideoControlScreen so that back presses and rotation changes reach the embedded
 * multimedia view.
 */
class NeoLessonIntroFragment : BaseFoxFragment(), VideoControlScreen {

    private lateinit var multimediaView: NeoMultimediaView
    private lateinit var neoMultimediaDisplayHelper: NeoMultimediaDisplayHelper

    /**
     * Set by casting the host activity; a host that is not a NeoLessonScreen throws
     * ClassCastException.
     */
    private lateinit var screen : NeoLessonScreen

    // UI elements
    private lateinit var txtInfo : WebView
    private lateinit var lessonStart : FloatingActionButton
    private lateinit var repeatTestDisclaimer : TextView
    private lateinit var txtTitle : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_neo_lesson_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        screen = activity as NeoLessonScreen

        val multimediaDao: IMultimediaFileDao = screen.app.multimediaDao

        // setup the html view and if present the MultimediaView

        txtTitle = view.findViewById<View>(R.id.lessoninfo_title) as TextView
        txtInfo = view.findViewById<View>(R.id.lessoninfo_description) as WebView
        lessonStart = view.findViewById<View>(R.id.button_lessonStart) as FloatingActionButton // start button
        multimediaView = view.findViewById<View>(R.id.multimediaView) as NeoMultimediaView

        //sets font size
        val ws = txtInfo.settings
        ws.defaultFontSize = 18

        //disable pinch zoom
        txtInfo.settings.setSupportZoom(false)

        repeatTestDisclaimer = view.findViewById<View>(R.id.repeatTestDisclaimer) as TextView

        // The display helper is built from two sources: the app's IMultimediaFileDao and a
        // MultimediaDao fetched from Koin.
        val multimediaDaoLocal : MultimediaDao = KoinJavaComponent.get(MultimediaDao::class.java)
        neoMultimediaDisplayHelper = NeoMultimediaDisplayHelper(NeoMultimediaHelper(multimediaDao, multimediaDaoLocal))
    }

    /**
     * Content is filled here rather than in onViewCreated, so it follows the active lesson each
     * time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()

        val activeLesson = screen.activeLesson

        if (activeLesson != null) {
            val lesson_html_description = activeLesson.introduction

            val sb = ArabicUtilities.reshapeHtml(lesson_html_description)
            // A null base URL gives the HTML no origin to resolve relative links against.
            // about:blank serves as the history URL.
            txtInfo.loadDataWithBaseURL(null, sb, "text/html", "utf-8", "about:blank")
            // 0 is fully transparent ARGB, so the layout background shows through.
            txtInfo.setBackgroundColor(0)
            txtTitle.text = activeLesson.title
            txtTitle.setBackgroundColor(0); // transparent

            val allmedia = activeLesson.multimedias

            // Only the lesson's intro multimedia is shown in the widget.
            val mdia = NeoCourseViewHelper.getIntroMultimedia(activeLesson)

            neoMultimediaDisplayHelper.showMultimediaInWidget(
                    screen as FragmentActivity,
                    multimediaView,
                    mdia
            )

            // The !! throws NullPointerException when a lesson is active but no course is.
            val activeCourse = screen.activeCourse!!
            // A null isCurrentlyRepeated counts as false. The disclaimer appears only for a
            // repeated course together with a test-strategy lesson.
            if ((activeCourse.isCurrentlyRepeated ?: false) && activeLesson.isTestStrategy) {
                repeatTestDisclaimer.visibility = View.VISIBLE
            }

            // Setting the listener on each resume replaces the previous one.
            lessonStart.setOnClickListener { screen.startLesson() }

        } else {
            // Without a lesson the fragment warns, shows a toast and calls back. The toolbar setup
            // and video reset below still run afterwards.
            Timber.w("no ActiveLesson! should not happen!")
            Toast.makeText(context, "Lesson not available", Toast.LENGTH_SHORT).show()
            screen.onBackPressed()
        }

        val activeCourse = screen.activeCourse
        if (activeCourse != null) {
            screen.configureToolbar(true, activeCourse.title)
        } else {
            // Falls back to the generic course title string when no course is active.
            screen.configureToolbar(true, R.string.courseTitle)
        }

        // Runs on every resume, whether or not a lesson was found.
        multimediaView.resetVideo()
    }

    /**
     * Back and up both just leave fullscreen and return what hideFullscreen reports.
     */
    override fun backOrUpAction(): Boolean {
        return interceptOnBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleRotationChange(newConfig)
    }

    /**
     * Passes the new configuration to the multimedia view and always returns false.
     */
    override fun handleRotationChange(newConfig: Configuration): Boolean {
        multimediaView.onRotationChanged(newConfig)
        return false
    }

    override fun interceptOnBackPressed(): Boolean {
        return multimediaView.hideFullscreen()
    }
}
