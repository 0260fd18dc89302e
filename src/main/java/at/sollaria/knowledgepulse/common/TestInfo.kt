/*
 * Serializable test state. @JvmField exposes courseId and cardsAnsweredCorrectly to Java as plain
 * fields. testStarted starts at Long.MIN_VALUE until it is assigned.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import java.io.Serializable

class TestInfo : KFoxBaseModel(), Serializable {
	var lessonId: Long? = null
	@JvmField
	var courseId: Long? = null
	var testStarted: Long = Long.MIN_VALUE
	@JvmField
	var cardsAnsweredCorrectly: Int = 0

	companion object {
		private const val serialVersionUID = 1L
	}
	
}
