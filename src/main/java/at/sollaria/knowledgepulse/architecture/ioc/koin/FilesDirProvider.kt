/*
 * Supplies the app's private files directory, taken from the Android context in the Koin scope, as
 * a plain File.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import java.io.File

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilesDirProvider : Function2<Scope, DefinitionParameters, File> {
    /**
     * Definition parameters go unused; the directory comes straight from Context.filesDir.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): File = scope.androidContext().filesDir
}
