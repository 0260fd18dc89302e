/*
 * Creates a NeoCourseViewHelper from an Android Context and an IMultimediaFileDao resolved from
 * the Koin scope. The Context must itself be registered in the container for this lookup to
 * succeed.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NeoCourseViewHelperFactory : Function2<Scope, DefinitionParameters, NeoCourseViewHelper> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): NeoCourseViewHelper {
        return NeoCourseViewHelper(
            scope.get<Context>(),
            scope.get<IMultimediaFileDao>()
        )
    }
}
