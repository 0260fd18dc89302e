/*
 * Collects what app initialisation gathered, with its errors and action results; an account counts
 * as available only once both token and profile are set.
 */
package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.skinning.neolight.ManagedNeoSkin

class InitAppLog {
    var serverInfo: ServerInfo? = null
    var authToken: AuthToken? = null
    var userProfile: PrivateUserProfile? = null
    var neoSkin: ManagedNeoSkin? = null
    /**
     * A read-only List, so the whole list is replaced rather than appended to.
     */
    var errors: List<Throwable> = ArrayList()
    var actionResults: MutableList<InitAppActionResult> = ArrayList()

    fun accountAvailable(): Boolean {
        return authToken != null && userProfile != null
    }
}
