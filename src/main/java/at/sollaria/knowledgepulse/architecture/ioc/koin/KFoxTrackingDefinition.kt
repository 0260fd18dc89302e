/*
 * Provides the KFoxTracking binding as a DefaultKFoxTracking built from the scope's Context and
 * SettingsManager, ignoring any definition parameters.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.feature.analytics.DefaultKFoxTracking
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KFoxTrackingDefinition : (Scope, DefinitionParameters) -> KFoxTracking {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KFoxTracking {
        // Context is resolved before SettingsManager, and a missing binding for either one aborts
        // creation.
        return DefaultKFoxTracking(
            scope.get<Context>(),
            scope.get<SettingsManager>()
        )
    }
}
