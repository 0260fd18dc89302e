/*
 * Wires DefaultKnowledgeMatchIntermediateRepository for Koin. It combines the KnowledgeMatchDAO
 * from the dao.interfaces package with seven persistence DAOs, KnowledgeMatchManager and
 * SettingsManager, all resolved from the scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao
import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao
import at.sollaria.knowledgepulse.business.repository.DefaultKnowledgeMatchIntermediateRepository
import at.sollaria.knowledgepulse.business.repository.KnowledgeMatchIntermediateRepository
import at.sollaria.knowledgepulse.dao.interfaces.KnowledgeMatchDAO
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2<Scope, DefinitionParameters, T> lets this object be passed where Koin
 * expects a definition lambda, instead of an inline block.
 */
internal object KoinKnowledgeMatchIntermediateRepositoryFactory: Function2<Scope, DefinitionParameters, KnowledgeMatchIntermediateRepository> {
    /**
     * The ten dependencies are resolved left to right in the written argument order. If any one
     * lacks a Koin definition, the whole construction fails and no repository is returned. The
     * DefinitionParameters argument is ignored, so values passed through parametersOf have no
     * effect here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KnowledgeMatchIntermediateRepository =
        DefaultKnowledgeMatchIntermediateRepository(
            knowledgeMatchDao = scope.get<KnowledgeMatchDAO>(),
            avatarDao = scope.get<AvatarDao>(),
            imageDao = scope.get<ImageDao>(),
            invitationDao = scope.get<InvitationDao>(),
            matchDao = scope.get<MatchDao>(),
            rankEntryDao = scope.get<RankEntryDao>(),
            turnDao = scope.get<TurnDao>(),
            userProfileDao = scope.get<UserProfileDao>(),
            knowledgeMatchManager = scope.get<KnowledgeMatchManager>(),
            settingsManager = scope.get<SettingsManager>()
        )
}
