/*
 * Koin factory that hands out the SkinDao by resolving the AppDatabase from the scope and calling
 * its skinDao accessor; the parameters are unused.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.SkinDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SkinDaoDefinition : Function2<Scope, DefinitionParameters, SkinDao> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SkinDao =
        scope.get<AppDatabase>().skinDao()
}
