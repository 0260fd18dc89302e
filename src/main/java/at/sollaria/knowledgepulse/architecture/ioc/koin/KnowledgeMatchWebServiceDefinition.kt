/*
 * Koin factory that builds a KnowledgeMatchWebServiceImpl from the scope's Android Context and
 * returns it as the KnowledgeMatchWebService interface; the definition parameters are not read.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context
import at.sollaria.knowledgepulse.webservice.impl.KnowledgeMatchWebServiceImpl
import at.sollaria.knowledgepulse.webservice.interfaces.KnowledgeMatchWebService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KnowledgeMatchWebServiceDefinition : Function2<Scope, DefinitionParameters, KnowledgeMatchWebService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KnowledgeMatchWebService {
        // The Context must already be bound in the scope, or this lookup throws.
        val context: Context = scope.get()
        return KnowledgeMatchWebServiceImpl(context)
    }
}
