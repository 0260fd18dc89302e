package at.sollaria.knowledgepulse.feature.kmatch

import android.content.Intent
import android.os.Bundle
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.gui.interfaces.MatchHolder
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import org.koin.java.KoinJavaComponent

/**
 * This class displays the result of a match.
 */
class KMResultScreen : AbstractKMScreen(),
    MatchHolder {
    private var mMatch: Match? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Falls back to -1 when the caller passed no match id.
        val match_id = intent.getLongExtra("match_id", -1)
        try {
            val matchManager = KoinJavaComponent.get(KnowledgeMatchManager::class.java)
            // The match is loaded synchronously before super.onCreate. If loading fails, mMatch
            // stays null.
            mMatch = matchManager.getMatch(match_id).blockingGet()
        } catch (e: Exception) {
            handleNetworkException(e)
        }
        super.onCreate(savedInstanceState)
        setTitle(R.string.match_resultNewScore)
    }

    override fun getMatch(): Match = mMatch!!

    fun goToMatchIntroScreen(match: Match) = runOnUiThread {
        // Accepting the match leads here twice (its callback, off the main thread, and the accepted
        // status): both run on the main thread in turn, and only the first opens the intro.
        if (isFinishing) return@runOnUiThread
        val intent = Intent()
        // NO_HISTORY plus finish() means neither this screen nor the intro screen stays in the
        // back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        intent.putExtra("match_id", match.matchId)
        intent.setClass(this, KMIntroScreen::class.java)
        startActivity(intent)
        finish()
    }

    override fun createRootLayout(): Int {
        return R.layout.activity_matchresult
    }

    companion object {
        const val EXTRA_OPENED_FROM_CARD_ANSWERING = "extra_fromCardAnswering"
    }
}
