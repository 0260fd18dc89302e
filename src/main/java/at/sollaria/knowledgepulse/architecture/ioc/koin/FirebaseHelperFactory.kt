/*
 * Hands Koin a FirebaseHelper built with its no-argument constructor. Invoke reads nothing from
 * the scope, so this definition depends on no other registration.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.helper.FirebaseHelper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseHelperFactory : Function2<Scope, DefinitionParameters, FirebaseHelper> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): FirebaseHelper {
        return FirebaseHelper()
    }
}
