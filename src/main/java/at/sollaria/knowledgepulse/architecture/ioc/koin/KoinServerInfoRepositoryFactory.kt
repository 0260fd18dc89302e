/*
 * Provides ServerInfoRepository to Koin, backed by an API builder, the server info API, its local
 * DAO, KFoxTracking and SettingsManager taken from the scope. Its result type is also a dependency
 * of the courses repository built by KoinCoursesRepositoryFactory.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.ServerInfoApi
import at.sollaria.knowledgepulse.business.persistence.dao.ServerInfoDao
import at.sollaria.knowledgepulse.business.repository.DefaultServerInfoRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KoinServerInfoRepositoryFactory: Function2<Scope, DefinitionParameters, ServerInfoRepository> {
    /**
     * Nothing in DefinitionParameters is read, and a new repository is built on every invocation.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ServerInfoRepository =
        DefaultServerInfoRepository(
            apiBuilder = scope.get<ApiBuilder>(),
            api = scope.get<ServerInfoApi>(),
            serverDao = scope.get<ServerInfoDao>(),
            tracking = scope.get<KFoxTracking>(),
            settingsManager = scope.get<SettingsManager>()
        )
}
