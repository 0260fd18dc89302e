/*
 * Wraps an introduction course identifier, which is zero when not given.
 */
package at.sollaria.knowledgepulse.business.model.dto

class IntroCourseIdDto(
    val introCourseId: Long = 0
)
