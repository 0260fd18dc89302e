/*
 * Levels of client support, from fully supported to not supported.
 */
package at.sollaria.knowledgepulse.business.model.dto

enum class SupportStatus {
    FULLY_SUPPORTED,
    STILL_SUPPORTED,
    NOT_SUPPORTED
}
