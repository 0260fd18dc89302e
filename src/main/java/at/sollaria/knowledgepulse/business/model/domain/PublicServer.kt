/*
 * Serializable holder for a public server URL and optional info id.
 */
package at.sollaria.knowledgepulse.business.model.domain

import java.io.Serializable

class PublicServer(): Serializable {

    var serverInfoId: Long? = null

    var url: String = ""

    constructor(string: String) : this() {
        this.url = string
    }

}
