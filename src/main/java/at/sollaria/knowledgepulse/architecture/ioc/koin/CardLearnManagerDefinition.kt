/*
 * Builds a CardLearnManager for Koin by pulling each of its nine collaborators out of the
 * resolving scope and handing them to the constructor in order. The definition parameters are
 * ignored, so callers cannot pass per-request values.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.TestRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager
import at.sollaria.knowledgepulse.logic.impl.LearningAlgorithm
import at.sollaria.knowledgepulse.logic.interfaces.IProgressController
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Has the two-argument function shape Koin uses for a definition, so the object itself can be
 * registered in place of a lambda.
 */
internal object CardLearnManagerDefinition : (Scope, DefinitionParameters) -> CardLearnManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CardLearnManager {
        // Arguments are positional and resolved left to right; each type must already be
        // registered, or the lookup fails before construction starts.
        return CardLearnManager(
            scope.get<CourseUseCase>(),
            scope.get<CoursesRepository>(),
            scope.get<TestRepository>(),
            scope.get<IProgressController>(),
            scope.get<KnowledgePulseAppManager>(),
            scope.get<KnowledgeMatchManager>(),
            scope.get<LearningAlgorithm>(),
            scope.get<WebServiceHandler>(),
            scope.get<SendUnsentCardFeedbackUseCase>()
        )
    }
}
