package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.business.model.domain.PublicServer
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider
import at.sollaria.knowledgepulse.dao.interfaces.IServerDao

/**
 * Manages the access to the server_info table.
 */
@Dao
abstract class ServerInfoDao : KFoxDao<ServerInfo>(), IServerDao {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "server_info"
    }

    /**
     * Returns a list of all entries in the server_info table.
     *
     * @return All entries within the server_info table.
     */
    @Transaction
    @Query("SELECT * FROM $tableName")
    abstract fun getServerInfos(): List<ServerInfo>

    /**
     * Returns the server_info entry for the provided server URL.
     *
     * @param serverUrl A String which contains the server URL
     *
     * @return The matching server info, or null if none exists.
     */
    @Query("SELECT * FROM $tableName WHERE serverUrl = :serverUrl LIMIT 1")
    abstract fun findByServerUrl(serverUrl : String): ServerInfo?

    /**
     * Deletes all items in the server_info table.
     */
    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    /**
     * Returns a list of all entries in the server_info table.
     *
     * @return All entries within the server_info table.
     */
    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<ServerInfo>

    /**
     * Returns the server_info entry with the provided id.
     *
     * @param uid The id of the entry.
     *
     * @return The matching server info, or null if none exists.
     */
    @Query("SELECT * FROM $tableName WHERE id = :uid LIMIT 1")
    abstract fun findById(uid: Int): ServerInfo?

    /**
     * Returns the server_info entry with the provided id.
     *
     * @param id The id of the entry.
     *
     * @return The matching server info, or null if none exists.
     */
    @Query("SELECT * FROM $tableName WHERE id = :id LIMIT 1")
    abstract override fun findById(id: Long): ServerInfo?

    @Transaction
    @Delete
    abstract override fun delete(item: ServerInfo)

    // Inserts the server info together with its public servers and social login providers
    @Transaction
    open fun insertFull(serverInfo: ServerInfo) {
        // The public servers and login providers are taken before the server row is written. Their
        // own calls insert them afterwards.
        val oldPublicServers = serverInfo.publicServers
        val oldSocialLoginProviders = serverInfo.socialLoginProviders
        insert_light(serverInfo)

        // insertFull is a transaction, so a failure in either child insert also undoes the server
        // row.
        insertPublicServers(oldPublicServers)
        insertSocialProvider(oldSocialLoginProviders)
    }

    /**
     * Inserts a list of public servers into the public server table.
     *
     * @param publicServer A valid list of public server objects whose foreign key waId matches the id of the
     * server_info entry.
     */
    @Insert
    abstract fun insertPublicServers(publicServer: List<PublicServer>)

    /**
     * No conflict strategy is given, so Room's default aborts. A duplicate key throws and, inside
     * insertFull, rolls back the whole insert.
     */
    @Insert
    abstract fun insertSocialProvider(publicServer: List<SocialLoginProvider>)

    /**
     * Returns a list of all entries in the server_info table.
     * Alias for getServerInfos()
     *
     * @return All entries within the server_info table.
     */
    override fun getAllKnownServers(): List<ServerInfo> {
        return getServerInfos()
    }
    /**
     * Returns true if server_info table has an entry for the provided server URL.
     *
     * @param url A String which contains the server URL
     *
     * @return Returns true if a server entry for the provided URL exists.
     */
    override fun hasServer(url : String) : Boolean{
        val result = findByServerUrl(url)

        // True as soon as any row has this URL.
        return result != null
    }
    /**
     * Inserts a server info object into the database.
     * Alias for insertFull()
     *
     * @param serverInfo A valid server info object.
     */
    override fun addKnownServer(serverInfo: ServerInfo) : Boolean{
        insertFull(serverInfo)

        // Always true. A failed insert surfaces as an exception, not as false.
        return true
    }

    /**
     * Removes a server info object from the database.
     * Alias for delete()
     *
     * @param serverInfo A valid server info object.
     */
    override fun removeKnownServer(serverInfo: ServerInfo?) : Boolean {
        serverInfo?.let { delete(it) }

        // Always true, even when no row matched and nothing was deleted.
        return true
    }

    /**
     * Removes the server info object with the provided URL from the database.
     *
     * @return Returns true if a server entry was found and deleted.
     */
    override fun removeServerWithUrl(serverUrl: String): Boolean {
        // Only the first row with this URL is found, so only that one row is deleted.
        val serverFound : ServerInfo ?= findByServerUrl(serverUrl)

        if( serverFound != null)
        {
            delete(serverFound)

            return true
        }

        return false
    }

    /**
     * Returns the server_info entry for the provided server URL.
     * Alias for findByServerUrl()
     *
     * @param serverUrl A String which contains the server URL
     *
     * @return The matching server info, or null if none exists.
     */
    override fun getServerInfo(serverUrl: String): ServerInfo? {

        return findByServerUrl(serverUrl)
    }
}
