/*
 * Gson exclusion strategy that never skips a class or an ordinary field, but throws a
 * KPWebServiceException as soon as Gson asks about a field named errorCode or errorName.
 */
package at.sollaria.knowledgepulse.business.api.adapters

import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class KFoxExclusionStrategy : ExclusionStrategy {

    override fun shouldSkipField(f: FieldAttributes?): Boolean {
        return when (f?.name) {
            "errorCode",
            "errorName"
            -> handleGarbageException()
            else -> false
        }
    }

    /**
     * Declared to return Boolean so it fits the when branch above, though it always throws instead
     * of returning.
     */
    private fun handleGarbageException(): Boolean {
        throw KPWebServiceException("RestApiError")
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }
}
