/*
 * Holds a query string returned for access to video content.
 */
package at.sollaria.knowledgepulse.business.model.dto

class VideoTokenDto (
    val queryString: String
)
