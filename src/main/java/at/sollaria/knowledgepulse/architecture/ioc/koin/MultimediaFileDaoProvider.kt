/*
 * Exposes the IMultimediaFileDao interface while building the MultimediaFileDao implementation
 * with the scope's Context.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.dao.impl.MultimediaFileDao
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultimediaFileDaoProvider : Function2<Scope, DefinitionParameters, IMultimediaFileDao> {
    /**
     * Callers resolve the interface type, and only this line ties it to the concrete class, so a
     * different implementation means changing just here.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): IMultimediaFileDao =
        MultimediaFileDao(scope.get<Context>())
}
