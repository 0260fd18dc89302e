/*
 * Turns a map of property names to values into a CardFeedback. signatureMap declares each expected
 * key with its type tag, and create reads the values back under the same property names, so both
 * methods must keep the same keys.
 */
package at.sollaria.knowledgepulse.business.api.factories

import at.sollaria.knowledgepulse.business.api.adapters.Factory
import at.sollaria.knowledgepulse.common.CardFeedback

class CardFeedbackFactory : Factory<CardFeedback>() {

    override fun signatureMap(): HashMap<String, String> {
        return hashMapOf(
            CardFeedback::cardId.name to "LONG",
            CardFeedback::learningStatus.name to "STRING",
            CardFeedback::cardType.name to "STRING",
            CardFeedback::skipStatus.name to "STRING"
        )
    }

    override fun create(hashMap: HashMap<String, Any?>): CardFeedback {
        val cardId = hashMap[CardFeedback::cardId.name]
        val cardType = hashMap[CardFeedback::cardType.name]
        val learningStatus = hashMap[CardFeedback::learningStatus.name]
        val skipStatus = hashMap[CardFeedback::skipStatus.name]

        // Only cardId's type is checked. The other three values are cast directly and fail on null
        // or any value that is not a String.
        if (cardId is Long) {
            return CardFeedback().apply {
                this.cardId = cardId
                this.cardType = cardType as String
                // The signature declares this value as a string, and it is parsed to Int here: "2"
                // becomes 2, and non-numeric text throws NumberFormatException.
                this.learningStatus = (learningStatus as String).toInt()
                this.skipStatus = skipStatus as String
            }
        } else throw IllegalStateException("Could not parse this CardFeedback")
    }
}
