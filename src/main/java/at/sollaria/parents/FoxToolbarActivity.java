/*
 * Base class for activities that must show a toolbar: subclasses supply the root layout, which
 * must contain R.id.neo_toolbar.
 */
package at.sollaria.parents;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import at.sollaria.knowledgepulse.R;

import timber.log.Timber;

public abstract class FoxToolbarActivity extends BaseFoxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(createRootLayout());
        // toolbar and actWithToolbar are inherited fields; actWithToolbar is set only when the
        // layout contains the toolbar.
        toolbar = (Toolbar) findViewById(R.id.neo_toolbar);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            actWithToolbar = true;
        } else {
            // createRootLayout is called again only to log the layout resource id; the error is
            // logged and onCreate carries on.
            Timber.e(new IllegalArgumentException(
                    "This layout needs R.id.neo_toolbar to use FoxToolbarActivity:"+createRootLayout()));
        }

        //Adjust standard supportActionBar
        ActionBar actionBar = getSupportActionBar();
        // This enables the Up/home affordance on whichever action bar is present, whether that is
        // the toolbar or a theme-supplied one.
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        } else {
            Timber.e("No supportActionBar available in this BaseFoxActivity: %s", this.getLocalClassName());
        }
    }

    //--------------------------
    //      Abstract Methods
    @LayoutRes
    protected abstract int createRootLayout();

}
