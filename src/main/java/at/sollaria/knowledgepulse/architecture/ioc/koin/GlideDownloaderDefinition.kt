/*
 * Supplies the GlideDownloader binding by wrapping the scope's Context in DefaultGlideDownloader,
 * so callers only ever see the interface type.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.business.helper.DefaultGlideDownloader
import at.sollaria.knowledgepulse.business.helper.GlideDownloader

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GlideDownloaderDefinition : (Scope, DefinitionParameters) -> GlideDownloader {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GlideDownloader {
        // The parameters argument goes unused, and Context must already be in the container.
        return DefaultGlideDownloader(
            scope.get<Context>()
        )
    }
}
