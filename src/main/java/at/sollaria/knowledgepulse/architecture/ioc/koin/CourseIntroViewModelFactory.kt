/*
 * Supplies Koin with a CourseIntroViewModel whose seven constructor arguments are each resolved by
 * type from the scope passed to invoke. Nothing is cached here, so every call repeats the lookups
 * and constructs a new view model.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.feature.courses_my.CourseIntroViewModel
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.service.interfaces.KPCardService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CourseIntroViewModelFactory : Function2<Scope, DefinitionParameters, CourseIntroViewModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): CourseIntroViewModel {
        // Kotlin evaluates these lookups left to right. If any type has no definition, Koin's get
        // throws and no view model is created.
        return CourseIntroViewModel(
            scope.get<CourseUseCase>(),
            scope.get<KFoxTracking>(),
            scope.get<KnowledgePulseAppManager>(),
            scope.get<MultimediaUseCase>(),
            scope.get<KPCardService>(),
            scope.get<ServerInfoRepository>(),
            scope.get<SettingsManager>()
        )
    }
}
