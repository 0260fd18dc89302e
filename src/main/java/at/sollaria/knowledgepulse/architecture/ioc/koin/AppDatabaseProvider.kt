/*
 * Creates the AppDatabase from the Android context held by the Koin scope, so it can only run
 * where Koin was given an Android context.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.business.persistence.AppDatabase

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Hands out the app's one database (AppDatabase.buildDatabase, file "kfox-roomdb").
 */
internal object AppDatabaseProvider : Function2<Scope, DefinitionParameters, AppDatabase> {
    /**
     * Each invocation calls buildDatabase with that context; definition parameters are ignored.
     */
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): AppDatabase =
        AppDatabase.buildDatabase(scope.androidContext())
}
