/*
 * Supplies the MultimediaDao to Koin by resolving the AppDatabase from the scope and taking its
 * multimedia DAO; the definition parameters are ignored.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultimediaDaoFactory : Function2<Scope, DefinitionParameters, MultimediaDao> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MultimediaDao {
        return scope.get<AppDatabase>().multimediaDao()
    }
}
