/*
 * Makes LessonDao injectable by resolving AppDatabase from the scope and returning the result of
 * its lessonDao(). A LessonDao can therefore be resolved only where an AppDatabase definition is
 * visible.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LessonDaoFactory : Function2<Scope, DefinitionParameters, LessonDao> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): LessonDao {
        return scope.get<AppDatabase>().lessonDao()
    }
}
