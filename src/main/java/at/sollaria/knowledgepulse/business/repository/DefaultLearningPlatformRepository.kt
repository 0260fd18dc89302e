/*
 * Supplies the list of learning platforms from a bundled asset file and keeps it in an in-memory
 * cache. getAvailableLearningPlatforms serves the held list while one is present and the platforms
 * cache key has not expired. Otherwise it reads platforms.json from the asset root, parses it with
 * Gson, and stores the result together with a cache timestamp. If the asset is missing, a single
 * entry built from the default server URI is returned and is not cached. resetCache clears both
 * the held list and the timers.
 */
package at.sollaria.knowledgepulse.business.repository

import android.content.res.AssetManager

import androidx.lifecycle.MutableLiveData

import at.sollaria.knowledgepulse.annotations.Mockable
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.model.domain.LearningPlatform
import at.sollaria.knowledgepulse.business.model.dto.ClientSupportInfo

import com.google.gson.GsonBuilder

import io.reactivex.Single

import timber.log.Timber

@Mockable
open class DefaultLearningPlatformRepository  (
    var settingsManager: SettingsManager,
    var contextConstantsHelper: ContextConstantsHelper,
    val assetManager: AssetManager
    ) : CachedRepository(settingsManager = settingsManager),
    LearningPlatformRepository {
    /**
     * Null means the list was never loaded or has been reset; this check is what makes the !!
     * below non-null.
     */
    var cachedPlatforms : List<LearningPlatform>? = null

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun getAvailableLearningPlatforms(): Single<List<LearningPlatform>> {
        return if(!isCacheExpired(VAR_KEY_PLATFORMS) && cachedPlatforms != null) {
            Single.just(cachedPlatforms!!).wrap(OfflineMode.UNIFORM)
        }else {
            Single.create<List<LearningPlatform>> {
                //read from assets json file
                val assetFiles = assetManager.list("")

                if(assetFiles != null && assetFiles.contains(PLATFORMS_JSON)) {
                    try {
                        val inputStream = assetManager.open(PLATFORMS_JSON)
                        val buffer = ByteArray(inputStream.available())
                        inputStream.read(buffer)
                        inputStream.close()

                        val jsonObject = String(buffer, Charsets.UTF_8)
                        val gson = GsonBuilder().create()
                        // The JSON must be a top-level array; Gson maps each element to one
                        // LearningPlatform.
                        val platforms = gson.fromJson(jsonObject, Array<LearningPlatform>::class.java).toList()
                        // The cache is filled before success is emitted, so later calls within the
                        // refresh delay reuse this list without reading assets again.
                        updateCachedPlatforms(platforms)
                        it.onSuccess(platforms)
                    } catch (e: Throwable) {
                        Timber.e(e.message, e)
                        it.onError(e)
                    }
                } else {
                    // The default server URI is passed as both constructor arguments. This
                    // fallback is not cached, so every call repeats this branch until the asset
                    // exists.
                    it.onSuccess(arrayListOf(LearningPlatform(contextConstantsHelper.defaultServerUri, contextConstantsHelper.defaultServerUri)))
                }
            }.wrap(OfflineMode.UNIFORM)
        }
    }

    private fun updateCachedPlatforms(platforms: List<LearningPlatform>) {
        cachedPlatforms = platforms
        setCacheTime(VAR_KEY_PLATFORMS)
    }

    override fun resetCache() {
        cachedPlatforms = null
        resetCacheTimers()
    }

    companion object {
        const val VAR_KEY_PLATFORMS = "platforms"
        const val VAR_REFRESH_DELAY: Long = 5 * 1000 //5 seconds in ms

        val PLATFORMS_JSON = "platforms.json"
    }

    private fun handleError(msg: String, resultLiveData: MutableLiveData<Resource<ClientSupportInfo>>) {
        Timber.e(msg)
        resultLiveData.postValue(Resource.error(msg))
    }

    /**
     * Return the refreshDelay in milliseconds for a given key
     */
    override fun getRefreshDelay(key: String): Long {
        // The same 5000 ms is returned for every key, including VAR_KEY_PLATFORMS.
        return VAR_REFRESH_DELAY
    }
}
