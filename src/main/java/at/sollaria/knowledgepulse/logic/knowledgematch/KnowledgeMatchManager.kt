package at.sollaria.knowledgepulse.logic.knowledgematch

import android.net.Uri

import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Invitation
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.RankEntry
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus
import at.sollaria.knowledgepulse.helpers.ObservableTimer
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException

import io.reactivex.Maybe
import io.reactivex.Single

interface KnowledgeMatchManager {
    /**
     * Loads the completed matches. Returns data stored currently if network is not available
     */
    fun getAllMatchesAssertUpdate(): Single<List<Match>>

    /**
     * Fetches all of the matches from network and returns updated matches. Returns data stored currently if network is not available
     */
    fun getMatches(): Single<List<Match>>

    /**
     * Loads matches from network and returns updated ones. Returns data stored currently if network is not available or error is encountered
     */
    fun fetchUpdatedMatchHistory(onlyOutdated: Boolean = false): Single<List<Match>>

    fun deleteStoredData(): Single<Boolean>

    /**
     * Register a user id submitted as invitation to a match
     */
    fun loadInvitation(invitationLink: Uri): Single<Invitation>

    /**
     * loads invitation id for an initiated match
     */
    fun loadInvitationByMatchId(matchId: Long): Single<Invitation>

    /*
     * Returns match by id
     */
    fun getMatch(matchId: Long): Maybe<Match>

    /**
     * Load current match data from network. Returns the matches fetched or stored data if not available
     */
    fun loadMatch(match: Match, enforceTotalUpdate: Boolean): Single<Match>

    fun loadMatchComplete(matchId: Long): Single<Match>

    fun getCourseMetadata(courseId: Long): Single<Course>
    /**
     * Maybe may complete empty, so subscribers need an onComplete path as well as onSuccess.
     */
    fun getCardForTurn(turn: Turn): Maybe<Card>

    fun loadMatchForInvitation(invitation: Invitation): Single<Match>

    /**
     * Sends match data to server and will return updated match data if available
     */
    fun acceptMatch(match: Match, accept: Boolean): Single<Match>

    /**
     * These checks return Boolean directly rather than an Rx type, so they can be evaluated
     * inline.
     */
    fun isMyTurn(match: Match): Boolean

    fun startMatch(match: Match): Single<Match>

    fun loadCardsForRoundOfMatch(matchId: Long): Single<List<Card>>

    /**
     * Returns the turn to follow for a given match
     */
    fun getNextTurn(match: Match, turns: List<Turn>): Maybe<Turn>

    /**
     * Sends turn result to server
     */
    fun submitTurn(turn: Turn, correct: Boolean): Single<Boolean>

    fun isFinished(status: MatchStatus): Boolean

    /**
     * Load users that connected to currentUser
     */
    fun loadPreviousOpponents(courseId: Long, preloadProfiles: Boolean): Single<List<Long>>

    /**
     * Load turns for a match. Returns only data stored if load from server fails
     */
    fun loadTurnsForMatch(matchId: Long): Single<List<Turn>>
    /**
     * Parameter order is turnId then matchId, the reverse of abortTurnEffectly. Both are Long, so
     * a swapped call still compiles.
     */
    fun getTimerForTurn(turnId: Long,matchId: Long): ObservableTimer

    /**
     * Both arguments are Int, so swapping top and limit compiles silently.
     */
    fun loadRankings(top: Int, limit: Int): Single<List<RankEntry>>

    /**
     * This returns a plain value and declares InterruptedException, so it can block the calling
     * thread.
     */
    @Throws(InterruptedException::class)
    fun getMyPoints(): Int

    /**
     * Load all opponents for courses that user is subscribed to
     * @param courseId Course for which to load the opponents
     */
    fun loadCourseSubscriberOpponents(courseId: Long, preloadProfiles: Boolean): Single<List<Long>>

    /**
     * Return outdated match ids
     */
    fun getOutdatedMatchIds(): Single<List<Long>>

    fun acceptInvitation(invitation: Invitation): Single<Boolean>

    /**
     * Aborts the current turn
     */
    fun abortTurnEffectly(matchId: Long, turnId: Long): Maybe<Boolean>

    fun isInitiatedByMe(match: Match): Boolean

    /**
     * This is synchronous and throws KPBaseException instead of emitting an error.
     */
    @Throws(KPBaseException::class)
    fun loadUserId(): Long

    companion object {
        /**
         * This is a const value, so it is inlined into every use site at compile time.
         */
        const val USUAL_CARDS_PER_ROUND = 5
    }
}
