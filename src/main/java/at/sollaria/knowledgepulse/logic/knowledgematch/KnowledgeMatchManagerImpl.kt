/*
 * Coordinates knowledge matches between a remote web service, a secondary match API and a local
 * DAO. Most methods wrap blocking calls in RxJava Single or Maybe sources: they fetch from the web
 * service, store the match and its turns locally, and emit the fetched or stored result. The
 * secondary API is called only inside catching or withFallback, so its failures are logged and
 * otherwise ignored. Match lists sync incrementally from the greatest known lastEdit time kept in
 * the settings, and a one-minute cache key decides when a full delta sync runs. Round cards and
 * the answer timer stay in memory between calls, so loadCardsForRoundOfMatch must run before
 * getCardForTurn can find any card.
 */
package at.sollaria.knowledgepulse.logic.knowledgematch

import android.net.Uri
import androidx.collection.LongSparseArray
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.MatchApi
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.exceptions.UnexpectedAuthorizationFailedException
import at.sollaria.knowledgepulse.business.exceptions.UnexpectedMatchLoadingWithoutLoginException
import at.sollaria.knowledgepulse.business.repository.CachedRepository
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Invitation
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.RankEntry
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus
import at.sollaria.knowledgepulse.dao.interfaces.KnowledgeMatchDAO
import at.sollaria.knowledgepulse.helpers.CrashHelper
import at.sollaria.knowledgepulse.helpers.ObservableTimer
import at.sollaria.knowledgepulse.helpers.TurnUtil
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.webservice.exception.KPAuthorizationFailureException
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException
import at.sollaria.knowledgepulse.webservice.exception.KPHostMissmatchException
import at.sollaria.knowledgepulse.webservice.interfaces.KnowledgeMatchWebService
import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class KnowledgeMatchManagerImpl (
    private val settingsManager : SettingsManager,
    private val mWebService : KnowledgeMatchWebService,
    private val matchApi : MatchApi,
    private val matchDAO : KnowledgeMatchDAO,
    private val coursesRepository : CoursesRepository,
    private val courseUseCase : CourseUseCase,
    private val profileManager : UserProfileManager
    ) : CachedRepository(settingsManager), KnowledgeMatchManager {

    /**
     * Read from the settings on every access, so a change of logged-in user takes effect without
     * rebuilding this object.
     */
    private val myUserId: Long
        get() = settingsManager.userId

    /**
     * Holds a single timer, for the most recently requested turn id only; asking for another turn
     * replaces it.
     */
    private var mTurnIdTimerPair: androidx.core.util.Pair<Long, ObservableTimer>? = null
    /**
     * Card id to card, filled by loadCardsForRoundOfMatch and read by getCardForTurn; it is only
     * non-null after init, though declared nullable.
     */
    private var currentMoveCards :LongSparseArray<Card>? = null

    companion object {
        private const val CACHE_KEY_MATCHES = "CACHE_KEY_MATCHES"

        /**
         * Refresh delay in milliseconds used for every cache key by getRefreshDelay.
         */
        private const val DELAY_CACHE = (60L*1000) //1min
    }

    init {
        currentMoveCards = LongSparseArray()
    }

    /*
 * Matches
 */
    override fun getMatches(): Single<List<Match>> {
        val returnValue: Single<List<Match>>
        // An expired cache triggers a full delta sync against the server; otherwise only the local
        // DAO is read, with no network access.
        if (isCacheExpired(CACHE_KEY_MATCHES)) {
            returnValue = getAllMatchesAssertUpdate()
        } else {
            returnValue = Single.create<List<Match>>{ emitter -> emitter.onSuccess(matchDAO.loadMatches())}.wrap(OfflineMode.UNIFORM)
        }
        return returnValue
    }

    override fun getMatch(matchId: Long): Maybe<Match> {
        return Maybe.create<Match>{emitter ->
            if (isCacheExpired(CACHE_KEY_MATCHES)) {
                // The sync runs blocking inside the emitter, so a failed sync errors this Maybe
                // before the local lookup is attempted.
                getAllMatchesAssertUpdate().blockingGet()
            }
            val found = matchDAO.findMatch(matchId)
            if (found != null) {
                emitter.onSuccess(found)
            } else {
                // An id not stored locally completes empty rather than erroring.
                emitter.onComplete()
            }
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun getOutdatedMatchIds(): Single<List<Long>> {
        return Single.create<List<Long>>{emitter ->
            val offlineLastMatchEdit = settingsManager.greatestMatchLastEditTime
            // The server is asked only for ids changed after the stored edit time, so a value of 0
            // reports every match of the user.
            val outdatedMatchIds = mWebService.getMatchIdsChangedAfter(myUserId, offlineLastMatchEdit).toList()
            emitter.onSuccess(outdatedMatchIds)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun fetchUpdatedMatchHistory(onlyOutdated: Boolean): Single<List<Match>> {
        return Single.create<List<Match>>{ emitter ->
            if (!settingsManager.checkIsLoggedin()){
                Timber.w("Can't fetch updated match history: user is not logged in")
                // Errors before any network call when the settings report no login.
                emitter.onError(UnexpectedMatchLoadingWithoutLoginException("Can't fetch updated match history: user is not logged in!"))
                return@create
            }

            val outdatedMatchIds: List<Long>
            //First load all outdated matchIds
            try{
                // Runs the inner Single blocking on this thread; an authorization failure is
                // mapped below, while any other error propagates out of the emitter.
                outdatedMatchIds = getOutdatedMatchIds().blockingGet()!!
            }catch (err :KPAuthorizationFailureException){
                // Whether an auth token was present is recorded for crash reports before the error is mapped.
                CrashHelper.getInstance().optionalWrite("failedAuthToken", if (settingsManager.authToken.isNullOrEmpty()) "missing" else "present")
                emitter.onError(UnexpectedAuthorizationFailedException("Auth token failed to load outdated matched", err))
                return@create
            }

            //Load delta updated matches in one call vs. multiple calls to get each
            val updatedMatches: List<Match> =
                if(!onlyOutdated){
                    // With onlyOutdated the delta call is skipped, and the empty list means the
                    // per-id branch below is taken whenever any id is outdated.
                    mWebService.getMatchesSince(myUserId, settingsManager.greatestMatchLastEditTime)
                }else{
                    ArrayList()
                }

            val matchesToReturn = ArrayList<Match>()

            // When the delta holds at least as many matches as there are outdated ids, it is
            // stored as-is; for example 3 outdated ids and 5 delta matches store the 5, but a
            // delta of 2 falls back to fetching each of the 3 ids one by one.
            if (updatedMatches.size >= outdatedMatchIds.size) {
                for (updatedMatch in updatedMatches) {
                    saveMatchAndData(updatedMatch)
                }

                matchesToReturn.addAll(updatedMatches);
            } else {
                //Load each outdated match
                for (outdatedMatchId in outdatedMatchIds) {
                    val outdatedMatch = mWebService.getMatch(outdatedMatchId)
                    saveMatchAndData(outdatedMatch)

                    matchesToReturn.add(outdatedMatch)
                }
            }

            // The stored edit time becomes the newest lastEdit among the returned matches; it stays
            // when none were returned.
            settingsManager.greatestMatchLastEditTime = (matchesToReturn.map { m -> m.lastEdit }.maxOrNull() ?: settingsManager.greatestMatchLastEditTime)
            // A full fetch returns every locally stored match, while onlyOutdated returns just the
            // matches fetched in this call.
            emitter.onSuccess(if (!onlyOutdated) ArrayList(matchDAO.loadMatches()) else matchesToReturn)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun getAllMatchesAssertUpdate(): Single<List<Match>> {
        return Single.create<List<Match>>{ emitter ->
            val tmp = matchDAO.loadMatches()
            // The edit time is first rebuilt from local data (0 when nothing is stored), so a
            // stale settings value cannot hide server changes that were never stored.
            settingsManager.greatestMatchLastEditTime = (tmp.map{match -> match.lastEdit}.maxOrNull() ?: 0L)

            val delta = mWebService.getMatchesSince(myUserId, settingsManager.greatestMatchLastEditTime)
            val maxLastEdit = (delta.map{ m -> m.lastEdit }.maxOrNull() ?: 0L)
            // Math.max keeps the local maximum when the delta is empty or older.
            settingsManager.greatestMatchLastEditTime = Math.max(settingsManager.greatestMatchLastEditTime, maxLastEdit)

            for (m in delta) {
                saveMatchAndData(m)
            }

            //Update the cache to indicate last successful update
            setCacheTime(CACHE_KEY_MATCHES)

            // Emits the whole local list, not only the delta, after the cache timestamp was set.
            emitter.onSuccess(matchDAO.loadMatches())
        }.wrap(OfflineMode.ONLINE_ONLY)
    }
    /**
     * Stores the match before its turns; every server fetch in this class goes through here so
     * turns stay alongside their match.
     */
    private fun saveMatchAndData(match: Match) {
        matchDAO.saveOrUpdateMatch(match)
        matchDAO.saveOrUpdateTurns(match.turnList)
    }


    override fun loadMatch(match: Match, enforceTotalUpdate: Boolean): Single<Match> {
        // Delegates to a fresh server load keyed by match.id; the enforceTotalUpdate argument is
        // not read.
        return this.loadMatchComplete(match.id!!)
    }

    override fun startMatch(match: Match): Single<Match> {
        return Single.create<Match>{ emitter ->
            match.user1Id = myUserId
            val newMatch = mWebService.createMatch(match)
            matchDAO.run {
                // Only the match row is stored here; its turns are not passed to
                // saveOrUpdateTurns.
                saveOrUpdateMatch(newMatch)
            }
            emitter.onSuccess(newMatch)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun loadInvitationByMatchId(matchId: Long): Single<Invitation> {
        return Single.create<Invitation> { emitter ->  emitter.onSuccess(mWebService.getInvitationByMatchId(matchId))}
            .wrap(OfflineMode.ONLINE_ONLY)
    }


    override fun loadInvitation(invitationLink: Uri): Single<Invitation> {
        return Single.create<Invitation>{emitter ->
            val invitationId = invitationLink!!.getQueryParameter("id")!!.toLong()
            val playerSecret = invitationLink.getQueryParameter("uid")

            val linkHost = invitationLink.host
            val activeSetupUrl = settingsManager.activeServerUrl

            //get preference host
            val preferenceHost = Uri.parse(activeSetupUrl).host

            //compare uri host with current preference host
            if (!preferenceHost.equals(linkHost, true)) {
                throw KPHostMissmatchException("Currently logged in to: $activeSetupUrl")
            }

            //Load invitation
            val invitation = mWebService.getInvitation(invitationId)
            // The player secret and original link are kept on the invitation for later calls such
            // as loadMatchForInvitation.
            invitation.uid = playerSecret
            invitation.linkUrl = invitationLink.toString()

            emitter.onSuccess(invitation)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }
    override fun loadMatchForInvitation(invitation: Invitation): Single<Match> {
        return Single.create<Match>{ emitter ->
            var match = mWebService.getMatch(invitation.matchId!!, invitation.invitationId!!, invitation.uid)
            // The match from the secondary API replaces the web-service copy when it succeeds; on
            // any exception the web-service copy is kept.
            match = withFallback(match) {
                matchApi.getMatch(invitation.matchId!!).blockingGet()
            }
            saveMatchAndData(match)
            emitter.onSuccess(match)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun acceptInvitation(invitation: Invitation): Single<Boolean> {
        return Single.create<Boolean>{emitter ->
            mWebService.acceptInvitation(invitation, myUserId)
            // Only the web-service call can fail this Single; a failure of the secondary API is
            // logged and true is still emitted.
            catching {
                 matchApi.acceptInvitation(invitation.matchId!!, myUserId, invitation.invitationId!!)
            }
            emitter.onSuccess(true)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun isMyTurn(match: Match): Boolean {
        val nextUserId = match.nextUserId
        // A match without a next user is never reported as my turn.
        return nextUserId != null && nextUserId == myUserId
    }

    override fun isFinished(status: MatchStatus) :Boolean {
        // A denied match counts as finished, like a completed one.
        return status == MatchStatus.FINISHED || status == MatchStatus.DENIED
    }

    override fun isInitiatedByMe(m :Match) :Boolean {
        return (m.user1Id == myUserId)
    }

    override fun loadTurnsForMatch(matchId: Long): Single<List<Turn>> {
        return loadMatchComplete(matchId).map{it.turnList}
    }

    override fun loadMatchComplete(matchId: Long): Single<Match> {
        return Single.create<Match>{ emitter ->
            val match = mWebService.getMatch(matchId)

            val currentTurnList = match.turnList
            // Turns are fetched separately only when the match arrives without any.
            if (currentTurnList == null || currentTurnList.isEmpty()) {
                try {
                    var retrievedTurns = mWebService.getTurns(matchId)
                    // As in loadMatchForInvitation, the secondary API result wins when available.
                    retrievedTurns = withFallback(retrievedTurns) {
                        matchApi.getMatchTurns(matchId).blockingGet()
                    }
                    match.turnList = retrievedTurns
                } catch (e: Exception) {
                    // Any failure while fetching turns leaves the match with its original turn
                    // list, and the match is still stored and emitted.
                    Timber.w("Match cannot fetch List because no")
                }

            }
            saveMatchAndData(match)
            emitter.onSuccess(match)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun getNextTurn(match: Match, turns: List<Turn>): Maybe<Turn> {
        return Maybe.create<Turn>{ emitter ->
            val nextTurn :Turn?
            if (match.user1Id == myUserId) {
                nextTurn = turns.firstOrNull{ it.user1Correct == null }
            } else {
                nextTurn = turns.firstOrNull{ it.user2Correct == null }
            }

            if(nextTurn != null){
                emitter.onSuccess(nextTurn)
            } else {
                emitter.onComplete()
            }
        }.wrap(OfflineMode.ONLINE_ONLY)

    }

    override fun getCardForTurn(turn: Turn): Maybe<Card> {
        return Maybe.create<Card>{emitter ->
            val loadedCard = if (turn.cardId != null) currentMoveCards!!.get(turn.cardId!!) else null
            if (loadedCard != null) {
                emitter.onSuccess(loadedCard)
            }else{
                emitter.onComplete()
            }
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun submitTurn(turn: Turn, correct: Boolean): Single<Boolean> {
        // Uses the local match, which may trigger a sync; when the match is not found, toSingle
        // errors this Single with NoSuchElementException.
        return getMatch(turn.matchId).map{ match ->
                if (myUserId == match.user1Id) {
                    turn.user1Correct = correct
                } else {
                    turn.user2Correct = correct
                }

                //Saving
                matchDAO.saveOrUpdateTurn(turn)

                //Submitting
                if(mWebService.submitTurn(turn)){
                    // A reload after a successful submit refreshes the match and turns; its
                    // failures are swallowed, and true is returned either way.
                    catching { loadMatchComplete(turn.matchId).blockingGet() }
                }

                true
        }.toSingle()
    }

    override fun loadCardsForRoundOfMatch(matchId: Long): Single<List<Card>> {
        return Single.create<List<Card>>{ emitter ->
            val match = matchDAO.findMatch(matchId)!!
            val onlineMatch = matchApi.getMatch(match.matchId!!).blockingGet()

            //Get from DB
            val roundOfMatch :Int? = match.round

            // Cleared before downloading, so a failed download leaves no cards cached for
            // getCardForTurn.
            currentMoveCards!!.clear()
            val processedCards = ArrayList<Card>(match.numCardsPerRound)

            // Keeps turns of the match's current round only; a null round filters out every turn,
            // so an empty id list is passed to downloadCards.
            val cards = match.turnList
                .filter { roundOfMatch != null && TurnUtil.getRoundOfTurn(match, it) == roundOfMatch }
                .mapNotNull { turn -> turn.cardId  }
                .let { cardIds -> courseUseCase.downloadCards(cardIds, match.courseId).blockingGet() }

            for (card in cards) {
                currentMoveCards!!.put(card.id!!, card)
                // Answer order is shuffled on each load, so repeated loads of the same round
                // present answers differently.
                card.answers = card.answers.shuffled()
                processedCards.add(card)
            }

            emitter.onSuccess(processedCards)
        }.wrap(OfflineMode.ONLINE_ONLY)

    }

    override fun getTimerForTurn(turnId: Long, matchId: Long) :ObservableTimer {
        // A new timer is built only for a different turn id; asking again for the same turn
        // returns the same running timer instance.
        if (mTurnIdTimerPair == null || mTurnIdTimerPair!!.first != turnId) {
            // maxAnswerTime is taken as seconds and converted to milliseconds, for example 30
            // gives 30000 ms; the blocking getMatch throws when the match cannot be found.
            val matchAnswerTotalTime :Long = (getMatch(matchId).blockingGet()!!.maxAnswerTime * 1000).toLong()
            // Ticks once per second across the whole answer time.
            val timer = ObservableTimer(matchAnswerTotalTime, 1000)
            mTurnIdTimerPair = androidx.core.util.Pair(turnId, timer)
        }

        return mTurnIdTimerPair!!.second!!
    }

    @Throws(KPBaseException::class)
    override fun loadUserId(): Long {
        return mWebService.currentUserId
    }

    override fun getCourseMetadata(courseId: Long): Single<Course> {
        // A course not subscribed here (a friend's invitation to it) comes as the server's summary.
        return coursesRepository.getCourseData(courseId).switchIfEmpty(
            Single.fromCallable { mWebService.getCourseSummaryData(courseId) }.wrap(OfflineMode.ONLINE_ONLY))
    }

    override fun loadRankings(top: Int, limit: Int): Single<List<RankEntry>> {
        return Single.create<List<RankEntry>>{ emitter ->
            val currentUserId = myUserId
            // Only the first entry with the local user's id is stored locally; other users'
            // rankings are only emitted.
            val rankings = mWebService.getRankings(myUserId, top, limit)

            for (entry in rankings) {
                if (entry.userId != null && entry.userId!! == currentUserId) {
                    matchDAO.run {
                        saveOrUpdateRankEntry(entry)
                    }
                    break
                }
            }

            emitter.onSuccess(rankings)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    @Throws(InterruptedException::class)
    override fun getMyPoints(): Int {
        // Blocks the caller until the DAO read on the IO dispatcher finishes; a missing rank entry
        // yields 0 points.
        return runBlocking(Dispatchers.IO) { matchDAO.loadRankEntry(myUserId)?.points ?: 0 }
    }

    override fun loadPreviousOpponents(courseId: Long, preloadProfiles: Boolean): Single<List<Long>> {
        return Single.create<List<Long>>{ emitter ->
            val opponentIds =
                if (preloadProfiles) {
                    // With profiles, every opponent profile is stored before the ids are returned.
                    loadPreviousOpponentsWithProfile(courseId)
                } else {
                    mWebService.getPreviousOpponentIds(myUserId, courseId)
                }

            emitter.onSuccess(opponentIds.toList())
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    @Throws(KPBaseException::class)
    private fun loadPreviousOpponentsWithProfile(courseId: Long): LongArray {
        val profiles = mWebService.getPreviousOpponentProfiles(myUserId, courseId)

        val opponentIds = LongArray(profiles.size)
        var i = 0
        for (profile in profiles) {
            // Each profile update blocks in order, so one failed update aborts the load with an
            // error.
            profileManager.updateUserProfile(profile).blockingGet()
            opponentIds[i] = profile.userId!!
            i++
        }

        return opponentIds
    }

    override fun loadCourseSubscriberOpponents(courseId: Long, loadProfile: Boolean): Single<List<Long>> {
        return Single.create<List<Long>> { emitter ->
            val opponentIds =
                if (loadProfile) {
                    // Same flow as loadPreviousOpponents, but for subscribers of the course.
                    loadCourseSubscriberOpponentsWithProfile(courseId)
                } else {
                    mWebService.getCourseSubscriberOpponentIds(myUserId, courseId)
                }

            emitter.onSuccess(opponentIds.toList())
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    @Throws(KPBaseException::class)
    private fun loadCourseSubscriberOpponentsWithProfile(courseId: Long): LongArray {
        val profiles = mWebService.getCourseSubscriberOpponentProfiles(myUserId, courseId)

        val opponentIds = LongArray(profiles.size)
        var i = 0
        for (profile in profiles) {
            // Each profile is stored blocking and in order, as in
            // loadPreviousOpponentsWithProfile.
            profileManager.updateUserProfile(profile).blockingGet()
            opponentIds[i] = profile.userId!!
            i++
        }

        return opponentIds
    }

    override fun abortTurnEffectly(matchId: Long, turnId: Long): Maybe<Boolean> {
        // Aborting submits the turn as answered incorrectly; a turn id absent from the match maps
        // to false, and a match not found yields an empty Maybe.
        val listMaybe = getMatch(matchId).map { match ->
            val turn = match.turnList
                .firstOrNull{ t -> t.turnId == turnId }
            if (turn != null) {
                submitTurn(turn!!, false).blockingGet()
            } else {
                false
            }
        }

        return listMaybe
    }

    override fun acceptMatch(match: Match, accept: Boolean): Single<Match> {
        return Single.create<Match>{ emitter ->
            if (accept) {
                // The status is sent as the ordinal of the enum, narrowed to a short, so the
                // server value follows the declaration order of MatchStatus.
                mWebService.setMatchStatus(match.matchId!!, MatchStatus.RUNNING.ordinal.toShort())
                match.status = MatchStatus.RUNNING
            } else {
                mWebService.setMatchStatus(match.matchId!!, MatchStatus.DENIED.ordinal.toShort())
                match.status = MatchStatus.DENIED
            }

            // The emitted match is a fresh server copy, not the argument whose status was just set
            // in memory.
            emitter.onSuccess(loadMatchComplete(match.matchId!!).blockingGet())
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun deleteStoredData(): Single<Boolean> {
        // Clears the in-memory cards, then the stored rank entries, turns, match states and
        // matches; the cache timers are left unchanged here.
        return Single.create<Boolean> { emitter ->
            currentMoveCards!!.clear()
            matchDAO.deleteAllRankEntries()
            matchDAO.deleteAllTurns()
            matchDAO.deleteAllMatchStates()
            matchDAO.deleteAllMatches()
            emitter.onSuccess(true)
        }.wrap(OfflineMode.UNIFORM)
    }

    override fun resetCache() {
        // Resets every cache timer held by the base class, not only the matches key.
        super.resetCacheTimers()
    }



    override fun getRefreshDelay(key: String): Long {
        when (key) {
            // Every key, known or not, gets the same one-minute delay.
            CACHE_KEY_MATCHES -> return DELAY_CACHE
            else -> {
                if (key.startsWith("CACHE")) {
                }
                return DELAY_CACHE
            }
        }
    }

    // Runs func; any exception is logged and null is returned instead
    private inline fun <T> catching(func: () -> T): T? {
        return try {
            func()
        } catch (e: Exception) {
            Timber.w("Rescued from: $e")
            null
        }
    }

    // Runs func; any exception is logged and the given value is returned instead
    private inline fun <T> withFallback(value: T, func: () -> T): T {
        return try {
            func()
        } catch (e: Exception) {
            Timber.w("Rescued from: $e")
            value
        }
    }
}
