/*
 * Koin factory that gets the ApiBuilder from the scope and builds an implementation of the
 * ServerInfoApi interface class; parameters are ignored.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.ServerInfoApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServerInfoApiDefinition : Function2<Scope, DefinitionParameters, ServerInfoApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ServerInfoApi =
        scope.get<ApiBuilder>()
            .buildApi(ServerInfoApi::class.java)
}
