/*
 * Gson-mapped message marking the start or finish of a lesson's test, with an optional timestamp
 * and result. Both flags just compare type, which defaults to START.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TestMessage : KFoxBaseModel(), Serializable {
	
	@SerializedName("type")
	var type : TestMessageType = TestMessageType.START
	
	@SerializedName("lessonId")
	var lessonId : Long = 0
	
	@SerializedName("timeStamp")
	var timeStamp : Long? = null
	
	@SerializedName("result")
	var result : TestProgress.TestResult? = null
	
	val isStartMessage : Boolean
		get() = type == TestMessageType.START
	
	val isFinishMessage : Boolean
		get() = type == TestMessageType.FINISH
}
