/*
 * Checks that ContextHelpScreen, given index-aligned arrays of titles, texts and drawable ids,
 * shows one pager page per entry with the entry's text and drawable, and finishes when its OK
 * button is clicked.
 */
package at.sollaria.knowledgepulse.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;

/** The help pager: one page per title and text, closed with its button. */
@RunWith(RobolectricTestRunner.class)
public class ContextHelpScreenTest {

    @After
    public void tearDown() {
        // Stops Koin's global context, which outlives this test's Application.
        GlobalContext.stop();
    }

    @Test
    public void showsOnePagePerEntryAndCloses() throws Exception {
        // The three arrays are read by index; the first entry has drawable id 0 and the second has
        // a real drawable.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), ContextHelpScreen.class)
                .putExtra(ContextHelpScreen.EXTRA_TITLE, new String[]{"Learn", "Index"})
                .putExtra(ContextHelpScreen.EXTRA_TEXT, new String[]{"Answer each card.", "Find any card."})
                .putExtra(ContextHelpScreen.EXTRA_DRAWABLE_IDS, new int[]{0, R.drawable.index_plus});
        ContextHelpScreen screen = Robolectric.buildActivity(ContextHelpScreen.class, help).setup().visible().get();

        ViewPager pager = screen.findViewById(R.id.help_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The idle lets the pager lay out the selected page; getChildAt(1) relies on both pages
        // being attached as children.
        Host.idle(0.5);
        TextView text = pager.getChildAt(1).findViewById(R.id.text);
        assertEquals("Find any card.", text.getText().toString());
        // Compound drawables come in left, top, right, bottom order, so index 3 is the drawable
        // below the text.
        assertTrue(text.getCompoundDrawables()[3] != null);

        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by its label, and the first match is clicked.
        screen.getWindow().getDecorView().findViewsWithText(ok, screen.getString(R.string.btn_ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
