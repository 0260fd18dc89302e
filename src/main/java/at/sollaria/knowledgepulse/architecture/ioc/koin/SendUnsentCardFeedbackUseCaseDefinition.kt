/*
 * Builds DefaultSendUnsentCardFeedbackUseCase for Koin from eight scope entries: four DAOs, the
 * general API, a progress controller and two repositories. Both the course and init-app
 * definitions request this use case, so any dependency added here also becomes a requirement for
 * resolving them.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentUserFeedbackDao
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.TestRepository
import at.sollaria.knowledgepulse.business.usecase.DefaultSendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.logic.interfaces.IProgressController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SendUnsentCardFeedbackUseCaseDefinition : Function2<Scope, DefinitionParameters, SendUnsentCardFeedbackUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SendUnsentCardFeedbackUseCase {
        // This must not come to depend on CourseUseCase or InitAppUseCase, since both of those
        // resolve this type and the lookup would become circular.
        return DefaultSendUnsentCardFeedbackUseCase(
            scope.get<UnsentCardFeedbackDao>(),
            scope.get<UnsentUserFeedbackDao>(),
            scope.get<TestMessageDao>(),
            scope.get<CardDao>(),
            scope.get<GeneralApi>(),
            scope.get<IProgressController>(),
            scope.get<CoursesRepository>(),
            scope.get<TestRepository>()
        )
    }
}
