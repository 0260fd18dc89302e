/*
 * Exception for an invalid active course, with a message and an optional cause.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class InvalidActiveCourse(message: String?, throwable: Throwable? = null) : KFoxException(message, throwable)
