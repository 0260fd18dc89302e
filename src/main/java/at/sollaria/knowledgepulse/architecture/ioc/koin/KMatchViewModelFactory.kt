/*
 * Builds a KMatchViewModel from the KnowledgeMatchManager and UserProfileManager found in the
 * given Koin scope, and constructs a new instance on each invoke.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.feature.kmatch.logic.KMatchViewModel
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KMatchViewModelFactory : Function2<Scope, DefinitionParameters, KMatchViewModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): KMatchViewModel {
        // The manager lookup comes before the profile lookup to follow the constructor's
        // positional parameter order.
        return KMatchViewModel(
            scope.get<KnowledgeMatchManager>(),
            scope.get<UserProfileManager>()
        )
    }
}
