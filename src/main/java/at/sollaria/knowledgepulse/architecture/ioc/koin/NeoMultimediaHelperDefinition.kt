/*
 * Builds NeoMultimediaHelper from the file DAO interface and the persistence MultimediaDao, both
 * looked up in the scope, and the display helper definition depends on this result.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NeoMultimediaHelperDefinition :
    Function2<Scope, DefinitionParameters, NeoMultimediaHelper> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): NeoMultimediaHelper {
        // The definition parameters go unused, so callers cannot pass overrides for these DAOs.
        return NeoMultimediaHelper(
            scope.get<IMultimediaFileDao>(),
            scope.get<MultimediaDao>()
        )
    }
}
