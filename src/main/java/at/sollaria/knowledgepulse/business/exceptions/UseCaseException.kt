/*
 * KFoxException branch for use-case failures; RegisterException extends it.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class UseCaseException(message: String?, throwable: Throwable? = null) : KFoxException(message, throwable)
