/*
 * Describes a match between two users within a course as a Gson-mapped, serializable model,
 * covering the users, round settings, status, turns and timing. The base model's id reads and
 * writes matchId, so both names refer to one value. The status and the turn list drive the derived
 * flags for running, finished and unfinished matches.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus
import at.sollaria.knowledgepulse.common.knowledgematch.OpponentType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Match : KFoxBaseModel(), Serializable {

    @SerializedName("matchId")
    var matchId: Long? = null
    var user1: UserProfile? = null

    @SerializedName("user1Id")
    var user1Id: Long = 0
    var user2: UserProfile? = null

    @SerializedName("user2Id")
    var user2Id: Long? = null

    @SerializedName("courseId")
    var courseId: Long = 0

    var invitation: Invitation? = null

    @SerializedName("round")
    var round: Int? = null

    @SerializedName("numRounds")
    var numRounds: Int = 0

    @SerializedName("numCardsPerRound")
    var numCardsPerRound: Int = 0

    @SerializedName("status")
    var status: MatchStatus? = null

    @SerializedName("opponentType")
    var opponentType: OpponentType? = null

    @SerializedName("creationDate")
    var creationDate: Long = 0

    @SerializedName("lastEdit")
    var lastEdit: Long = 0

    var nextUserId: Long? = null

    var turnList: MutableList<Turn> = ArrayList()

    @SerializedName("maxAnswerTime")
    var maxAnswerTime: Int = 0

    // the match id serves as the model id
    override var id: Long?
        get() = matchId
        set(id) {
            this.matchId = id
        }

    val isRunningOrInit: Boolean
        get() = MatchStatus.RUNNING == status || MatchStatus.INITIALIZED == status

    /**
     * A null status counts as not finished instead of throwing. Otherwise the companion rule
     * decides.
     */
    val isFinished: Boolean
        get() = if (status != null) isFinished(status!!) else false

    fun isMatchUnfinished(): Boolean {
        // The match stays unfinished until the turn count equals numCardsPerRound times numRounds.
        // For example, 3 rounds of 4 cards need exactly 12 turns. An empty list always counts as
        // unfinished, even when both settings are 0.
        return when {
            turnList.isEmpty() -> {
                true
            }
            turnList.size != numCardsPerRound * numRounds -> {
                true
            }
            else -> {
                false
            }
        }
    }

    companion object {

        /**
         * FINISHED and DENIED both count as finished, so a denied match is treated as ended.
         */
        fun isFinished(status: MatchStatus): Boolean {
            return status == MatchStatus.FINISHED || status == MatchStatus.DENIED
        }
    }
}
