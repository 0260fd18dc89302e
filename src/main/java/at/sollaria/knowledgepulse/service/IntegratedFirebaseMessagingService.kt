/*
 * Receives Firebase Cloud Messaging messages and turns each one with a non-blank notification
 * title into a Note row in the local note database. For every message, onMessageReceived first
 * builds the learning-reminder titles for ten locales from string resources. It then compares the
 * incoming title against them, ignoring case, to choose the Note's type value, and inserts the
 * Note. Afterwards it posts the notification body to the main thread as a Toast and logs the data
 * payload. The other two callbacks only log, and onDeletedMessages also hands on to the base
 * class.
 */
package at.sollaria.knowledgepulse.service

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase
import at.sollaria.knowledgepulse.feature.activities.Dao.Note
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteDatabase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Runs as the platform's messaging service, so it has its own Context; that Context supplies both
 * the resources and the database instance.
 */
class IntegratedFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Koin resolves each of these fields lazily, on first access, not when the service is
     * constructed.
     */
    private val settingsManager by inject<SettingsManager>()
    private val initAppUseCase by inject<InitAppUseCase>()
    private val courseUseCase by inject<CourseUseCase>()

    /**
     * Reached when pending messages were dropped before delivery; it only logs and then defers to
     * the base implementation.
     */
    override fun onDeletedMessages() {
        Timber.tag(TAG).d("onDeletedMessages() called")
        super.onDeletedMessages()
    }

    // This method is invoked whenever the application is in the foreground
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Firebase calls this on a background worker thread, not the main thread, so the database
        // insert below runs off the UI thread.
        Timber.tag(TAG).i("[FOREGROUND] Received From: ${remoteMessage.from}")
        Timber.tag(TAG).i("[FOREGROUND] rawData: ${remoteMessage.toIntent().getByteArrayExtra("rawData")}")

        // The DAO is fetched again for every message, and the insert below runs synchronously on
        // this thread.
        val dao = NoteDatabase.getInstance(this).noteDao()

        // The configuration is copied so that the locale can be changed without altering the
        // service's own resources; each of the ten languages gets its own copy.
        val deConfiguration = Configuration(resources.configuration)
        deConfiguration.setLocale(Locale("de"))

        val enConfiguration = Configuration(resources.configuration)
        enConfiguration.setLocale(Locale("en"))

        val nlConfiguration = Configuration(resources.configuration)
        nlConfiguration.setLocale(Locale("nl"))

        val frConfiguration = Configuration(resources.configuration)
        frConfiguration.setLocale(Locale("fr"))

        val elConfiguration = Configuration(resources.configuration)
        elConfiguration.setLocale(Locale("el"))

        val itConfiguration = Configuration(resources.configuration)
        itConfiguration.setLocale(Locale("it"))

        val plConfiguration = Configuration(resources.configuration)
        plConfiguration.setLocale(Locale("pl"))

        val skConfiguration = Configuration(resources.configuration)
        skConfiguration.setLocale(Locale("sk"))

        val slConfiguration = Configuration(resources.configuration)
        slConfiguration.setLocale(Locale("sl"))

        val esConfiguration = Configuration(resources.configuration)
        esConfiguration.setLocale(Locale("es"))

        // createConfigurationContext returns a context whose resources resolve in that locale. The
        // same two string keys therefore produce each language's singular and plural title, each
        // followed by an exclamation mark.
        val deSingularTitle = createConfigurationContext(deConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        val dePluralTitle = createConfigurationContext(deConfiguration).getString(R.string.learningreminder_new_plural) + "!"
        val enSingularTitle = createConfigurationContext(enConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        val enPluralTitle = createConfigurationContext(enConfiguration).getString(R.string.learningreminder_new_plural) + "!"
        val nlSingularTitle = createConfigurationContext(nlConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        val nlPluralTitle = createConfigurationContext(nlConfiguration).getString(R.string.learningreminder_new_plural) + "!"
        // French titles take a space before the mark, so a French resource text T is matched only
        // as "T !" and never as "T!".
        val frSingularTitle = createConfigurationContext(frConfiguration).getString(R.string.learningreminder_new_singular) + " !"
        val frPluralTitle = createConfigurationContext(frConfiguration).getString(R.string.learningreminder_new_plural) + " !"
        val elSingularTitle = createConfigurationContext(elConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        val elPluralTitle = createConfigurationContext(elConfiguration).getString(R.string.learningreminder_new_plural) + "!"
        val itSingularTitle = createConfigurationContext(itConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        val itPluralTitle = createConfigurationContext(itConfiguration).getString(R.string.learningreminder_new_plural) + "!"
        val plSingularTitle = createConfigurationContext(plConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        val plPluralTitle = createConfigurationContext(plConfiguration).getString(R.string.learningreminder_new_plural) + "!"
        val skSingularTitle = createConfigurationContext(skConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        val skPluralTitle = createConfigurationContext(skConfiguration).getString(R.string.learningreminder_new_plural) + "!"
        val slSingularTitle = createConfigurationContext(slConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        val slPluralTitle = createConfigurationContext(slConfiguration).getString(R.string.learningreminder_new_plural) + "!"
        // Spanish titles include the leading inverted exclamation mark "¡"
        val esSingularTitle = "\u00A1" + createConfigurationContext(esConfiguration).getString(R.string.learningreminder_new_singular) + "!"
        // Built the same way as the singular title, so a Spanish plural text P must arrive as
        // "¡P!" to match.
        val esPluralTitle = "\u00A1" + createConfigurationContext(esConfiguration).getString(R.string.learningreminder_new_plural) + "!"

        // Check if message contains a notification payload.
        if (!(remoteMessage.notification?.title.isNullOrBlank())) {
            // The title is known to be non-blank here. If the body is absent, toString() turns it
            // into the literal text "null", and that text is what gets stored.
            val notificationTitle = remoteMessage.notification?.title.toString()
            val notificationBody = remoteMessage.notification?.body.toString()
            // The send timestamp set by the sender, in milliseconds since the epoch, is kept with
            // the Note instead of the local arrival time.
            val sentTime = remoteMessage.sentTime
            // Each language pair is lowercased with its own locale before the exact comparison.
            // For example, an incoming "T!" in any letter case matches an English singular
            // resource T. Any extra whitespace or different punctuation makes the match fail, and
            // the message falls through to the else branch.
            if (notificationTitle.lowercase(Locale("de")) == deSingularTitle.lowercase(Locale("de")) ||
                    notificationTitle.lowercase(Locale("de")) == dePluralTitle.lowercase(Locale("de")) ||
                    notificationTitle.lowercase(Locale("en")) == enSingularTitle.lowercase(Locale("en")) ||
                    notificationTitle.lowercase(Locale("en")) == enPluralTitle.lowercase(Locale("en")) ||
                    notificationTitle.lowercase(Locale("nl")) == nlSingularTitle.lowercase(Locale("nl")) ||
                    notificationTitle.lowercase(Locale("nl")) == nlPluralTitle.lowercase(Locale("nl")) ||
                    notificationTitle.lowercase(Locale("fr")) == frSingularTitle.lowercase(Locale("fr")) ||
                    notificationTitle.lowercase(Locale("fr")) == frPluralTitle.lowercase(Locale("fr")) ||
                    notificationTitle.lowercase(Locale("el")) == elSingularTitle.lowercase(Locale("el")) ||
                    notificationTitle.lowercase(Locale("el")) == elPluralTitle.lowercase(Locale("el")) ||
                    notificationTitle.lowercase(Locale("it")) == itSingularTitle.lowercase(Locale("it")) ||
                    notificationTitle.lowercase(Locale("it")) == itPluralTitle.lowercase(Locale("it")) ||
                    notificationTitle.lowercase(Locale("pl")) == plSingularTitle.lowercase(Locale("pl")) ||
                    notificationTitle.lowercase(Locale("pl")) == plPluralTitle.lowercase(Locale("pl")) ||
                    notificationTitle.lowercase(Locale("sk")) == skSingularTitle.lowercase(Locale("sk")) ||
                    notificationTitle.lowercase(Locale("sk")) == skPluralTitle.lowercase(Locale("sk")) ||
                    notificationTitle.lowercase(Locale("sl")) == slSingularTitle.lowercase(Locale("sl")) ||
                    notificationTitle.lowercase(Locale("sl")) == slPluralTitle.lowercase(Locale("sl")) ||
                    notificationTitle.lowercase(Locale("es")) == esSingularTitle.lowercase(Locale("es")) ||
                    notificationTitle.lowercase(Locale("es")) == esPluralTitle.lowercase(Locale("es"))) {

                // A title equal to a localized reminder title stores type value 1.
                dao.insert(Note(notificationTitle, notificationBody, 1, sentTime))
            } else {
                // Every other non-blank title, in any language, stores type value 3.
                dao.insert(Note(notificationTitle, notificationBody, 3, sentTime))
            }

        }

        // Log the data payload.
        Timber.tag(TAG).d("[FOREGROUND] Message data payload: %s", remoteMessage.data)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // This part runs whenever a notification is present, even when its title was blank and
            // no Note was stored.
            Timber.tag(TAG).d("[FOREGROUND] Message Notification Body: ${it.body}")
            // A Toast has to be created on a thread with a Looper, so it is posted to the main
            // looper instead of being shown from this worker thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(applicationContext, it.body, Toast.LENGTH_LONG).show()
            }
        }

        // The data map is logged one entry at a time, key and value, in the map's own iteration
        // order.
        if (remoteMessage.data.isNotEmpty()) {
            remoteMessage.data.forEach {
                Timber.tag(TAG).i("[FOREGROUND] data[${it.key}] = ${it.value}")

            }
        }
    }

    // This is called if a new token was generated
    override fun onNewToken(newToken: String) {
        // The new token is neither stored nor sent anywhere; it is only logged.
        Timber.tag(TAG).d("Firebase assigned new token")
    }

    companion object {
        /**
         * A shared log tag, so that every message from this service can be filtered together.
         */
        private const val TAG = "FirebaseMessaging"
    }
}
