/*
 * Declares setters that fill in a card's question, hint, explanation, answers, media and kind;
 * CardType lists the card kinds plus UNDEFINED.
 */
package at.sollaria.knowledgepulse.feature.cards.model

import at.sollaria.knowledgepulse.common.Answer
import at.sollaria.knowledgepulse.common.Multimedia

interface CardModel {
    fun setMultiMedias(multiMedias: List<Multimedia>)
    fun setQuestion(question: String)
    fun setHint(hint: String)
    fun setExplanation(explanation: String)
    fun setAnswer(answer: String)
    fun setAnswers(answers: Collection<Answer>)
    fun setType(type: CardType)

    enum class CardType {
        TYPE_MCMS,
        TYPE_MCSS,
        TYPE_FILLIN,
        TYPE_ORDER,
        TYPE_INFO,
        TYPE_VOC,
        UNDEFINED
    }
}
