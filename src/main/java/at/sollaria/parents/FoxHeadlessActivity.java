/*
 * Base class for activities with no title bar; it also hides the toolbar by passing false to
 * configureToolbar.
 */
package at.sollaria.parents;

import android.os.Bundle;
import android.view.Window;

public abstract class FoxHeadlessActivity extends BaseFoxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        configureToolbar(false, "must not be visible right now!");
    }

}
