/*
 * Builds a CheckOnlineManager from the Context resolved out of the Koin scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.business.CheckOnlineManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckOnlineManagerProvider : Function2<Scope, DefinitionParameters, CheckOnlineManager> {
    /**
     * scope.get throws when no Context definition can be resolved; definition parameters are
     * ignored.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): CheckOnlineManager = CheckOnlineManager(
        scope.get<Context>()
    )
}
