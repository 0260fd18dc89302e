/*
 * Satisfies the IReminderManager binding with a BackgroundWorkManager, so code asking for
 * reminders gets that class built from Context, settings, the app manager and the server info
 * repository.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.service.BackgroundWorkManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReminderManagerDefinition : (Scope, DefinitionParameters) -> IReminderManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IReminderManager {
        // The concrete type differs from the interface name; changing the binding means replacing
        // this constructor call, and the argument order must match its parameters.
        return BackgroundWorkManager(
            scope.get<Context>(),
            scope.get<SettingsManager>(),
            scope.get<KnowledgePulseAppManager>(),
            scope.get<ServerInfoRepository>()
        )
    }
}
