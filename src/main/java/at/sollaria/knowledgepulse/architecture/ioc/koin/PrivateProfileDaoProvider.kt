/*
 * Obtains PrivateProfileDao from the AppDatabase in the Koin scope rather than constructing one
 * itself.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.PrivateProfileDao

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PrivateProfileDaoProvider : Function2<Scope, DefinitionParameters, PrivateProfileDao> {
    /**
     * Depends on an AppDatabase definition, such as the one AppDatabaseProvider yields, and the
     * DAO works on that database.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): PrivateProfileDao =
        scope.get<AppDatabase>().privateProfileDao()
}
