/*
 * Provides a base fragment that forwards its lifecycle callbacks, from creation through stop, to
 * the EveryFragmentUtil singleton, always after calling super. It also offers a dialog listing
 * several activity classes by simple name and starts the chosen one.
 */
package at.sollaria.parents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen
import at.sollaria.knowledgepulse.feature.debug.CrashScreen
import at.sollaria.knowledgepulse.feature.debug.TestScreen
import at.sollaria.knowledgepulse.feature.kmatch.KMLeaderboardScreen
import at.sollaria.knowledgepulse.feature.kmatch.KMOverview
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingScreen
import at.sollaria.knowledgepulse.gui.IndexScreen
import at.sollaria.knowledgepulse.gui.SearchScreen

abstract class BaseFoxFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EveryFragmentUtil.getInstance().onCreate(this, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EveryFragmentUtil.getInstance().onViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        EveryFragmentUtil.getInstance().onStart(this)
    }

    override fun onResume() {
        super.onResume()
        EveryFragmentUtil.getInstance().onResume(this)
    }

    override fun onPause() {
        super.onPause()
        EveryFragmentUtil.getInstance().onPause(this)
    }

    override fun onStop() {
        super.onStop()
        EveryFragmentUtil.getInstance().onStop(this)
    }

    // Debug dialog that jumps to a chosen screen
    fun TODO_DELETE_showTestDebugDialog() {
        // context!! and activity!! throw if the fragment is not attached when the dialog is built
        // or an item is tapped.
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("Jump to Screen")

        val array = ArrayList<Class<out Activity>>()
        val itemsArray = ArrayList<CharSequence>()

        array.add(OnboardingScreen::class.java)
        array.add(NeoCockpitScreen::class.java)
        array.add(KMOverview::class.java)
        array.add(KMLeaderboardScreen::class.java)
        array.add(SearchScreen::class.java)
        array.add(IndexScreen::class.java)
        array.add(CrashScreen::class.java)
        array.add(TestScreen::class.java)

        // Labels are added in the same order as the classes, so the tapped index i selects
        // array[i].
        for (c in array) {
            itemsArray.add(c.simpleName)
        }

        val items = itemsArray.toTypedArray()

        builder.setItems(
            items
        ) { di, i ->
            var c: Class<*>? = null
            if (i <= array.size) {
                c = array[i]
            }

            if (c != null) {
                // An empty Intent with an explicit class starts that activity directly.
                val intent = Intent()
                intent.setClass(activity!!, c)
                startActivity(intent)
            }
        }

        val dialog = builder.create()
        dialog.show()
    }
}
