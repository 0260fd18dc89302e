/*
 * KFoxException subtype for skin loading failures; an Exception, not a java.lang.Error.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class SkinLoadingError(message: String?, throwable: Throwable? = null) : KFoxException(message, throwable)
