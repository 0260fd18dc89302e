/*
 * Pairs an Answer with an integer index, Java-serializable under a fixed serialVersionUID.
 */
package at.sollaria.knowledgepulse.common

import java.io.Serializable

class UserOrderAnswer(
        var answer: Answer,
        var index: Int
) : Serializable {

    companion object {
        private const val serialVersionUID = -3464690231621582563L
    }
}
