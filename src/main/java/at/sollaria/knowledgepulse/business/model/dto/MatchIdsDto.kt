package at.sollaria.knowledgepulse.business.model.dto

/** The body of the matchids call: {"matchIds":[...]}, as KpJsonParser.parseMatchIds reads it. */
class MatchIdsDto(
    val matchIds: List<Long> = emptyList()
)
