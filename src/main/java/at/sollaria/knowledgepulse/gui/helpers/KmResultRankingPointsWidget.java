/*
 * Shows a two-line text, a localized new-score label above the point count, with each line
 * carrying its own text appearance span.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;

public class KmResultRankingPointsWidget extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Both spans share one text appearance style, and its size of 64 is in pixels; a style resource
     * needs the context to be read.
     */
    private final ParcelableSpan FIRSTLINESPAN;
    /**
     * A separate span object is needed for the second line, because attaching one span object
     * twice to a Spannable only moves it.
     */
    private final ParcelableSpan SECONDLINESPAN;

    public KmResultRankingPointsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        FIRSTLINESPAN = new TextAppearanceSpan(context, R.style.TextAppearance_Neo_KMPointsText);
        SECONDLINESPAN = new TextAppearanceSpan(context, R.style.TextAppearance_Neo_KMPointsText);
    }


    public void setPoints(int points) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(getContext().getString(R.string.match_resultNewScore));
        ssb.append("\n");

        // l is the index just after the newline, so the first span covers the label plus the
        // newline. For example, a 9-character label gives l = 10, and 250 points make the second
        // span cover 10 to 13.
        int l = ssb.length();

        ssb.append(Integer.toString(points));

        ssb.setSpan(FIRSTLINESPAN,0,l,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(SECONDLINESPAN,l,ssb.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        setText(ssb);
    }
}
