/*
 * Response saying how far the running client is supported, with localized text and optional
 * grace-period bounds.
 */
package at.sollaria.knowledgepulse.business.model.dto

class ClientSupportInfo: RestResponse() {
    var supportStatus: String = ""
    var locale: String = ""
    var text: String = ""
    var knownNewerVersion: Boolean = false
    var graceBeg: Long? = null
    var graceEnd: Long? = null
}
