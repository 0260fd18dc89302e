/*
 * Provides a StringProvider built from the Context resolved in the Koin scope.
 * AvailableCoursesModelFactory resolves this same type as one of its dependencies.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.feature.courses_further.StringProvider

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StringProviderFactory : Function2<Scope, DefinitionParameters, StringProvider> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): StringProvider {
        return StringProvider(
            scope.get<Context>()
        )
    }
}
