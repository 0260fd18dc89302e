/*
 * Koin factory that takes the scope's ApiBuilder and has it build an implementation of the
 * GeneralApi interface class; parameters are ignored.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.GeneralApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GeneralApiDefinition : Function2<Scope, DefinitionParameters, GeneralApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GeneralApi =
        scope.get<ApiBuilder>()
            .buildApi(GeneralApi::class.java)
}
