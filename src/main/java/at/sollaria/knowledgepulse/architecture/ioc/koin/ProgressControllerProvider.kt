/*
 * Wires an IProgressController from the course and test repositories, the unsent card feedback DAO
 * and the general API, all resolved from the Koin scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.TestRepository
import at.sollaria.knowledgepulse.logic.impl.ProgressController
import at.sollaria.knowledgepulse.logic.interfaces.IProgressController

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProgressControllerProvider : Function2<Scope, DefinitionParameters, IProgressController> {
    /**
     * The four dependencies go in by position, in the order ProgressController's constructor
     * declares them; each must be registered, since scope.get throws on a missing definition.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): IProgressController =
        ProgressController(
            scope.get<CoursesRepository>(),
            scope.get<UnsentCardFeedbackDao>(),
            scope.get<TestRepository>(),
            scope.get<GeneralApi>()
        )
}
