package at.sollaria.knowledgepulse.business.model.dto

/**
 * Answer to a social registration: the password the server made for the new account, if any.
 */
class SocialRegisterResult {
    var password: String? = null
}
