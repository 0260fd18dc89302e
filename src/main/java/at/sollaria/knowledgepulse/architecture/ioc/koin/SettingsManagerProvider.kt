/*
 * Produces the SettingsManager as a DefaultSettingsManager combining the Context, the
 * KnowledgePulseAppManager and a CheckOnlineManager from the Koin scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.business.CheckOnlineManager
import at.sollaria.knowledgepulse.business.DefaultSettingsManager
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsManagerProvider : Function2<Scope, DefinitionParameters, SettingsManager> {
    /**
     * CheckOnlineManager is resolved from the scope, so when it is registered through
     * CheckOnlineManagerProvider it is built there from the same Context lookup.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SettingsManager =
        DefaultSettingsManager(
            scope.get<Context>(),
            scope.get<KnowledgePulseAppManager>(),
            scope.get<CheckOnlineManager>()
        )
}
