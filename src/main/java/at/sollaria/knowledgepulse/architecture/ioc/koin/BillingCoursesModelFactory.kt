/*
 * Builds a BillingCoursesModel for Koin: it resolves the CourseUseCase from the scope it is given
 * and passes it to the constructor, ignoring the definition parameters.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.feature.courses_further.BillingCoursesModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BillingCoursesModelFactory : Function2<Scope, DefinitionParameters, BillingCoursesModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BillingCoursesModel {

        val courseUseCase = scope.get<CourseUseCase>()

        return BillingCoursesModel(courseUseCase)
    }
}
