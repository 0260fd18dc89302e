/*
 * Response saying whether a password meets the named policy.
 */
package at.sollaria.knowledgepulse.business.model.dto

class PasswordStrengthResult(
    val passwordPolicy: String,
    val sufficient: Boolean
): RestResponse()
