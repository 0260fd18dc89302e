/*
 * Produces a MyCoursesViewModel from seven dependencies looked up by type in the Koin scope, among
 * them the feedback-sending use case and the card service. They are passed positionally in the
 * constructor's order.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.feature.courses_my.MyCoursesViewModel
import at.sollaria.knowledgepulse.service.interfaces.KPCardService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyCoursesViewModelFactory : Function2<Scope, DefinitionParameters, MyCoursesViewModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): MyCoursesViewModel {
        // All arguments are resolved left to right before construction. If any definition is
        // missing, Koin's get throws before the view model exists, so no partly built instance is
        // left behind.
        return MyCoursesViewModel(
            scope.get<CourseUseCase>(),
            scope.get<SendUnsentCardFeedbackUseCase>(),
            scope.get<CoursesRepository>(),
            scope.get<KFoxTracking>(),
            scope.get<SettingsManager>(),
            scope.get<MultimediaUseCase>(),
            scope.get<KPCardService>()
        )
    }
}
