/*
 * Builds the main hub fragment inside NeoCockpitScreen. onViewCreated binds the views and wires
 * each tile to start its screen. onResume reloads the banner, runs the host's client, analytics
 * and intro course checks, and shows the active course and the knowledge match tile again. The
 * host is held as screen and supplies the active course, the toolbar setup and the about page.
 * Tapping the active course resumes its active lesson or general learning.
 */
package at.sollaria.knowledgepulse.feature.cockpit

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.feature.IntentLearningExtras
import at.sollaria.knowledgepulse.feature.activities.ActivityScreen
import at.sollaria.knowledgepulse.feature.courses_further.NeoAvailableCoursesScreen
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen
import at.sollaria.knowledgepulse.feature.kmatch.KMOverview
import at.sollaria.knowledgepulse.feature.my_kfox.NeoMyKFoxScreen
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper
import at.sollaria.knowledgepulse.gui.widgets.NeoCourseView
import at.sollaria.knowledgepulse.helpers.LessonUtil
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey
import at.sollaria.knowledgepulse.skinning.neolight.ImageKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import at.sollaria.parents.BaseFoxFragment

import org.koin.android.ext.android.inject

/**
 * The hub after the start: the skin's cockpit banner, the active course to continue with, and one
 * tile for each area (my courses, further courses, activities, knowledge match, profile) plus
 * about. The host is NeoCockpitScreen; its checks run each time the cockpit is shown.
 */
class CockpitFragment : BaseFoxFragment() {

    /**
     * Both are supplied by Koin on first use.
     */
    private val settingsManager: SettingsManager by inject()
    private val courseViewHelper: NeoCourseViewHelper by inject()

    /**
     * Set in onViewCreated; every later call to the host goes through it.
     */
    private lateinit var screen: NeoCockpitScreen

    private lateinit var bannerImage: ImageView
    private lateinit var bannerTextHolder: View
    private lateinit var bannerTextHolderImage: ImageView
    private lateinit var activeCourseContainer: View
    private lateinit var activeCourseView: NeoCourseView
    private lateinit var kmatchTile: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_neo_cockpit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws ClassCastException if the host is not the cockpit screen.
        screen = requireActivity() as NeoCockpitScreen

        bannerImage = view.findViewById(R.id.cockpitBannerImage)
        bannerTextHolder = view.findViewById(R.id.cockpitBannerTextHolder)
        bannerTextHolderImage = view.findViewById(R.id.cockpitBannerTextHolderImage)
        activeCourseContainer = view.findViewById(R.id.cockpitActiveCourseContainer)
        activeCourseView = view.findViewById(R.id.cockpitActiveCourseView)
        kmatchTile = view.findViewById(R.id.cockpitKMatch)

        // With no active course the row is hidden, and openActiveCourse returns without doing
        // anything.
        activeCourseView.setOnClickListener { openActiveCourse() }

        // Each tile gets the skin's cockpit-coloured icon and a label, and a tap starts its screen
        // as a new activity.
        setupTile(view.findViewById(R.id.cockpitMyCourses), NeoIconKey.COCKPIT_MY_COURSES, R.string.myCoursesTitle) {
            startScreen(NeoMyCoursesScreen::class.java)
        }
        setupTile(view.findViewById(R.id.cockpitFurtherCourses), NeoIconKey.COCKPIT_FURTHER_COURSES, R.string.category_further_courses) {
            startScreen(NeoAvailableCoursesScreen::class.java)
        }
        setupTile(view.findViewById(R.id.cockpitActivity), NeoIconKey.COCKPIT_ACTIVITY, R.string.CP_Activity) {
            startScreen(ActivityScreen::class.java)
        }
        // Wired like the other tiles, but hidden in onResume whenever the host says a match is not
        // possible.
        setupTile(kmatchTile, NeoIconKey.COCKPIT_KMATCH, R.string.match_Title) {
            startScreen(KMOverview::class.java)
        }
        setupTile(view.findViewById(R.id.cockpitProfile), NeoIconKey.COCKPIT_PROFILE_MYKFOX, R.string.myfox_pager_profile) {
            startScreen(NeoMyKFoxScreen::class.java)
        }
        // About opens inside the host rather than as a new activity.
        view.findViewById<View>(R.id.cockpitAbout).setOnClickListener { screen.showAboutFragment() }
    }

    override fun onResume() {
        super.onResume()

        // The about page shows the toolbar; the cockpit has none.
        screen.configureToolbar(false, R.string.tutorialTitle)
        // The banner is reloaded on each resume, so a skin change shows when the user comes back.
        showBanner()

        // These checks run on every resume, not once, and always in this order.
        screen.checkClientSupport()
        screen.checkAnalyticsEnabled()
        screen.checkIntroCourse()

        // Both are read again because another screen may have changed them while the cockpit was
        // hidden.
        refreshActiveCourse()
        kmatchTile.visibility = if (screen.isKMatchPossible()) View.VISIBLE else View.GONE
    }

    /**
     * Shows the active course, or hides its row when there is none. Called again by the screen
     * once the intro course has been activated.
     */
    fun refreshActiveCourse() {
        // Returns quietly when the fragment has no view, as when it is called after onDestroyView.
        if (view == null) {
            return
        }
        val activeCourse: Course? = screen.getActiveCourse()
        if (activeCourse == null) {
            activeCourseContainer.visibility = View.GONE
        } else {
            activeCourseView.refreshForCourse(activeCourse, courseViewHelper.loadCourseImage(activeCourse))
            activeCourseContainer.visibility = View.VISIBLE
        }
    }

    /**
     * An uncompleted active lesson opens its intro page; otherwise learning goes on directly.
     */
    private fun openActiveCourse() {
        val activeCourse = screen.getActiveCourse() ?: return
        val activeLessonId = settingsManager.activeLessonId
        // The saved lesson id is looked up in this course only; an id from another course, or no
        // id, yields null, and learning starts directly.
        val activeLesson = activeCourse.lessons.firstOrNull { it.id == activeLessonId }
        // Active lesson found and not complete leads to its intro; found but complete, or not
        // found, leads to startLearning.
        if (activeLesson != null && !LessonUtil.isLessonComplete(activeLesson)) {
            IntentLearningExtras.startActiveLesson(requireActivity(), false)
        } else {
            IntentLearningExtras.startLearning(requireActivity())
        }
    }

    /**
     * The skin's cockpit banner, else its launch banner; with neither, the app icon and name.
     */
    private fun showBanner() {
        val skinningHelper = NeoSkinningHelper.getInstance()
        // The launch banner is consulted only when the skin has no cockpit banner.
        val banner: Bitmap? = skinningHelper.getCockpitBanner(requireContext())
            ?: skinningHelper.getLaunchBanner(requireContext())
        if (banner != null) {
            bannerImage.setImageBitmap(banner)
            bannerImage.visibility = View.VISIBLE
            bannerTextHolder.visibility = View.GONE
        } else {
            bannerImage.visibility = View.GONE
            bannerTextHolder.visibility = View.VISIBLE
            // Without a banner the text holder shows, with the app icon if the skin has one.
            val appIcon = skinningHelper.getImageBitmap(ImageKey.IMG_APP_ICON)
            if (appIcon != null) {
                bannerTextHolderImage.setImageBitmap(appIcon)
                bannerTextHolderImage.visibility = View.VISIBLE
            } else {
                bannerTextHolderImage.visibility = View.GONE
            }
        }
    }

    /**
     * label is a string resource id; the tile layout must contain cockpitTileIcon and
     * cockpitTileText.
     */
    private fun setupTile(tile: View, iconKey: NeoIconKey, label: Int, onClick: () -> Unit) {
        tile.findViewById<ImageView>(R.id.cockpitTileIcon).setImageDrawable(
            NeoSkinningHelper.getInstance().getNeoIconDrawable(requireContext(), iconKey, NeoIconColorType.COCKPIT)
        )
        tile.findViewById<TextView>(R.id.cockpitTileText).setText(label)
        tile.setOnClickListener { onClick() }
    }

    private fun startScreen(screenClass: Class<*>) {
        // A plain explicit intent with no extras.
        startActivity(Intent(requireContext(), screenClass))
    }
}
