/*
 * Tracks a timestamp per cache key for subclass repositories, keeping an in-memory map backed by
 * SettingsManager under CACHE_-prefixed keys. Subclasses record a fetch with setCacheTime, test
 * staleness with isCacheExpired against their own getRefreshDelay, and can wipe every known timer
 * with resetCacheTimers.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.SettingsManager

import java.util.HashMap

import timber.log.Timber

abstract class CachedRepository(private val settingsManager: SettingsManager) : KFoxRepository() {
    /**
     * Keys are stored here without CACHE_PREFIX and filled lazily from settings by getLastTime.
     */
    protected var timers: MutableMap<String, Long> = HashMap()

    abstract fun resetCache()

    fun resetCacheTimers() {
        Timber.i("Resetting timers for all times")
        // Each reset writes 0 to settings before the map is cleared, so later reads reload 0
        // rather than an old time.
        timers.keys.forEach { resetCacheTimer(it) }
        timers.clear()
    }

    // Without an explicit time the current time is stored
    protected fun setCacheTime(key: String, time: Long? = null) {
        val t: Long = time ?: System.currentTimeMillis()
        timers[key] = t
        settingsManager.setCache(CACHE_PREFIX + key, t)
    }

    protected fun resetCacheTimer(key: String) {
        Timber.i("Resetting timer: $key")
        // A stored time of 0 makes the elapsed time equal the current epoch millis, which exceeds
        // any realistic refresh delay.
        setCacheTime(key, 0)
    }

    protected fun isCacheExpired(key: String): Boolean {
        val lastTime = getLastTime(key)
        val difference = System.currentTimeMillis() - lastTime
        val refreshDelay = getRefreshDelay(key)
        // Strictly greater: with last time 1000, now 61000 and a delay of MINUTES (60000), the
        // difference is exactly 60000 and the cache is not expired.
        val expired = difference > refreshDelay
        Timber.d("Cache $key is expired: $difference > $refreshDelay = $expired")
        return expired
    }

    private fun getLastTime(key: String): Long {
        if (!timers.containsKey(key)) {
            timers[key] = settingsManager.getCache(CACHE_PREFIX + key)
        }
        return timers[key]!!
    }

    /**
     * Returns milliseconds, matching the SECONDS, MINUTES and HOURS constants below.
     */
    abstract fun getRefreshDelay(key: String): Long

    companion object {
        const val CACHE_PREFIX = "CACHE_"
        const val SECONDS = 1000L
        const val MINUTES = SECONDS * 60
        const val HOURS = MINUTES * 60
    }
}
