/*
 * Declares deploying a skin for a server URL or an online skin id, and loading online skins. It
 * also declares saving and reading local colors and fetching skin images.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors
import at.sollaria.knowledgepulse.business.model.dto.OnlineNeoSkin
import at.sollaria.knowledgepulse.skinning.neolight.ImageKey
import at.sollaria.knowledgepulse.skinning.neolight.ManagedNeoSkin

import io.reactivex.Single

import java.io.File

interface SkinRepository {
    fun deployPlatformSkin(newServerUrl: String): Single<ManagedNeoSkin>
    /**
     * The force flag is part of the contract, but its effect is left to the implementation.
     */
    fun loadAndDeployOnlineSkin(id: Long, force: Boolean): Single<ManagedNeoSkin>
    fun loadOnlineSkin(id: Long): Single<OnlineNeoSkin>
    fun saveLocalSkin(skinColors: LocalNeoSkinColors): Single<LocalNeoSkinColors>
    fun getLocalSkin(): Single<LocalNeoSkinColors>
    /**
     * Each ImageKey maps to a File that may be null, so callers must handle keys whose image was
     * not obtained.
     */
    fun loadOnlineImages(map: Map<ImageKey, String>): Single<Map<ImageKey, File?>>
}
