/*
 * Exposes the ServerInfoDao by asking the scope for the AppDatabase and calling its serverInfoDao
 * accessor, so the DAO comes from that database rather than being built here.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.ServerInfoDao

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServerInfoDaoDefinition : (Scope, DefinitionParameters) -> ServerInfoDao {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ServerInfoDao {
        return scope.get<AppDatabase>().serverInfoDao()
    }
}
