/*
 * Supplies Koin with an InitAppUseCase by resolving twelve dependencies from the scope and handing
 * them to DefaultInitAppUseCase in constructor order. The definition parameters are ignored, so
 * every instance is built only from what the scope holds.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.helper.FirebaseHelper
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.KnowledgeMatchIntermediateRepository
import at.sollaria.knowledgepulse.business.repository.LearningPlatformRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.repository.SkinRepository
import at.sollaria.knowledgepulse.business.usecase.DefaultInitAppUseCase
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.service.interfaces.KPCardService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Matches Koin's definition shape, a function of the scope and the definition parameters that
 * returns the bound type, so this object can be passed where a definition lambda is expected.
 */
object InitAppUseCaseDefinition : Function2<Scope, DefinitionParameters, InitAppUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InitAppUseCase {
        // SendUnsentCardFeedbackUseCase is itself assembled from further scope entries by
        // SendUnsentCardFeedbackUseCaseDefinition, so those must be registered too, and any
        // missing type makes get throw.
        return DefaultInitAppUseCase(
            scope.get<SkinRepository>(),
            scope.get<ServerInfoRepository>(),
            scope.get<AuthTokenRepository>(),
            scope.get<KPCardService>(),
            scope.get<SettingsManager>(),
            scope.get<CoursesRepository>(),
            scope.get<SendUnsentCardFeedbackUseCase>(),
            scope.get<UserProfileManager>(),
            scope.get<KnowledgeMatchIntermediateRepository>(),
            scope.get<LearningPlatformRepository>(),
            scope.get<FirebaseHelper>(),
            scope.get<GeneralApi>()
        )
    }
}
