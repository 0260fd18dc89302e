package at.sollaria.knowledgepulse.business.model.dto

/**
 * Base for responses; message defaults to an empty string.
 */
abstract class RestResponse {
    // Note: This member variable must not be renamed!
    var message: String = ""
}
