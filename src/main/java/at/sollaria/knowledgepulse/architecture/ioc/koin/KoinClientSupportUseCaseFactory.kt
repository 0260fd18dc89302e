/*
 * Supplies ClientSupportUseCase to Koin, wiring it with the support-info repository and the app
 * manager resolved from the same scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.repository.ClientSupportInfoRepository
import at.sollaria.knowledgepulse.business.usecase.ClientSupportUseCase
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KoinClientSupportUseCaseFactory: Function2<Scope, DefinitionParameters, ClientSupportUseCase> {
    /**
     * Each call constructs a new use case, and the parameters are unused. How often this runs
     * depends on how the Koin module registers this object.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClientSupportUseCase =
        ClientSupportUseCase(
            repository = scope.get<ClientSupportInfoRepository>(),
            knowledgePulseAppManager = scope.get<KnowledgePulseAppManager>()
        )
}
