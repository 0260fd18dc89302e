package at.sollaria.knowledgepulse.common

import java.io.Serializable

/**
 * One answer of a card: its text, whether it is a correct one, and its place among the card's
 * answers (the right position for order cards).
 */
open class Answer : Serializable {
    var id: Long? = null
    var text: String = ""
    var isTrue: Boolean = false
    var index: Int = 0
}
