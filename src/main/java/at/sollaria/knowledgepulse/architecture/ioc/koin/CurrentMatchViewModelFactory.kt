/*
 * Creates a CurrentMatchViewModel from a KnowledgeMatchManager and a UserProfileManager resolved
 * from the Koin scope. KMatchViewModelFactory asks for the same two types, so both view models
 * receive one shared instance only if those types are registered as singles.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.feature.kmatch.logic.CurrentMatchViewModel
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CurrentMatchViewModelFactory : Function2<Scope, DefinitionParameters, CurrentMatchViewModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): CurrentMatchViewModel {
        return CurrentMatchViewModel(
            scope.get<KnowledgeMatchManager>(),
            scope.get<UserProfileManager>()
        )
    }
}
