/*
 * KFoxException subtype for loading a match while no user is logged in.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class UnexpectedMatchLoadingWithoutLoginException(message: String?, throwable: Throwable? = null) : KFoxException(message, throwable)
