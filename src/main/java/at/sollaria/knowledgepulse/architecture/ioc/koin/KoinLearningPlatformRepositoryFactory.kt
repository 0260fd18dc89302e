/*
 * Creates DefaultLearningPlatformRepository for Koin from settings, context constants and an
 * Android AssetManager, each resolved from the scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.res.AssetManager
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.repository.DefaultLearningPlatformRepository
import at.sollaria.knowledgepulse.business.repository.LearningPlatformRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KoinLearningPlatformRepositoryFactory: Function2<Scope, DefinitionParameters, LearningPlatformRepository> {
    /**
     * AssetManager is requested as its own type, so some Koin module must register an AssetManager
     * definition for this to resolve. The parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LearningPlatformRepository =
        DefaultLearningPlatformRepository(
            settingsManager = scope.get<SettingsManager>(),
            contextConstantsHelper = scope.get<ContextConstantsHelper>(),
            assetManager = scope.get<AssetManager>()
        )
}
