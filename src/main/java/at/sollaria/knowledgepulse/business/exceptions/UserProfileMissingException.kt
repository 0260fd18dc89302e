/*
 * KFoxException subtype for an absent user profile, with a message and an optional cause.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class UserProfileMissingException(message: String?, throwable: Throwable? = null) : KFoxException(message, throwable)
