/*
 * Assembles DefaultCoursesRepository for Koin from settings, a remote API, server info, multimedia
 * handling and four DAOs, all pulled from the scope in one call.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.DefaultCoursesRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Named arguments bind each resolved value by parameter name, so reordering the constructor's
 * parameters does not change the wiring.
 */
internal object KoinCoursesRepositoryFactory: Function2<Scope, DefinitionParameters, CoursesRepository> {
    /**
     * CourseDao and ServerInfoRepository are the types returned by KoinCourseDaoFactory and
     * KoinServerInfoRepositoryFactory. Definitions for them must be reachable from this scope, and
     * the parameters are not read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CoursesRepository =
        DefaultCoursesRepository(
            settingsManager = scope.get<SettingsManager>(),
            generalApi = scope.get<GeneralApi>(),
            serverInfoRepository = scope.get<ServerInfoRepository>(),
            courseDao = scope.get<CourseDao>(),
            multimediaUseCase = scope.get<MultimediaUseCase>(),
            lessonDao = scope.get<LessonDao>(),
            cardDao = scope.get<CardDao>(),
            multimediaDao = scope.get<MultimediaDao>(),
        )
}
