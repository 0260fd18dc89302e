/*
 * Device and app constants behind one interface; most members return fixed defaults, so an
 * implementation must supply only defaultServerUri and isKApp.
 */
package at.sollaria.knowledgepulse.business.helper

import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

interface ContextConstantsHelper {
    val deviceLanguage: String
        get() = "en"
    val versionName: String
        get() = "5.0.0-TEST"
    val osVersion: String
        get() = "28"
    val defaultServerUri: String
    val isKApp: Boolean
    fun getWebServiceExceptionString(exception: KPWebServiceException): String {
        return "mocked string"
    }
}
