/*
 * Activity that fails on start: onCreate runs the base toolbar setup and then throws a
 * NullPointerException, so the screen never shows.
 */
package at.sollaria.knowledgepulse.feature.debug;

import android.os.Bundle;

import at.sollaria.knowledgepulse.R;
import at.sollaria.parents.FoxToolbarActivity;

public class CrashScreen extends FoxToolbarActivity {

    @Override
    protected int createRootLayout() {
        return R.layout.activity_neo_toolbar_root_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        throw new NullPointerException("Test crashlytics");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reached only if onCreate returned normally, which its throw prevents.
        throw new NullPointerException("Test crashlytics");
    }
}
