/*
 * Assembles an OnboardingViewModel from eight collaborators resolved by type from the Koin scope.
 * These are the onboarding and app-init use cases, the server info and learning platform
 * repositories, tracking, settings, context constants and the user profile manager.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.repository.LearningPlatformRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingViewModel
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OnboardingViewModelFactory : Function2<Scope, DefinitionParameters, OnboardingViewModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): OnboardingViewModel {
        // The eight lookups run in written order and must match the constructor's parameter order.
        // Any unregistered type makes get throw, so the view model cannot be built until every
        // listed definition exists in the scope.
        return OnboardingViewModel(
            scope.get<OnboardingUseCase>(),
            scope.get<InitAppUseCase>(),
            scope.get<ServerInfoRepository>(),
            scope.get<KFoxTracking>(),
            scope.get<SettingsManager>(),
            scope.get<ContextConstantsHelper>(),
            scope.get<LearningPlatformRepository>(),
            scope.get<UserProfileManager>()
        )
    }
}
