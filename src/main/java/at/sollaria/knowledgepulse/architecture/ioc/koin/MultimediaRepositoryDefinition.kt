/*
 * Koin factory that builds a DefaultMultimediaRepository from four dependencies in the same scope:
 * the Android Context, the IMultimediaFileDao, the MultimediaDao and the WebServiceHandler. It
 * returns the result as the MultimediaRepository interface and does not use the definition
 * parameters.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.business.repository.DefaultMultimediaRepository
import at.sollaria.knowledgepulse.business.repository.MultimediaRepository
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultimediaRepositoryDefinition : Function2<Scope, DefinitionParameters, MultimediaRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MultimediaRepository {
        // Each lookup throws if its type has no binding, so all four must be registered before
        // this repository can be resolved.
        val context: Context = scope.get()
        val multimediaFileDao: IMultimediaFileDao = scope.get()
        val multimediaDao: MultimediaDao = scope.get()
        val webServiceHandler: WebServiceHandler = scope.get()

        // The arguments are positional, so their order must match the DefaultMultimediaRepository
        // constructor.
        return DefaultMultimediaRepository(context, multimediaFileDao, multimediaDao, webServiceHandler)
    }
}
