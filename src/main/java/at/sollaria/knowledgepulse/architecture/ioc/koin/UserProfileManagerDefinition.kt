/*
 * Assembles the UserProfileManager binding from settings, the knowledge match web service, four
 * DAOs for profiles, images and avatars, and an ApiBuilder, passing them to
 * UserProfileManagerImpl.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao
import at.sollaria.knowledgepulse.business.persistence.dao.PrivateProfileDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao
import at.sollaria.knowledgepulse.logic.impl.UserProfileManagerImpl
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.webservice.interfaces.KnowledgeMatchWebService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Shaped as a function of scope and parameters so it can stand in for a definition lambda; the
 * parameters are never read.
 */
internal object UserProfileManagerDefinition : (Scope, DefinitionParameters) -> UserProfileManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserProfileManager {
        // Each DAO type is resolved separately, in the order listed, and a missing binding for any
        // of them stops construction.
        return UserProfileManagerImpl(
            scope.get<SettingsManager>(),
            scope.get<KnowledgeMatchWebService>(),
            scope.get<UserProfileDao>(),
            scope.get<ImageDao>(),
            scope.get<AvatarDao>(),
            scope.get<PrivateProfileDao>(),
            scope.get<ApiBuilder>()
        )
    }
}
