package at.sollaria.knowledgepulse.common

/**
 * The question text of a card as read from a card document.
 */
class Question {
    var text: String = ""
}
