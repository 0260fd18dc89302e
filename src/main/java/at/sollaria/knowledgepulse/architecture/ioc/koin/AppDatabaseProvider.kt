package at.sollaria.knowledgepulse.architecture.ioc.koin

import androidx.room.Room

import at.sollaria.knowledgepulse.business.persistence.AppDatabase

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Renaming "kfox-roomdb" opens a new, empty database file. A schema version change without a
 * migration drops all local tables.
 */
internal object AppDatabaseProvider : Function2<Scope, DefinitionParameters, AppDatabase> {
    override operator fun invoke(scope: Scope, definitionParameters: DefinitionParameters): AppDatabase = Room
        .databaseBuilder(
            scope.androidContext(),
            AppDatabase::class.java,
            "kfox-roomdb"
        )
        .fallbackToDestructiveMigration()
        .build()
}
