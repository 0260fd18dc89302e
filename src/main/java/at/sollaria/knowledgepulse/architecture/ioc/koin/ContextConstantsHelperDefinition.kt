/*
 * Koin factory that wraps the Android Context resolved from the scope in a
 * DefaultContextConstantsHelper and returns it as the ContextConstantsHelper interface; the
 * parameters are unused.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.helper.DefaultContextConstantsHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContextConstantsHelperDefinition : Function2<Scope, DefinitionParameters, ContextConstantsHelper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContextConstantsHelper {
        // A Context binding must be present in the scope, or Koin throws while resolving it.
        val context = scope.get<Context>()
        return DefaultContextConstantsHelper(context)
    }
}
