package at.sollaria.knowledgepulse.common

/**
 * The text shown around a card's question, as read from a card document.
 */
class QuestionContext {
    var text: String = ""
}
