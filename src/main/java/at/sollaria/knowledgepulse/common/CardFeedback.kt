package at.sollaria.knowledgepulse.common

/**
 * The server's answer to a learned card: which card, its type (Leitner types contain "LEITNER"),
 * the learning status (the card's stage for Leitner cards, 1 = learned otherwise) and whether it
 * was skipped.
 */
class CardFeedback {
    @JvmField
    var cardId: Long = 0

    @JvmField
    var cardType: String? = null

    @JvmField
    var learningStatus: Int = 0

    @JvmField
    var skipStatus: String = ""
}
