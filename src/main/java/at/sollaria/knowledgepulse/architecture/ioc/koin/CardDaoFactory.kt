/*
 * Supplies the CardDao to Koin by resolving the AppDatabase from the scope and taking its card
 * DAO; the definition parameters are not used.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CardDaoFactory : Function2<Scope, DefinitionParameters, CardDao> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CardDao {
        return scope.get<AppDatabase>().cardDao()
    }
}
