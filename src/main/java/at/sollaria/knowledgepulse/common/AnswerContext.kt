package at.sollaria.knowledgepulse.common

/**
 * The text shown with a card's solution, as read from a card document.
 */
class AnswerContext {
    var text: String = ""
}
