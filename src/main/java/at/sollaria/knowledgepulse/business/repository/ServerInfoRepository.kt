/*
 * Declares reading, storing and removing known server records, with one marked active. The
 * operations look servers up by URL, list those with open registration and create a default record
 * for a URL. Results arrive as Singles, except setActiveServer, which returns nothing.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo

import io.reactivex.Single

interface ServerInfoRepository {
    fun getOnlineServerInfoFromActiveServer(): Single<ServerInfo>
    fun getCurrentServerInfo(): Single<ServerInfo>
    fun getAllKnownServers(): Single<List<ServerInfo>>
    fun getKnownOpenRegistrationServers(): Single<List<ServerInfo>>
    fun setActiveServer(serverInfo: ServerInfo)
    fun addOrUpdateServerInfo(serverInfo: ServerInfo): Single<ServerInfo>
    fun getKnownServerInfoForUrl(serverUrl: String): Single<ServerInfo>
    fun generateDefaultServerInfoIfNecessary(serverUrl: String): Single<ServerInfo>
    /**
     * Its result is wrapped in Resource, unlike removeServerWithUrl, which returns a plain Boolean
     * Single.
     */
    fun clearData(): Single<Resource<Boolean>>
    fun removeServerWithUrl(selectedServer: String): Single<Boolean>
}
