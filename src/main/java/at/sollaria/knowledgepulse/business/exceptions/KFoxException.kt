/*
 * Base exception of the business layer; hasWebServiceException is true only when the directly
 * stored cause is a KPWebServiceException.
 */
package at.sollaria.knowledgepulse.business.exceptions

import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

open class KFoxException(message: String? = "", var throwable: Throwable? = null) : Exception(message, throwable) {
    fun hasWebServiceException(): Boolean {
        return throwable is KPWebServiceException
    }
}
