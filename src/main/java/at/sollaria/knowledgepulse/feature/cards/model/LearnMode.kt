/*
 * Lists the learning modes, with helpers that group BROWSE and INDEX, and those two with MATCH.
 */
package at.sollaria.knowledgepulse.feature.cards.model

enum class LearnMode {
    LEARNING, TEST, BROWSE, MATCH, INDEX;

    fun isBrowseOrIndex() : Boolean {
        return this == BROWSE || this == INDEX
    }

    fun isMatchBrowseOrIndex() : Boolean{
        return this == MATCH || isBrowseOrIndex()
    }
}
