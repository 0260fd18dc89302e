/*
 * Final UseCaseException subtype for registration failures, with an optional cause.
 */
package at.sollaria.knowledgepulse.business.exceptions

class RegisterException(message: String?, throwable: Throwable? = null) : UseCaseException(message, throwable)
