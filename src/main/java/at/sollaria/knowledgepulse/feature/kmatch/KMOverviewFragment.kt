/*
 * Shows the user's knowledge-match overview (profile, rank points, match count, rank and match
 * list), driven entirely by LiveData on KMatchViewModel. onCreate registers the observers and
 * starts the profile and rank-point loads, and onCreateView then binds the widgets and the list
 * adapter that those observer callbacks write into. The match list is rebuilt only once both the
 * matches and the course map are known, and each match is pushed into KMListAdapter. Actions that
 * need the network go through guardOnline, and actions that may change points set dirty so that
 * onResume reloads rank points once.
 */
package at.sollaria.knowledgepulse.feature.kmatch

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.common.MessagePresentationMethod
import at.sollaria.knowledgepulse.business.common.RxGuiHelper
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.feature.common.KFoxViewModel
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen
import at.sollaria.knowledgepulse.feature.kmatch.logic.KMatchViewModel
import at.sollaria.knowledgepulse.feature.my_kfox.NeoMyKFoxScreen
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import at.sollaria.knowledgepulse.gui.helpers.KMListAdapter
import at.sollaria.knowledgepulse.gui.helpers.UserProfileWidget
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.parents.BaseFoxFragment

import com.google.android.material.progressindicator.CircularProgressIndicator

import java.io.Serializable

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

import timber.log.Timber

class KMOverviewFragment: BaseFoxFragment() {
    /**
     * Resolved straight from Koin rather than injected lazily; only handleProfile uses it, to
     * fetch profile images.
     */
    private var profileManager: UserProfileManager = KoinJavaComponent.get(UserProfileManager::class.java)
    private lateinit var matchListView: ListView
    private lateinit var noMatchesTextView: TextView
    /**
     * Created only when still null in initWidgets, so match entries and the start and decline
     * callbacks persist when the view is recreated.
     */
    var mAdapter:KMListAdapter? = null

    val model: KMatchViewModel by viewModel()

    private lateinit var kmoverviewPoints: TextView
    private lateinit var kmoverviewPointsText: TextView
    private lateinit var kmoverviewMatches: TextView
    private lateinit var kmoverviewMatchesText: TextView

    private lateinit var mProfileWidget: UserProfileWidget
    private lateinit var mLeaderboardBtn: Button

    private lateinit var fragmentContent: LinearLayout
    private lateinit var progressContainer: View
    private lateinit var progressIndicator: CircularProgressIndicator
    private lateinit var progressBarTextView: TextView


    /**
     * Set when the user leaves to create or start a match; onResume then reloads rank points once
     * and clears it.
     */
    internal var dirty = false //TODO better use ViewLifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().setTitle(R.string.SB_match_KnowledgeMatches)
        initObservers()

        // The view model passes public profiles to handleProfile, which forwards either an image
        // or the profile data to the adapter.
        model.setProfilehandler{p -> handleProfile(p) }
        model.refreshMyProfile()
        model.loadMyRankPoints()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_mymatches, container, false)

        initWidgets(v)

        return v
    }

    override fun onResume() {
        super.onResume()

        // Matches are refreshed on every resume, but rank points only after an action that set
        // dirty.
        model.refreshMatches()

        if(dirty) {
            model.loadMyRankPoints()
            dirty = false
        }
    }

    private fun initObservers() {
        // Observers use the activity as lifecycle owner, so each callback relies on onCreateView
        // having bound the views first. The list refresh needs both the course map and the
        // matches, so whichever of the two arrives second triggers it.
        model.liveCourseMap.observe(requireActivity(), { courseMap ->
            if (model.liveMatches.value != null) {
                refreshMatchesList()
            }
        })
        model.myProfile.observe(requireActivity(), { privateProfile ->
            if (privateProfile != null) {
                mProfileWidget.setUserProfile(privateProfile)
            } else {
                Toast.makeText(context, R.string.profile_not_available, Toast.LENGTH_LONG).show()
            }
        })

        model.liveMatches.observe(requireActivity(), { matchList ->
            if (model.liveCourseMap.value != null) {
                refreshMatchesList()
            }
        })

        model.livePoints.observe(requireActivity(), { pointcount ->
            kmoverviewPoints.text = pointcount.toString()
            kmoverviewPoints.visibility = View.VISIBLE
            // The spinner stays visible while loading is still in progress and hides only in the
            // DONE or ERROR states.
            progressIndicator.visibility = if (model.state.value == KFoxViewModel.LoadingState.DONE || model.state.value == KFoxViewModel.LoadingState.ERROR) View.GONE else View.VISIBLE
            kmoverviewPointsText.visibility = View.VISIBLE
        })

        model.liveMatchesCount.observe(requireActivity(), { number ->
            kmoverviewMatches.text = number.toString()
            kmoverviewMatches.visibility = View.VISIBLE
            progressIndicator.visibility = if (model.state.value == KFoxViewModel.LoadingState.DONE || model.state.value == KFoxViewModel.LoadingState.ERROR) View.GONE else View.VISIBLE
            kmoverviewMatchesText.visibility = View.VISIBLE
        })

        model.liveRank.observe(requireActivity(), {
            rank ->
            mLeaderboardBtn.text = getString(R.string.match_rank_X, rank)
        })

        // handleOfflineError shows offline failures as a toast; only when it returns false is the
        // error logged and the general error dialog shown.
        model.liveRefreshError.observe(requireActivity(), { error ->
            if (!RxGuiHelper.handleOfflineError(
                    requireActivity(),
                    error,
                    MessagePresentationMethod.TOAST,
                    getString(R.string.general_errors_offline_restricted_kmatch)
                )
            ) {
                Timber.e(error, "Cannot refresh matches: ${error.message}")

                RxGuiHelper.handleGeneralErrorJava(
                    requireActivity(),
                    getString(R.string.error_dialog_general_text),
                    error
                )
            }
        })

        model.state.observe(requireActivity(), { state ->
            if (state == KFoxViewModel.LoadingState.DONE) {
                progressIndicator.visibility = View.GONE
                refreshMatchesList()
            } else if (state == KFoxViewModel.LoadingState.ERROR) {

                progressIndicator.visibility = View.GONE
            } else {
                progressIndicator.visibility = View.VISIBLE
                // Progress is read only in non-final states, where it drives the determinate
                // indicator.
                val progress: Int = model.progress()
                Timber.d("state: $state progress:$progress")
                progressIndicator.progress = progress
            }
        })
    }

    private fun refreshMatchesList() {
        val matches = model.liveMatches.value
        val cmap = model.liveCourseMap.value
        if(matches != null) {
            // Matches are walked last to first, so for the list [A, B, C] the adapter receives C,
            // then B, then A. A match whose courseId is missing from the map, or any match when
            // the map is null, gets a null course.
            for (match in matches.reversed()) {
                refreshMatchItem(match, cmap?.get(match.courseId))
                // Profiles for each match's participants are preloaded alongside the list update.
                model.preloadProfilesForMatch(match)
            }
        }
        // A null list and an empty list are treated the same way: the list and spinner are hidden
        // and the no-matches text is shown.
        if(matches != null && matches.isNotEmpty()){
            Timber.i("Matches visible")
            noMatchesTextView.visibility = View.GONE
            matchListView.visibility = View.VISIBLE
            mAdapter?.notifyDataSetChanged()
        }else{
            Timber.i("Matches invisible")
            matchListView.visibility = View.GONE
            progressIndicator.visibility = View.GONE
            noMatchesTextView.visibility = View.VISIBLE
        }
    }


    private fun initWidgets(v: View){
        fragmentContent = v.findViewById(R.id.fragment_content)
        // The ?. skips this when the layout has no LayoutTransition. Enabling CHANGING animates
        // size changes of children as well as additions and removals.
        fragmentContent.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        progressContainer = v.findViewById(R.id.progress_container)
        progressIndicator = v.findViewById(R.id.progressIndicator)
        progressBarTextView = v.findViewById(R.id.progress_bar_text)

        mProfileWidget = v.findViewById(R.id.mymatches_profileImg)
        kmoverviewMatches = v.findViewById(R.id.kmoverview_matches)
        kmoverviewMatchesText = v.findViewById(R.id.kmoverview_matches_text)
        kmoverviewPoints = v.findViewById(R.id.kmoverview_points)
        kmoverviewPointsText = v.findViewById(R.id.kmoverview_points_text)

        mProfileWidget.setOnClickListener {
            val i = Intent()
            i.setClass(requireActivity(), NeoMyKFoxScreen::class.java)
            requireActivity().startActivity(i)
        }
        mLeaderboardBtn = v.findViewById(R.id.kmoverview_leaderboardBtn)
        mLeaderboardBtn.setOnClickListener{
            val i = Intent()
            i.setClass(requireActivity(), KMLeaderboardScreen::class.java)
            guardOnline {requireActivity().startActivity(i) }
        }
        val newMatchBtn = v.findViewById<Button>(R.id.kmoverview_newMatchBtn)
        newMatchBtn.setOnClickListener{
            val i = Intent()
            i.setClass(requireActivity(), NeoMyCoursesScreen::class.java)
            // The courses screen receives this boolean extra.
            i.putExtra("extra_matchtopicmode", true)
            guardOnline {requireActivity().startActivity(i) }
            dirty = true
        }

        matchListView = v.findViewById(R.id.matchlist)
        noMatchesTextView = v.findViewById(R.id.noMatchesTextView)
        // Callbacks are attached only on first creation, so they capture this fragment instance.
        if(mAdapter == null){
            mAdapter = KMListAdapter()
            // this fires the intent from the adapter in the listview
            mAdapter?.setOnStartMatch { matchId ->
                val intent = Intent()
                intent.setClass(requireContext(), KMResultScreen::class.java)
                // The id is cast to Serializable so that the Serializable overload of putExtra is
                // chosen.
                intent.putExtra("match_id", matchId as Serializable?)
                intent.putExtra("EXTRA_LEARN_MODE", "EXTRA_LEARN_MODE_VALUE_MATCH");
                guardOnline {startActivity(intent) }
                //Mark dirty so the rank points are reloaded on resume
                dirty = true
                // The callback's type requires a return value, and null fills it.
                null
            }
            //Declines the match via the model, then refreshes its list item
            mAdapter?.setOnDeclineMatch{matchId->
                guardOnline { model.declineMatch(matchId, {match -> model.liveCourseMap.value?.let { cmap -> refreshMatchItem(match, cmap[match.courseId]); mAdapter?.notifyDataSetChanged() } }) }
                null
            }
        }
        matchListView.adapter = mAdapter
        // The adapter also handles row clicks.
        matchListView.onItemClickListener = mAdapter
        progressIndicator.visibility = View.VISIBLE
    }

    private fun guardOnline(func : ()->Unit){
        // Runs func through DialogHelper using the online check from SettingsManager, along with
        // the KMatch-specific offline message for the toast.
        DialogHelper.guardOnlineWithToast(requireContext(), {checkOnline()}, func, requireContext().getString(R.string.general_errors_offline_restricted_kmatch))
    }

    private fun checkOnline(): Boolean {
        return settingsManager.checkOnline()
    }

    private val settingsManager: SettingsManager by inject()

    /**
     * Adds or updates a single match row in the adapter together with its course.
     */
    internal fun refreshMatchItem(match: Match, course: Course?) {
        // Returns when the fragment is detached, because callbacks such as the decline result can
        // arrive after the fragment has left.
        if (context == null) {
            return
        }
        // The !! assumes initWidgets has already created the adapter.
        mAdapter!!.addOrUpdateMatch(match, course)

    }

    /**
     * When a picture URL exists, the profile image is loaded asynchronously and handed to the
     * adapter. Otherwise the profile data itself is passed to the adapter.
     */
    private fun handleProfile(profile: PublicUserProfile){
        Timber.d("handleProfile: "+profile.userProfilePictureUrl)
        if(profile.userProfilePictureUrl != null){
            profileManager.getImageForUrl(profile.userProfilePictureUrl!!).subscribe { i -> mAdapter!!.updateProfileImage(i) }
        }else {
            mAdapter!!.updateProfileData(profile)
        }
    }
}
