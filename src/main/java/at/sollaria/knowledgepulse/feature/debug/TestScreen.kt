package at.sollaria.knowledgepulse.feature.debug

import android.os.Bundle
import at.sollaria.knowledgepulse.R
import at.sollaria.parents.FoxToolbarActivity

class TestScreen: FoxToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Added only on first creation. The fragment_container id must exist in the layout returned by
        // createRootLayout.
        if (savedInstanceState == null) {
            val screenFragment = TestColoredIconsFragment()

            val ft = supportFragmentManager.beginTransaction()

            ft.add(R.id.fragment_container, screenFragment)
                .commit()
        }
    }

    override fun createRootLayout(): Int {
        return R.layout.activity_neo_toolbar_root_layout
    }
}
