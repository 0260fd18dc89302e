/*
 * RepositoryException subtype that groups persistence failures such as NoElementException.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class PersistenceException(message: String?, throwable: Throwable? = null) : RepositoryException(message, throwable)
