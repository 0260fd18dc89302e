/*
 * Bottom-bar button that, in legacy mode, attaches a click listener opening the search screen, and
 * hides itself when the course offers no search.
 */
package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.gui.SearchScreen;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

public class SearchButton extends AbstractIconButton {
    public SearchButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refreshImageDrawable();
        // Uses a literal label, whereas the other buttons use string resources.
        this.textView.setText("Search");

        if (this.legacyMode) {
            // The search screen is started as a new activity from the context this view was built
            // with.
            this.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(context, SearchScreen.class);
                context.startActivity(intent);
            });
        }
    }

    /**
     * Sets visibility of this button accordingly
     *
     * @param searchEnabled boolean indicating if this course provides a search
     */
    public void prepareSearchButton(Boolean searchEnabled) {
        // A false flag hides the button, while true leaves the current visibility as it is, so
        // this never makes the button visible again.
        if (!searchEnabled) {
            Timber.w("Should not be startable like this");
            this.setVisibility(GONE);
        }
    }

    @Override
    protected Drawable getSpecificImageOrStateList() {
        return NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_BB_SEARCH, NeoIconColorType.ON_PRIMARY).getDrawable(getContext());
    }
}
