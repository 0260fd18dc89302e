/*
 * Supplies the four card-type choices for a single-choice dialog, each with a label from string
 * resources and an icon from the skin's icon keys. getView inflates a new row every time and puts
 * the item's icon to the left of its text.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;

public class KPCreateCardDialogAdapter extends ArrayAdapter<CardTypeChoiceItem> {

    public KPCreateCardDialogAdapter(Context context) {
        // Positions follow this fixed order: MCMS, MCSS, VOC, then INFO.
        super(context, R.layout.kp_select_dialog_singlechoice, android.R.id.text1, new CardTypeChoiceItem[] {
                new CardTypeChoiceItem(context.getString(R.string.CardType_MCMS), context, NeoIconKey.IC_CARD_MCMS),
                new CardTypeChoiceItem(context.getString(R.string.CardType_MCSS), context, NeoIconKey.IC_CARD_MCSS),
                new CardTypeChoiceItem(context.getString(R.string.CardType_VOC), context, NeoIconKey.IC_CARD_VOC),
                new CardTypeChoiceItem(context.getString(R.string.CardType_INFO), context, NeoIconKey.IC_CARD_INFO)
        });
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        CardTypeChoiceItem item = getItem(position);

        // convertView is never reused. The row is inflated without a parent, so the layout params
        // of the XML root are not applied.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.kp_select_dialog_singlechoice, null);
        // The cast requires the root of this layout to be an AppCompatTextView.
        AppCompatTextView text = (AppCompatTextView) view;

        // setCompoundDrawables uses the drawable's existing bounds, so the icon shows only if its
        // bounds are already set. mutate keeps later changes from reaching other drawables that
        // share its state.
        text.setCompoundDrawables(item.icon.mutate(), null, null, null);
        text.setText(item.text);

        return view;
    }
}
