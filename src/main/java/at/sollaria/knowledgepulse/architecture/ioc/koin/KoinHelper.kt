/*
 * Starts the global Koin container with Android logging, binds the Application as the Android
 * context and loads koinAppModule.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin as startKoinContext

object KoinHelper {
    fun startKoin(app: Application) {
        startKoinContext {
            androidLogger()
            androidContext(app)
            modules(koinAppModule)
        }
    }
}
