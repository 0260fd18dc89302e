/*
 * Supplies the AssetManager of the Android context in the Koin scope, for code that reads files
 * bundled as app assets.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.res.AssetManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AssetManagerProvider : Function2<Scope, DefinitionParameters, AssetManager> {
    /**
     * Definition parameters are not used.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): AssetManager = scope.androidContext().assets
}
