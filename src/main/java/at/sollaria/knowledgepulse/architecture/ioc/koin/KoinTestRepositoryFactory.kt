/*
 * Builds DefaultTestRepository for Koin from the general API, three test-related DAOs and
 * SettingsManager, all resolved from the requesting scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.persistence.dao.TSDataEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestInfoDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao
import at.sollaria.knowledgepulse.business.repository.DefaultTestRepository
import at.sollaria.knowledgepulse.business.repository.TestRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KoinTestRepositoryFactory: Function2<Scope, DefinitionParameters, TestRepository> {
    /**
     * TSDataEntryDao is bound to the testDataEntryDao parameter by name, so the named arguments,
     * not their position, decide which DAO goes where. The parameters are not read, and a missing
     * definition for any of the five types makes resolution fail.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TestRepository =
        DefaultTestRepository(
            api = scope.get<GeneralApi>(),
            testInfoDao = scope.get<TestInfoDao>(),
            testDataEntryDao = scope.get<TSDataEntryDao>(),
            testMessageDao = scope.get<TestMessageDao>(),
            settingsManager = scope.get<SettingsManager>()
        )
}
