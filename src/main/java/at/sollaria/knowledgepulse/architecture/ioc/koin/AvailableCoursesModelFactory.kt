/*
 * Builds an AvailableCoursesModel by pulling its four collaborators from the resolving Koin scope.
 * As a Function2 of Scope and DefinitionParameters, it has the shape of a Koin definition.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.feature.courses_further.AvailableCoursesModel
import at.sollaria.knowledgepulse.feature.courses_further.StringProvider

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AvailableCoursesModelFactory : Function2<Scope, DefinitionParameters, AvailableCoursesModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): AvailableCoursesModel {
        // Arguments are positional, so the lookups must stay in the order of the constructor's
        // parameters.
        return AvailableCoursesModel(
            scope.get<CoursesRepository>(),
            scope.get<MultimediaUseCase>(),
            scope.get<StringProvider>(),
            scope.get<CourseUseCase>()
        )
    }
}
