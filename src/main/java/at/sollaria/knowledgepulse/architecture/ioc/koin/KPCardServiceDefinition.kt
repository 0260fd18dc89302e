/*
 * Maps requests for KPCardService onto whatever the scope resolves for CardLearnManager, so no
 * separate object is built here and instance sharing follows how CardLearnManager is registered.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager
import at.sollaria.knowledgepulse.service.interfaces.KPCardService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KPCardServiceDefinition : (Scope, DefinitionParameters) -> KPCardService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KPCardService {
        return scope.get<CardLearnManager>()
    }
}
