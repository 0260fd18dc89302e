/*
 * KFoxException branch for repository failures; PersistenceException and NoElementException sit
 * beneath it.
 */
package at.sollaria.knowledgepulse.business.exceptions

open class RepositoryException(message: String?, throwable: Throwable? = null) : KFoxException(message, throwable)
