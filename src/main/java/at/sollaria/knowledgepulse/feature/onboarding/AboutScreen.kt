/*
 * Shows LaunchCockpitAboutFragment in an activity: onCreate puts it into fragment_container of the
 * layout named by createRootLayout, then sets the About title.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import android.os.Bundle

import at.sollaria.knowledgepulse.R
import at.sollaria.parents.FoxToolbarActivity

class AboutScreen : FoxToolbarActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val launchCockpitAboutFragment = LaunchCockpitAboutFragment()

		val fragmentManager = supportFragmentManager
		val fragmentTransaction = fragmentManager.beginTransaction()
		// Using replace rather than add keeps a single copy in the container when the activity is
		// recreated with restored fragments.
		fragmentTransaction.replace(R.id.fragment_container, launchCockpitAboutFragment)
		fragmentTransaction.commit()

		setTitle(R.string.CP_About)
	}

	override fun createRootLayout(): Int {
		return R.layout.activity_neo_headless_root_layout
	}
}
