/*
 * Creates the multimedia use case from the scope's MultimediaRepository and GeneralApi, ignoring
 * the definition parameters.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.repository.MultimediaRepository
import at.sollaria.knowledgepulse.business.usecase.DefaultMultimediaUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MultimediaUseCaseDefinition :
    Function2<Scope, DefinitionParameters, MultimediaUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MultimediaUseCase {
        // CourseUseCaseDefinition pulls this use case from the scope, so it must not come to
        // depend on CourseUseCase, or resolution would become circular.
        return DefaultMultimediaUseCase(
            scope.get<MultimediaRepository>(),
            scope.get<GeneralApi>()
        )
    }
}
