/*
 * KFoxException subtype for an authorization failure, with a message and an optional cause.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class UnexpectedAuthorizationFailedException(message: String?, throwable: Throwable? = null) : KFoxException(message, throwable)
