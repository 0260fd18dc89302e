package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider

/**
 * What a social sign-in hands back: the provider's access token, the user's id there and the
 * profile fields used to register.
 */
class SocialLoginUserData(
    val accessToken: String,
    val userId: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val socialLoginProvider: SocialLoginProvider
)
