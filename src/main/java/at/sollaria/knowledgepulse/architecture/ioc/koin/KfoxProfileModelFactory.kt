/*
 * Builds a KfoxProfileModel for Koin. It resolves four dependencies from the given scope
 * (tracking, the user profile manager, the init-app use case and the server info repository) and
 * passes them to the constructor. The definition parameters are ignored, so each result depends
 * only on what the scope provides.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.feature.my_kfox.KfoxProfileModel
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KfoxProfileModelFactory : Function2<Scope, DefinitionParameters, KfoxProfileModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KfoxProfileModel {
        val tracking = scope.get<KFoxTracking>()
        val manager = scope.get<UserProfileManager>()
        val initAppUseCase = scope.get<InitAppUseCase>()
        val repository = scope.get<ServerInfoRepository>()
        // The argument order must match the KfoxProfileModel constructor, and each get above
        // throws if its type has no definition in the scope.
        return KfoxProfileModel(
                tracking,
                manager,
                initAppUseCase,
                repository
        )
    }
}
