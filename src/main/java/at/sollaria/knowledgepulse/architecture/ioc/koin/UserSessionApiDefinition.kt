/*
 * Koin factory that resolves the ApiBuilder and has it build an implementation of the
 * UserSessionApi interface class; the definition parameters are not used.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.UserSessionApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserSessionApiDefinition : Function2<Scope, DefinitionParameters, UserSessionApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserSessionApi =
        scope.get<ApiBuilder>().buildApi(UserSessionApi::class.java)
}
