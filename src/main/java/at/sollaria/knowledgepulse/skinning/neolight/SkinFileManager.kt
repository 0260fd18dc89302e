/*
 * Declares skin storage operations: building a ManagedNeoSkin from the deployed skin, either
 * directly or as an RxJava Single at app start. It also covers deploying a platform skin for a
 * host, saving an online skin with its image files, and checking whether a skin is deployed.
 */
package at.sollaria.knowledgepulse.skinning.neolight

import at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors
import at.sollaria.knowledgepulse.business.model.dto.OnlineNeoSkin

import io.reactivex.Single

import java.io.File
import java.io.IOException

interface SkinFileManager {
    @Throws(IOException::class)
    fun loadDeployedSkin(): ManagedNeoSkin
    fun getDeployedSkinColors(): LocalNeoSkinColors?
    fun handleOnAppInit(): Single<ManagedNeoSkin>
    @Throws(IOException::class)
    fun onAppInit(): ManagedNeoSkin?
    fun deployPlatformSkin(platformHost: String): Boolean
    fun saveOnlineSkin(skin: OnlineNeoSkin, loadOnlineImages: Map<ImageKey, File?>): Boolean
    @Throws(IOException::class)
    fun hasDeployedSkin(): Boolean
}
