/*
 * Backs the knowledge-match screen by loading the user's match history, course metadata for those
 * matches, other players' profiles and the ranking list, and publishing each through LiveData.
 * refreshMatches resets the progress counters and hands every match to updateCourseMatchMap. That
 * method either counts a cached course as finished or fetches it, and each fetch's end runs
 * decrementCourseTasks, which posts DONE and the course map once the finished count reaches the
 * match count. Profile downloads keep a separate counter pair and pass each profile to the handler
 * set by setProfilehandler. All subscriptions go into one CompositeDisposable that cleanup clears.
 */
package at.sollaria.knowledgepulse.feature.kmatch.logic

import androidx.collection.LongSparseArray
import androidx.lifecycle.MutableLiveData

import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.RankEntry
import at.sollaria.knowledgepulse.feature.common.KFoxViewModel
import at.sollaria.knowledgepulse.helpers.Optional
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class KMatchViewModel(
    private val matchManager: KnowledgeMatchManager,
    internal val userProfileManager: UserProfileManager
) : KFoxViewModel() {

    var livePoints: MutableLiveData<Int> = MutableLiveData()
    var myProfile: MutableLiveData<PrivateUserProfile> = MutableLiveData()
    var liveMatchesCount: MutableLiveData<Int> = MutableLiveData()
    var liveMatches: MutableLiveData<List<Match>> = MutableLiveData()
    var liveCourseMap: MutableLiveData<Map<Long, Course>> = MutableLiveData()
    var liveRank: MutableLiveData<Int> = MutableLiveData()
    var liveUserProfiles: MutableLiveData<LongSparseArray<PublicUserProfile>> = MutableLiveData()
    var liveRankings: MutableLiveData<List<RankEntry>> = MutableLiveData()
    var liveRefreshError: MutableLiveData<Throwable> = MutableLiveData()
    var disposables: CompositeDisposable = CompositeDisposable()
    var state: MutableLiveData<LoadingState> = MutableLiveData(LoadingState.INIT)


    /**
     * Size of the last fetched match list; while it is null, the completion threshold falls back
     * to coursesLoading.
     */
    private var matchSize: Int? = null
    /**
     * profilesLoading counts every accepted profile request, repeats included, and
     * profilesFinished counts completions plus skipped repeats, so DONE is posted when they meet.
     */
    private var profilesLoading: Int = 0
    private var profilesFinished: Int = 0
    /**
     * Counted per match, not per course: a match whose course is already cached still adds one to
     * both counters.
     */
    private var coursesLoading: Int = 0
    private var coursesFinished: Int = 0
    /**
     * Course cache keyed by course id; it is not reset by refreshMatches and is filled from the
     * single scheduler.
     */
    private val courseHashMap: MutableMap<Long, Course> = HashMap()
    /**
     * Ids are only ever added, so each user's profile is requested at most once per instance.
     */
    private val profilesLoadingSet: MutableSet<Long> = HashSet()
    private var handleProfile: ((PublicUserProfile) -> Unit)? = null

    override fun handleBackPressedState(): Boolean = true

    fun refreshMyProfile() {
        disposables.add(userProfileManager.getMyUserProfile().observeOn(Schedulers.io())
            .subscribe({ profile: Optional<PrivateUserProfile> ->
                myProfile.postValue(
                    profile.getOrNull()
                )
            }) { e: Throwable -> Timber.w(e) }
        )
    }


    fun refreshMatches() {

        state.postValue(LoadingState.PROGRESS)

        // Counters restart at zero on every refresh, while the course cache is kept and can finish
        // matches at once.
        profilesLoading = 0
        profilesFinished = 0
        coursesLoading = 0
        coursesFinished = 0

        // The match list and each course fetch are handled on one thread, as they share the
        // counters and the course map.
        disposables.add(matchManager.fetchUpdatedMatchHistory()
            .observeOn(Schedulers.single()).subscribe({ matches: List<Match> ->
                Timber.i("Retrieved matches: matches %s", matches.size)
                matchSize = matches.size
                liveMatchesCount.postValue(matchSize)
                liveMatches.postValue(matches)
                // An empty history never reaches the course path, so DONE has to be posted here.
                if (matches.isEmpty()) {
                    state.postValue(LoadingState.DONE)
                } else {
                    for (match in matches) {
                        updateCourseMatchMap(match)
                    }
                }
            }, { e: Throwable ->
                state.postValue(LoadingState.ERROR)
                liveRefreshError.postValue(e)
            }))
    }

    fun updateCourseMatchMap(match: Match) {
        coursesLoading++
        state.postValue(LoadingState.PROGRESS)

        if (courseHashMap.containsKey(match.courseId)) {
            Timber.d("CourseHashMap: Course already cached")
            // Example: with 3 matches whose courses are all cached, the third call raises
            // coursesFinished to 3 and posts DONE without any network request.
            coursesFinished++
            if (coursesFinished >= (matchSize ?: coursesLoading)) {
                state.postValue(LoadingState.DONE)
            }
        } else {
            Timber.d("CourseHashMap: fetching Course")
            // doAfterTerminate runs decrementCourseTasks after success or error, so a failed
            // course still counts toward completion; a null course is simply not cached.
            disposables.add(matchManager.getCourseMetadata(match.courseId)
                .observeOn(Schedulers.single())
                .doAfterTerminate { decrementCourseTasks() }
                .subscribeOn(Schedulers.io())
                .subscribe({ course: Course? ->
                    if (course != null) {
                        courseHashMap[course.id!!] = course
                    }
                }) { e: Throwable -> Timber.w(e) })
        }
    }

    fun preloadProfilesForMatch(match: Match) {
        // While the own profile is not loaded, myUserId is null and both participants are
        // downloaded.
        val myUserId = myProfile.value?.userId
        downloadProfile(myUserId, match.user1Id)
        downloadProfile(myUserId, match.user2Id)
    }

    private fun downloadProfile(myUserId: Long?, userId: Long?) {
        Timber.d("downloadProfile: myUserId:$myUserId  userId:$userId")
        // Missing ids and the user's own id are skipped and leave the counters untouched.
        if (userId != null && (myUserId == null || userId != myUserId)) {
            profilesLoading++
            if (!profilesLoadingSet.contains(userId)) {
                profilesLoadingSet.add(userId)
                disposables.add(userProfileManager.loadUserProfile(userId)
                    .observeOn(AndroidSchedulers.mainThread()).doAfterTerminate { decrementProfileTask() }
                    .doOnError { e -> Timber.d("Could not download profile: " + e.message) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ profile: PublicUserProfile ->
                        handleProfile?.let { it(profile) }
                    }) { })
            } else {
                // A repeat is counted finished at once, because the first request's completion is
                // counted only once.
                profilesFinished++
            }
        }
    }

    fun progress(): Int {
        // Example: 4 matches with 3 finished gives 3 * 100 / 4 = 75; before any course task starts
        // it returns 0.
        val intValue = matchSize ?: coursesLoading
        return if (coursesLoading > 0 && intValue > 0) {
            coursesFinished * 100 / intValue
        } else 0
    }

    fun declineMatch(matchId: Long?, callback: (Match) -> Unit) {
        if (matchId == null) return
        // blockingGet waits for the stored match on the calling thread before the decline is sent.
        val match = matchManager.getMatch(matchId).blockingGet()
        // The decline is sent as acceptMatch with false; the callback gets the returned match on
        // the main thread, and errors are only logged.
        disposables.add(matchManager.acceptMatch(match, false).observeOn(AndroidSchedulers.mainThread()).subscribe({ m: Match ->
            callback(
                m
            )
        }) { e: Throwable -> Timber.w(e) })
    }

    /**
     * Despite its name it counts one more finished course task, once per fetch, after that fetch
     * ends.
     */
    private fun decrementCourseTasks() {
        if (coursesFinished > 0) {
            state.postValue(LoadingState.PROGRESS)
        }
        coursesFinished++
        Timber.d("coursesFinished:$coursesFinished coursesLoading:$coursesLoading")
        // While loading, the count LiveData carries the number of finished courses; once done it
        // is set back to the match list size.
        liveMatchesCount.postValue(coursesFinished)
        if (coursesFinished >= (matchSize ?: coursesLoading)) {
            Timber.i("DONE coursesFinished:$coursesFinished coursesLoading:$coursesLoading")
            state.postValue(LoadingState.DONE)
            liveCourseMap.postValue(courseHashMap)

            liveMatches.value?.run { liveMatchesCount.postValue(size) }
        }
    }

    private fun decrementProfileTask() {
        // Mirrors decrementCourseTasks for profiles, comparing against profilesLoading because
        // profiles have no fixed total.
        if (profilesFinished > 0) {
            state.postValue(LoadingState.PROGRESS)
        }
        profilesFinished++
        Timber.d("profilesFinished:$profilesFinished profilesLoading:$profilesLoading")
        if (profilesFinished >= profilesLoading) {
            Timber.i("DONE profilesFinished:$profilesFinished profilesLoading:$profilesLoading")
            state.postValue(LoadingState.DONE)
        }
    }

    fun loadMyRankPoints() {
        // Requests one ranking entry starting at 0; if none comes back, points fall back to
        // getMyPoints and no rank is posted.
        disposables.add(matchManager.loadRankings(0, 1)
            .observeOn(Schedulers.io())
            .subscribe({ ranks: List<RankEntry> ->
                Timber.i("Retrieved ranks: ranks %s", ranks)
                if (!ranks.isEmpty()) {
                    val rankEntry = ranks[0]
                    livePoints.postValue(rankEntry.points)
                    liveRank.postValue(rankEntry.rank)
                } else {
                    livePoints.postValue(matchManager.getMyPoints())
                }
            }) { e: Throwable -> Timber.w(e) })
    }


    fun loadAllRankings(top: Int, limit: Int) {
        disposables.add(matchManager.loadRankings(top, limit)
            .observeOn(Schedulers.io())
            .subscribe({ ranks: List<RankEntry> ->

                val rankingsUserIds = ranks.mapNotNull { it.userId }
                // Initial capacity is 100; it grows as needed with one entry per ranked user.
                val profileMap: LongSparseArray<PublicUserProfile> = LongSparseArray(100)

                // Each profile is read with blockingGet on the io thread, so the map is filled
                // before the rankings are posted.
                rankingsUserIds.forEach { userId ->
                    userProfileManager.getUserProfile(userId).blockingGet()?.let { profile ->
                        profileMap.put(profile.userId!!, profile)
                    }
                }
                liveRankings.postValue(ranks)

                // Profiles from this call replace entries with the same user id, and the merged
                // map is posted only on success; on error nothing is posted.
                userProfileManager.getPublicUserProfiles(rankingsUserIds.toList())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ profiles: ArrayList<PublicUserProfile> ->
                        profiles.forEach { profile ->
                            profileMap.put(profile.userId!!, profile)
                        }
                        liveUserProfiles.postValue(profileMap)
                    }) { e: Throwable -> Timber.w(e) }
            }) { e: Throwable ->
                Timber.w(
                    e
                )
            })
    }

    override fun cleanup() {
        // clear disposes every subscription but leaves the container usable, so loads can be
        // started again.
        disposables.clear()
    }

    /**
     * The handler gets each downloaded profile on the main thread; without one, profiles are
     * fetched and dropped.
     */
    fun setProfilehandler(func: (PublicUserProfile) -> Unit) {
        handleProfile = func
    }
}
