/*
 * Contract for storing known servers, addressed by URL or by ServerInfo. The add and remove
 * methods return a Boolean result.
 */
package at.sollaria.knowledgepulse.dao.interfaces

import at.sollaria.knowledgepulse.business.model.domain.ServerInfo

interface IServerDao {

    fun addKnownServer(serverInfo: ServerInfo): Boolean

    fun getAllKnownServers(): List<ServerInfo>

    fun getServerInfo(serverUrl: String): ServerInfo?

    fun hasServer(url: String): Boolean

    /**
     * Accepts null as the argument.
     */
    fun removeKnownServer(serverInfo: ServerInfo?): Boolean

    fun removeServerWithUrl(serverUrl: String): Boolean
}
