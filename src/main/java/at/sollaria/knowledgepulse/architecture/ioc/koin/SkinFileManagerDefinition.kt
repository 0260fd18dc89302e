/*
 * Creates the SkinFileManager binding as a DefaultSkinFileManager that receives a directory, the
 * asset manager and settings from the scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.res.AssetManager

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.skinning.neolight.DefaultSkinFileManager
import at.sollaria.knowledgepulse.skinning.neolight.SkinFileManager

import java.io.File

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SkinFileManagerDefinition : (Scope, DefinitionParameters) -> SkinFileManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SkinFileManager {
        // The File is looked up under the qualifier named filesDir; an unqualified File binding
        // would not satisfy this request.
        return DefaultSkinFileManager(
            scope.get<File>(named("filesDir")),
            scope.get<AssetManager>(),
            scope.get<SettingsManager>()
        )
    }
}
