/*
 * Koin factory that binds SkinRepository to a DefaultSkinRepository. It gives that repository four
 * dependencies from the same scope: the GeneralApi for remote calls, the SkinDao for storage, a
 * GlideDownloader and a SkinFileManager.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.helper.GlideDownloader
import at.sollaria.knowledgepulse.business.persistence.dao.SkinDao
import at.sollaria.knowledgepulse.business.repository.DefaultSkinRepository
import at.sollaria.knowledgepulse.business.repository.SkinRepository
import at.sollaria.knowledgepulse.skinning.neolight.SkinFileManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SkinRepositoryDefinition : Function2<Scope, DefinitionParameters, SkinRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SkinRepository =
        DefaultSkinRepository(
            scope.get<GeneralApi>(),
            scope.get<SkinDao>(),
            scope.get<GlideDownloader>(),
            scope.get<SkinFileManager>()
        )
}
