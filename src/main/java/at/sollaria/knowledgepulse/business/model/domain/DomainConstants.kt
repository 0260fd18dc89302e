/*
 * Shared constants that domain models use to mark a missing string or id.
 */
package at.sollaria.knowledgepulse.business.model.domain

object DomainConstants {
    const val NULL_STRING = ""
    const val NULL_ID = 0L
}
