/*
 * Provides the WebServiceHandler binding as a WebServiceHandlerImpl that needs only the Context
 * from the scope.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.webservice.impl.WebServiceHandlerImpl
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WebServiceHandlerDefinition : (Scope, DefinitionParameters) -> WebServiceHandler {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WebServiceHandler {
        // Definition parameters are ignored, so callers cannot vary how the handler is built.
        return WebServiceHandlerImpl(
            scope.get<Context>()
        )

    }
}
