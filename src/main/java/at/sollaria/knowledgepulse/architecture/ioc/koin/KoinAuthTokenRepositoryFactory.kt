/*
 * Builds the authentication token repository for Koin by resolving its four collaborators from the
 * requesting scope and handing them to DefaultAuthTokenRepository. The object holds no state, so
 * one instance can serve every resolution.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.UserSessionApi
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository
import at.sollaria.knowledgepulse.business.repository.DefaultAuthTokenRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KoinAuthTokenRepositoryFactory: Function2<Scope, DefinitionParameters, AuthTokenRepository> {
    /**
     * The definition parameters are ignored. Each scope.get fails at resolution time if its type
     * has no Koin definition, and then no repository is built.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthTokenRepository =
        DefaultAuthTokenRepository(
            apiBuilder = scope.get<ApiBuilder>(),
            api = scope.get<UserSessionApi>(),
            contextConstantsHelper = scope.get<ContextConstantsHelper>(),
            settingsManager = scope.get<SettingsManager>()
        )
}
