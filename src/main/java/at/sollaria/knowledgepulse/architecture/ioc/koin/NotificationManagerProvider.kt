/*
 * Provides the app's own INotificationManager, backed by the NotificationManager class from
 * logic.impl rather than Android's system service of the same name.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.Context

import at.sollaria.knowledgepulse.logic.impl.NotificationManager
import at.sollaria.knowledgepulse.logic.interfaces.INotificationManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationManagerProvider : Function2<Scope, DefinitionParameters, INotificationManager> {
    /**
     * Only the Context is passed in; definition parameters are not read.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): INotificationManager =
        NotificationManager(scope.get<Context>())
}
