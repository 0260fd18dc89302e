/*
 * Builds the course use case for Koin by pulling eleven collaborators from the resolving scope and
 * passing them by position to DefaultCourseUseCase. Two of them, MultimediaUseCase and
 * SendUnsentCardFeedbackUseCase, are use cases that sibling definitions in this package construct,
 * so resolving this type also resolves their dependencies.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.DefaultCourseUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CourseUseCaseDefinition :
    Function2<Scope, DefinitionParameters, CourseUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CourseUseCase {
        // Arguments follow the constructor's parameter order, and each get throws a Koin
        // resolution error if its type has no registered definition, so a new constructor
        // parameter needs a matching registration somewhere in the module setup.
        return DefaultCourseUseCase(
            scope.get<KnowledgePulseAppManager>(),
            scope.get<WebServiceHandler>(),
            scope.get<CoursesRepository>(),
            scope.get<GeneralApi>(),
            scope.get<SettingsManager>(),
            scope.get<MultimediaUseCase>(),
            scope.get<LessonDao>(),
            scope.get<MultimediaDao>(),
            scope.get<CardDao>(),
            scope.get<CourseDao>(),
            scope.get<SendUnsentCardFeedbackUseCase>()
        )
    }
}
