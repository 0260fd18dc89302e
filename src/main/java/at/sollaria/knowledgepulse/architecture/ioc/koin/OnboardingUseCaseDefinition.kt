/*
 * Produces the onboarding use case by resolving nine collaborators from the Koin scope and passing
 * them in constructor order to DefaultOnboardingUseCase. They are three API clients, three
 * repositories and three app-level managers or helpers. Unlike the course and init-app
 * definitions, it depends on no other use case, so it resolves without pulling in those graphs.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.api.ServerInfoApi
import at.sollaria.knowledgepulse.business.api.UserSessionApi
import at.sollaria.knowledgepulse.business.helper.FirebaseHelper
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.repository.SkinRepository
import at.sollaria.knowledgepulse.business.usecase.DefaultOnboardingUseCase
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OnboardingUseCaseDefinition :
    Function2<Scope, DefinitionParameters, OnboardingUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): OnboardingUseCase {
        // Definition parameters are not forwarded, so the use case cannot be configured per call,
        // and all of its state comes from scope entries.
        return DefaultOnboardingUseCase(
            scope.get<GeneralApi>(),
            scope.get<UserSessionApi>(),
            scope.get<ServerInfoApi>(),
            scope.get<AuthTokenRepository>(),
            scope.get<ServerInfoRepository>(),
            scope.get<SkinRepository>(),
            scope.get<UserProfileManager>(),
            scope.get<SettingsManager>(),
            scope.get<FirebaseHelper>()
        )
    }
}
