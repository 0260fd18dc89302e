/*
 * Bar with a timer icon, a time text and a card-count text. It inflates ts_time_bar into itself,
 * and callers update the two texts through setTime and setCardNumbers.
 */
package at.sollaria.knowledgepulse.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class KPTestStrategyTimeBar extends RelativeLayout {

    private final TextView txtTime;
    private final TextView txtCardNr;
    private ImageView timerIconView;

    private Context mContext;

    public KPTestStrategyTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.ts_time_bar, this);
        txtTime = findViewById(R.id.txtTestStrategyTime);
        txtCardNr = findViewById(R.id.txtTestStrategyCardNr);
        timerIconView = findViewById(R.id.iv_timer);

        // The timer icon comes from the skinning helper in its primary color and is set once, at
        // construction.
        timerIconView.setImageDrawable(NeoSkinningHelper.Companion.getInstance()
                .getNeoIconDrawable(mContext, NeoIconKey.IC_TIMER, NeoIconColorType.PRIMARY));
    }

    public void setTime(String time) {
        // The text views come from the inflated layout; if the layout lacks one, the null check
        // skips the update.
        if (txtTime != null)
            txtTime.setText(time);
    }

    public void setCardNumbers(int _cardNr, int _cardMax) {
        if (txtCardNr != null) {
            // Both numbers are format arguments to tsCardDetailCard; setCardNumbers(3, 10) fills
            // in 3 and 10.
            String cardDetailStr = mContext.getString(R.string.tsCardDetailCard, _cardNr, _cardMax);
            txtCardNr.setText(cardDetailStr);
        }
    }
}
