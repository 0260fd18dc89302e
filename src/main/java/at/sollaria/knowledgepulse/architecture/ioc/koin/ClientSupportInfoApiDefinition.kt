/*
 * Koin factory that gets the ApiBuilder from the scope and asks it to build an implementation of
 * the ClientSupportInfoApi interface class; the definition parameters play no part.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.ClientSupportInfoApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClientSupportInfoApiDefinition : Function2<Scope, DefinitionParameters, ClientSupportInfoApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClientSupportInfoApi =
        scope.get<ApiBuilder>()
            .buildApi(ClientSupportInfoApi::class.java)
}
