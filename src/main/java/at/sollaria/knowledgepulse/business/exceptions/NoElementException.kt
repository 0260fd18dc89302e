/*
 * PersistenceException subtype for a missing element; final, so it cannot be subclassed.
 */
package at.sollaria.knowledgepulse.business.exceptions

class NoElementException(message: String?, throwable: Throwable? = null) : PersistenceException(message, throwable)
