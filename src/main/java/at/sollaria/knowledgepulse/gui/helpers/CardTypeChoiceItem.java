/*
 * Pairs a label with an icon for a card type choice; the icon is looked up once, at construction,
 * from the skinning helper in its secondary colour variant.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class CardTypeChoiceItem {
    public String text;
    public Drawable icon;

    public CardTypeChoiceItem(String text, Context context, NeoIconKey iconKey) {
        Drawable icon = NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(context, iconKey, NeoIconColorType.SECONDARY);
        this.text = text;
        this.icon = icon;
    }
}
