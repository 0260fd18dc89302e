/*
 * Constructs the KnowledgeMatchManager binding as a KnowledgeMatchManagerImpl fed with settings,
 * two remote interfaces, a DAO, the course repository and use case, and the user profile manager,
 * all fetched from the scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.MatchApi
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.dao.interfaces.KnowledgeMatchDAO
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManagerImpl
import at.sollaria.knowledgepulse.webservice.interfaces.KnowledgeMatchWebService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KnowledgeMatchManagerDefinition : (Scope, DefinitionParameters) -> KnowledgeMatchManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KnowledgeMatchManager {
        // Resolution happens in argument order, so UserProfileManager is looked up last, after
        // everything else has resolved; parameters passed to this definition are discarded.
        return KnowledgeMatchManagerImpl(
            scope.get<SettingsManager>(),
            scope.get<KnowledgeMatchWebService>(),
            scope.get<MatchApi>(),
            scope.get<KnowledgeMatchDAO>(),
            scope.get<CoursesRepository>(),
            scope.get<CourseUseCase>(),
            scope.get<UserProfileManager>()
        )
    }
}
