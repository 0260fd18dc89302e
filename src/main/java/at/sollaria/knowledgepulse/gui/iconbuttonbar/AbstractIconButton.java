/*
 * Provides the shared base for the bottom-bar buttons: each one inflates an image button, an image
 * view and a text label into itself, and subclasses supply only the icon drawable. Construction
 * runs in a fixed order: inflate the layout, look up the three children, then draw the icon. The
 * icon step needs the children to be found first. The same drawable goes to both image children,
 * but only the image view is tinted with the skin's on-primary colour. Subclasses set the label
 * and any click behaviour after this constructor returns.
 */
package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neolight.ColorKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

/**
 * This class represents the button-bar item(also called button) on the bottom of the screen
 */
public abstract class AbstractIconButton extends LinearLayoutCompat {
    protected AppCompatImageButton imageButton;
    protected AppCompatImageView imageView;
    protected AppCompatTextView textView;

    /**
     * Defaults to true. Subclass constructors read it to decide whether to attach their own click
     * listener, and setLegacyMode only stores the new value.
     */
    protected boolean legacyMode = true;

    public AbstractIconButton(final Context context, AttributeSet attrs) {
        // Only this view is themed with the button style; the child layout below is inflated from
        // the caller's unwrapped context.
        super(new ContextThemeWrapper(context, R.style.KPIconBottomBar_Button), attrs, 0);

        this.init(context, attrs);
        this.setupViews();
        // This runs the subclass's icon method before the subclass constructor body has run, so
        // that method must not rely on subclass fields.
        this.refreshImageDrawable();
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.neo_bottom_bar_button, this, true);
    }

    private void setupViews() {
        this.imageView = findViewById(R.id.imageView);
        this.imageButton = findViewById(R.id.imageButton);
        this.textView = findViewById(R.id.textView);
    }

    public void refreshImageDrawable() {
        Drawable drawable = getSpecificImageOrStateList();

        this.imageButton.setImageDrawable(drawable);
        this.imageView.setImageDrawable(drawable);

        Integer textColor = NeoSkinningHelper.Companion.getInstance().getFallbackIntegerResource(ColorKey.NEO_ON_PRIMARY_COLOR);

        this.imageView.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
    }

    public void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    /**
     * Returns the image resource representing the button function, this is supposed to be implemented by each button
     * separately
     *
     * @return the image resource
     */
    protected abstract Drawable getSpecificImageOrStateList();
}
