/*
 * Fetches, deploys and stores skins by combining the remote api, a local dao, an image downloader
 * and the skin file manager. Each public call builds a Single and passes it to wrap with the same
 * offline mode named in its HasOfflineMode annotation. Online deployment calls loadOnlineSkin and
 * decides whether the deployed skin must be replaced. If so, it downloads each image through
 * loadOnlineImages and safeDownload, then saves the skin via the file manager. Either way it ends
 * by reading back the deployed skin.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.exceptions.PersistenceException
import at.sollaria.knowledgepulse.business.helper.GlideDownloader
import at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors
import at.sollaria.knowledgepulse.business.model.dto.OnlineNeoSkin
import at.sollaria.knowledgepulse.business.persistence.dao.SkinDao
import at.sollaria.knowledgepulse.skinning.neolight.ImageKey
import at.sollaria.knowledgepulse.skinning.neolight.ManagedNeoSkin
import at.sollaria.knowledgepulse.skinning.neolight.SkinFileManager

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.URL

import timber.log.Timber

class DefaultSkinRepository(
    private val api: GeneralApi,
    private val dao: SkinDao,
    private val glideDownloader: GlideDownloader,
    private val skinFileManager: SkinFileManager
) : KFoxRepository(), SkinRepository {

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun loadOnlineImages(map: Map<ImageKey, String>): Single<Map<ImageKey, File?>> {
        // Downloads run one after another inside map when the Single is subscribed, on the
        // subscriber's thread. Every key keeps its entry, and a failed download leaves null for
        // that key instead of failing the whole map.
        val single = Single.just(map)
            .map { it.mapValues { (_: ImageKey, url: String) -> safeDownload(url) } }
        return wrap(single, OfflineMode.UNIFORM)
    }

    @HasOfflineMode(OfflineMode.ONLINE_ONLY)
    override fun loadAndDeployOnlineSkin(id: Long, force: Boolean): Single<ManagedNeoSkin> {
        val single = loadOnlineSkin(id)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { onlineSkin: OnlineNeoSkin ->
                val localSkin = skinFileManager.getDeployedSkinColors()

                // A refresh is needed in four cases: when forced, when nothing is deployed, when
                // the remote skin differs in id or name, or when the same skin is newer remotely.
                // For example, the same id and name with a date that is not newer gives false, and
                // the existing files stay.
                val needsRefresh =
                    if (force || localSkin == null) {
                        Timber.i("Force: $force or localSkin == null")
                        true
                    } else if (onlineSkin.isSameAsLocal(localSkin)) {
                        Timber.i("Local and remote skin have the same id & name, so could be the same skin")
                        if (onlineSkin.isNewerThanLocal(localSkin)) {
                            true
                        } else {
                            Timber.i(
                                "Remote skin is not newer than the local skin: ${onlineSkin.lastModifiedDate} < ${localSkin.onlineSkinLastModifiedDate}"
                            )
                            false
                        }
                    } else {
                        true
                    }

                Timber.i("loadOnlineManagedSkin needs refresh with remote skin: $needsRefresh")

                if (needsRefresh) {
                    val imageMap = onlineSkin.imageMap
                    // blockingGet waits on this io thread for all downloads. Entries may be null,
                    // so saveOnlineSkin receives a possibly partial map as is.
                    loadOnlineImages(imageMap).blockingGet()
                        .let { skinFileManager.saveOnlineSkin(onlineSkin, it) }
                    Timber.i("Skin was refreshed!")
                } else {
                    Timber.i("Skin was not refreshed!")
                }
                /***
                 * Whether refreshed or not, the skin files are
                 * in the skinning dir now, so load the deployed skin
                 */
                skinFileManager.loadDeployedSkin()
            }.doOnError {
                // This only logs; the error still reaches the subscriber and goes through wrap.
                Timber.e(it, "Skinning with id=${id} corrupt: ${it.message}")
            }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun deployPlatformSkin(newServerUrl: String): Single<ManagedNeoSkin> {
        return wrap(Single.create<ManagedNeoSkin> {
            // Only the host, not the path or port, selects the platform skin.
            val host = URL(newServerUrl).host
            // A false result from the file manager becomes an Error, so the deployed skin is not
            // loaded in that case.
            if (skinFileManager.deployPlatformSkin(host)) {
                it.onSuccess(skinFileManager.loadDeployedSkin())
            } else {
                it.onError(Error("Can't load skin for serverUrl $host"))
            }
        }, OfflineMode.UNIFORM)
    }

    @HasOfflineMode(OfflineMode.ONLINE_ONLY)
    override fun loadOnlineSkin(id: Long): Single<OnlineNeoSkin> = wrap(
        api.neoSkin(id.toInt())
            .subscribeOn(Schedulers.io())
            .doOnError { Timber.e(it, "Error loading online skin") },
        OfflineMode.ONLINE_ONLY
    )

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun saveLocalSkin(skinColors: LocalNeoSkinColors): Single<LocalNeoSkinColors> =
        wrap(
            Single.create<LocalNeoSkinColors> { emitter ->
                try {
                    // Any failure of the dao update is rewrapped as a PersistenceException with
                    // the original as its cause. On success the same input object is emitted.
                    refreshDao(skinColors)
                    emitter.onSuccess(skinColors)
                } catch (throwable: Throwable) {
                    emitter.onError(PersistenceException(throwable.message, throwable))
                }
            },
            OfflineMode.UNIFORM
        ).subscribeOn(Schedulers.io())

    private fun refreshDao(skinColors: LocalNeoSkinColors) {
        dao.update(skinColors)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun getLocalSkin(): Single<LocalNeoSkinColors> =
        wrap(
            Single.create<LocalNeoSkinColors> { emitter ->
                try {
                    // A null result means no current skin and becomes a PersistenceException.
                    // Exceptions thrown by the dao pass through unwrapped.
                    dao.getCurrentSkin()?.let {
                        emitter.onSuccess(it)
                    }
                        ?: emitter.onError(PersistenceException("No Skin currently available!"))
                } catch (e: Throwable) {
                    emitter.onError(e)
                }
            }, OfflineMode.UNIFORM
        )

    /**
     * Any Throwable is logged and turned into null, not only IO errors. This is how
     * loadOnlineImages keeps one bad url from failing the others.
     */
    private fun safeDownload(url: String): File? {
        return try {
            glideDownloader.download(url)
        } catch (e: Throwable) {
            Timber.e(e, e.message)
            null
        }
    }
}
