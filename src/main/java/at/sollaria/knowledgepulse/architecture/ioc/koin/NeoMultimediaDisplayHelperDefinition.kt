/*
 * Wraps the scope's NeoMultimediaHelper in a NeoMultimediaDisplayHelper, so resolving it also
 * resolves that helper's two DAO dependencies through NeoMultimediaHelperDefinition.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NeoMultimediaDisplayHelperDefinition : Function2<Scope, DefinitionParameters, NeoMultimediaDisplayHelper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NeoMultimediaDisplayHelper {
        return NeoMultimediaDisplayHelper(scope.get<NeoMultimediaHelper>())
    }
}
