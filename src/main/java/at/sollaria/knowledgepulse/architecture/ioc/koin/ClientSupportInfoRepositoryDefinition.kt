/*
 * Koin factory that binds the ClientSupportInfoRepository interface to a
 * DefaultClientSupportInfoRepository. It gives that repository the ClientSupportInfoApi resolved
 * from the same scope, so callers never build the API themselves.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.api.ClientSupportInfoApi
import at.sollaria.knowledgepulse.business.repository.ClientSupportInfoRepository
import at.sollaria.knowledgepulse.business.repository.DefaultClientSupportInfoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClientSupportInfoRepositoryDefinition : Function2<Scope, DefinitionParameters, ClientSupportInfoRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClientSupportInfoRepository {
        // Whatever the scope has registered for ClientSupportInfoApi is used here, and Koin throws
        // if no such binding exists.
        val clientSupportInfoApi: ClientSupportInfoApi = scope.get()
        return DefaultClientSupportInfoRepository(clientSupportInfoApi)
    }

}
