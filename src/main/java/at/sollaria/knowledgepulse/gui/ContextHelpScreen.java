/*
 * Displays context help as swipeable pages in a ViewPager, built from three parallel arrays in the
 * intent extras, where index i gives a page's title, text and drawable id. A drawable id of 0
 * means the page has no image.
 */
package at.sollaria.knowledgepulse.gui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.gui.helpers.HelpPageAdapter;
import at.sollaria.parents.FoxToolbarActivity;

public class ContextHelpScreen extends FoxToolbarActivity {
    /**
     * Keys for the parallel extras arrays; entry i of each array describes the same page.
     */
    public static final String EXTRA_TITLE = "title"; // used as: String[]
    public static final String EXTRA_TEXT = "text"; // used as: String[]
    public static final String EXTRA_DRAWABLE_IDS = "drawable"; // used as: int[]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewPager vp = findViewById(R.id.help_viewpager);

        HelpPageAdapter adapter = new HelpPageAdapter(this);

        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            String[] titles = extras.getStringArray(EXTRA_TITLE);
            String[] texts = extras.getStringArray(EXTRA_TEXT);
            int[] drawable_ids = extras.getIntArray(EXTRA_DRAWABLE_IDS);

            // Pages are added only when the title and text arrays have the same length; otherwise
            // the pager is given an empty adapter.
            if (titles.length == texts.length) {
                for (int i = 0; i < titles.length; i++) {
                    // Zero is treated as "no image" and passes null instead of looking up a
                    // resource.
                    adapter.addItem(titles[i], texts[i], drawable_ids[i] == 0 ? null : this.getResources().getDrawable(drawable_ids[i]));
                }
            }
        }

        vp.setAdapter(adapter);
    }

    /**
     * Closes the help overlay; the View parameter matches the signature of a click handler.
     */
    public void close(View view) {
        this.finish();
    }

    @Override
    protected int createRootLayout() {
        return R.layout.activity_help_overlay;
    }
}
