/*
 * Koin factory that builds an ApiBuilder from the ContextConstantsHelper and SettingsManager found
 * in the same scope; the DefinitionParameters passed in are ignored.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ApiBuilderDefinition : Function2<Scope, DefinitionParameters, ApiBuilder> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ApiBuilder {
        // Both lookups go through Koin, so a missing binding for either type makes this call throw
        // before the builder is built.
        val contextConstantsHelper: ContextConstantsHelper = scope.get()
        val settingsManager: SettingsManager = scope.get()

        return ApiBuilder(contextConstantsHelper, settingsManager)
    }
}
