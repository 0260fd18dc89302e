/*
 * Gson-mapped move within a match that records the card, its position and a nullable correctness
 * flag for each of the two users. Gson reads turnId from the JSON key moveId.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Turn : KFoxBaseModel(), Serializable {

	@SerializedName("moveId")
	var turnId: Long? = null
	
	@SerializedName("matchId")
    var matchId: Long = 0
	
	@SerializedName("cardId")
    var cardId: Long? = null
	
	var resubmissionNecessary: Boolean = false
	
	@SerializedName("position")
    var position: Int = 0
	
	@SerializedName("user1Correct")
	var user1Correct: Boolean? = null
	
	@SerializedName("user2Correct")
	var user2Correct: Boolean? = null


    /**
     * The inherited id is only an alias that reads and writes turnId.
     */
    @Deprecated("Use turnId")
    override var id: Long?
        get() = turnId
        set(id) {this.turnId = id}

}
