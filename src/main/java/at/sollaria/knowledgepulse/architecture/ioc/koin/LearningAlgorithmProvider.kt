/*
 * Creates a LearningAlgorithm bound to the CoursesRepository from the Koin scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.logic.impl.LearningAlgorithm

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LearningAlgorithmProvider : Function2<Scope, DefinitionParameters, LearningAlgorithm> {
    /**
     * Definition parameters are ignored, and the repository must already be registered because
     * scope.get throws when it cannot resolve a definition.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): LearningAlgorithm =
        LearningAlgorithm(
            scope.get<CoursesRepository>()
        )
}
