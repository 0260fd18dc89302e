/*
 * Exposes CourseDao to Koin by asking the scope's AppDatabase for it, so the DAO comes from
 * whichever database instance that scope resolves.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KoinCourseDaoFactory: Function2<Scope, DefinitionParameters, CourseDao> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CourseDao =
        scope.get<AppDatabase>().courseDao()
}
