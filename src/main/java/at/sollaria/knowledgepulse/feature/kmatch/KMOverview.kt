package at.sollaria.knowledgepulse.feature.kmatch

import android.content.Intent
import android.os.Bundle
import at.sollaria.knowledgepulse.R

/**
 * Provides the overview of the KnowledgeMatches.
 */
class KMOverview : AbstractKMScreen() {
    override fun onCreate(arg0: Bundle?) {
        super.onCreate(arg0)
        setTitle(R.string.SB_match_KnowledgeMatches)
        /*
        * Here we check if an intent containing a KM invitation is waiting.
        * If we find one we forward the KMIntroScreen with the intent which contains all information
        * about an open challenge.
        */
        val extra = intent.extras
        // The intro screen is only opened when the launch intent carries a match invitation.
        if (extra?.get(MATCH_INVITATION) != null) {
            val data = intent.extras
            data?.remove(MATCH_INVITATION)
            val newIntent = Intent()
            newIntent.setClass(this, KMIntroScreen::class.java)
            // With NO_HISTORY the intro screen leaves the back stack as soon as the user navigates
            // away from it.
            newIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            // Copies all extras of the incoming intent, so the intro screen gets the full
            // challenge data.
            newIntent.putExtras(intent)
            startActivity(newIntent)
            intent.removeExtra(MATCH_INVITATION)
        }
    }

    override fun createRootLayout(): Int {
        return R.layout.activity_mymatches
    }

    companion object {
        const val MATCH_INVITATION = "MATCH_INVITATION"
    }
}
