/*
 * Koin factory that resolves the ApiBuilder and asks it to build an implementation of the MatchApi
 * interface class; parameters are ignored.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.MatchApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MatchApiDefinition : Function2<Scope, DefinitionParameters, MatchApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MatchApi =
        scope.get<ApiBuilder>()
            .buildApi(MatchApi::class.java)
}
