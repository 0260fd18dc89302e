/*
 * Server response naming a password policy with localized text describing it.
 */
package at.sollaria.knowledgepulse.business.model.dto

class PasswordPolicyMessage(
    val passwordPolicy: String,
    val locale: String,
    val text: String
): RestResponse()
