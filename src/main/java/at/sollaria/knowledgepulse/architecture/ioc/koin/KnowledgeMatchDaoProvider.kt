/*
 * Assembles the KnowledgeMatchDAO as a NewKMatchDao over five DAOs resolved from the Koin scope:
 * matches, turns, user profiles, rank entries and invitations.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao
import at.sollaria.knowledgepulse.dao.impl.NewKMatchDao
import at.sollaria.knowledgepulse.dao.interfaces.KnowledgeMatchDAO

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KnowledgeMatchDaoProvider : Function2<Scope, DefinitionParameters, KnowledgeMatchDAO> {
    /**
     * All five DAOs must be resolvable before this runs; one missing definition makes scope.get
     * throw, and no NewKMatchDao is built.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): KnowledgeMatchDAO =
        NewKMatchDao(
            scope.get<MatchDao>(),
            scope.get<TurnDao>(),
            scope.get<UserProfileDao>(),
            scope.get<RankEntryDao>(),
            scope.get<InvitationDao>()
        )
}
