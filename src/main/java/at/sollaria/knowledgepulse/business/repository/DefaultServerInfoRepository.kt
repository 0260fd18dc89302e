/*
 * Keeps the active server's ServerInfo in memory and stores every known server through
 * ServerInfoDao. getCurrentServerInfo reuses the cached entry until REFRESH_DELAY passes, and
 * otherwise calls getOnlineServerInfoFromActiveServer. A successful fetch is stamped with the
 * active URL, persisted through addOrUpdateServerInfo and handed to setActiveServer, which resets
 * the cache clock, repoints ApiBuilder and resets tracking. If the fetch fails, the stored entry
 * for the active URL is used instead, or a default entry is created. Each DAO operation runs
 * inside Single.create and passes through wrap with its offline mode, and clearData empties both
 * the store and the cache.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.ApiCommons
import at.sollaria.knowledgepulse.business.api.ServerInfoApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.exceptions.NoElementException
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.business.persistence.dao.ServerInfoDao
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.runBlocking

import timber.log.Timber

class DefaultServerInfoRepository(
    val apiBuilder: ApiBuilder,
    val api: ServerInfoApi,
    private val serverDao: ServerInfoDao,
    private val tracking: KFoxTracking,
    private val settingsManager: SettingsManager
) : KFoxRepository(), ServerInfoRepository {
    /**
     * In-memory copy of the active server; null forces the next getCurrentServerInfo to refetch.
     */
    private var activeServerInfo: ServerInfo? = null
    var lastRefreshTime: Long? = null
    /**
     * Cache lifetime in milliseconds, which is 120000 ms or two minutes.
     */
    val REFRESH_DELAY = 120000L
    
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getCurrentServerInfo(): Single<ServerInfo> {
        // Tracking is reset on both branches. Example: after a refresh at time t, a call at
        // t+60000 reuses the cache, while a call at t+130000 refetches.
        return (
            if (isExpired() || activeServerInfo == null) {
                Timber.d("Refetch ServerInfo from Server")
                getOnlineServerInfoFromActiveServer()
            } else {
                Timber.d("Reused ServerInfo from Cache")
                Single.just(activeServerInfo!!)
            }
        ).doOnSuccess { serverInfo ->
            tracking.reset(serverInfo.analyticsProviders)
        }
    }

    @HasOfflineMode(OfflineMode.CACHED)
    override fun getOnlineServerInfoFromActiveServer(): Single<ServerInfo> {
        return wrap(api.getServerInfo(), OfflineMode.CACHED)
            .doOnSuccess { info ->
                if (info != null) {
                    // The server's response is keyed by the URL from settings, so the DAO lookups
                    // in onErrorReturn and in the repository methods find it under that URL.
                    info.serverUrl = settingsManager.activeServerUrl
                    // blockingGet makes the store write finish before the entry becomes active, on
                    // the io thread used by subscribeOn.
                    addOrUpdateServerInfo(info).blockingGet()
                    setActiveServer(info)
                } else {
                    Timber.e("Could not fetch ServerInfo for url " + settingsManager.activeServerUrl + "!")
                }
            }
            .onErrorReturn {
                // Any fetch error lands here. A stored entry becomes active, but a freshly
                // generated default is only returned. Because setActiveServer is not called for a
                // default, lastRefreshTime stays unchanged and the next call fetches again.
                val serverUrl = settingsManager.activeServerUrl
                var serverInfo = serverDao.findByServerUrl(serverUrl)

                if (serverInfo != null) {
                    setActiveServer(serverInfo)
                } else {
                    serverInfo = generateDefaultServerInfoIfNecessary(serverUrl).blockingGet()
                }
                serverInfo
            }
            .doOnError { e ->
                e.printStackTrace()
                // Errors from the fetch are already replaced by onErrorReturn, so this runs only
                // when the fallback itself fails, for example inside blockingGet.
                Timber.e(e, "Could not fetch ServerInfo:" + e.message)
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Restarts the REFRESH_DELAY window from the current time.
     */
    override fun setActiveServer(serverInfo: ServerInfo) {
        activeServerInfo = serverInfo
        lastRefreshTime = System.currentTimeMillis()

        // ApiBuilder receives the URL after it has passed through ApiCommons.fixUrl, not the raw
        // stored value.
        val serverUrl = ApiCommons.fixUrl(serverInfo.serverUrl)
        apiBuilder.refreshServerUrl(serverUrl)
        // after the URL: the tracking's organisation dimension is the active server URL
        tracking.reset(serverInfo.analyticsProviders)
    }

    private fun isExpired(): Boolean {
        // A null timestamp counts as 0, so it is always expired. Once cleared by clearData, the
        // next call refetches.
        return (System.currentTimeMillis() - (lastRefreshTime ?: 0)) > REFRESH_DELAY
    }
    
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun getKnownServerInfoForUrl(serverUrl: String): Single<ServerInfo> {
        return wrap(
            Single.create { emitter ->
                val serverInfo = serverDao.getServerInfo(serverUrl)
                if (serverInfo != null) {
                    emitter.onSuccess(serverInfo)
                } else {
                    // An unknown URL becomes an error rather than a null result.
                    emitter.onError(NoElementException("Server not existing: $serverUrl"))
                }
            },
            OfflineMode.UNIFORM)
    }
    
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun addOrUpdateServerInfo(serverInfo: ServerInfo): Single<ServerInfo> {
        // Updating is done by removing the entry stored under the same serverUrl and then adding
        // the new object, so fields missing from the new object are not merged from the old one.
        return wrap(Single.create { emitter ->
            val info = serverDao.getServerInfo(serverInfo.serverUrl)
            if (info == null) {
                serverDao.addKnownServer(serverInfo)
                emitter.onSuccess(serverInfo)
            } else {
                serverDao.removeKnownServer(info)
                serverDao.addKnownServer(serverInfo)
                emitter.onSuccess(serverInfo)
            } 
        }, OfflineMode.UNIFORM)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun getAllKnownServers(): Single<List<ServerInfo>> {
        return wrap(
            Single.create { 
                emitter -> emitter.onSuccess(serverDao.getAllKnownServers())
            },
        OfflineMode.UNIFORM)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun removeServerWithUrl(selectedServer: String): Single<Boolean> {
        return wrap(
            Single.create { 
                emitter -> emitter.onSuccess(serverDao.removeServerWithUrl(selectedServer))
            },
        OfflineMode.UNIFORM)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun getKnownOpenRegistrationServers(): Single<List<ServerInfo>> {
        // The comparison with true keeps only servers whose flag is explicitly true; null and
        // false are both dropped.
        return getAllKnownServers().map {
                serverInfos -> 
            serverInfos.filter { serverInfo ->
                serverInfo.webServiceRegistrationEnabled == true 
            }
        }
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun generateDefaultServerInfoIfNecessary(serverUrl: String): Single<ServerInfo> {
        return wrap(
            Single.create { emitter ->
                val serverInfo = serverDao.getServerInfo(serverUrl)
                // An existing entry is returned unchanged; a new default has only serverUrl set
                // and is stored before it is emitted.
                if (serverInfo == null) {
                    val serverInfo = ServerInfo().apply {
                        this.serverUrl = serverUrl
                    }
                    serverDao.addKnownServer(serverInfo)
                    emitter.onSuccess(serverInfo)
                } else {
                    emitter.onSuccess(serverInfo)
                }
            }, OfflineMode.UNIFORM)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun clearData(): Single<Resource<Boolean>> {
        return wrap(Single.create { emitter ->
            try {
                // The in-memory cache is cleared together with the store, so getCurrentServerInfo
                // must refetch. The result is success(true) only if findAll returns nothing after
                // deleteAll.
                runBlocking {
                    serverDao.deleteAll()
                    activeServerInfo = null
                    lastRefreshTime = null
                    val servers = serverDao.findAll()
                    emitter.onSuccess(Resource.success(servers.isEmpty()))
                }
            } catch (t: Throwable) {
                // Any throwable from the DAO calls is passed on as the Single's error instead of
                // escaping create.
                emitter.onError(t)
            }
        }, OfflineMode.UNIFORM)
    }
}
