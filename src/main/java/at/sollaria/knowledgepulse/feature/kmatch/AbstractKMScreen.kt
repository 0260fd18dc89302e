package at.sollaria.knowledgepulse.feature.kmatch

import android.content.Intent
import at.sollaria.parents.FoxToolbarActivity

/**
 * This class should be extended by all activities related to the KnowledgeMatch feature.
 * It allows to jump back to the start screen of the activity stack (KMOverview).
 */
abstract class AbstractKMScreen : FoxToolbarActivity() {

    protected fun redirectToOverview() {
        val intent = Intent(this, KMOverview::class.java)
        // Together these flags drop every screen above KMOverview and reuse the existing instance
        // instead of creating a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }
}
