/*
 * Plain text view styled as a list section header, with small equal padding on all sides, a header
 * text appearance and a light gray background.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;

import at.sollaria.knowledgepulse.R;

public class ListSectionHeaderView extends androidx.appcompat.widget.AppCompatTextView {

    public ListSectionHeaderView(Context context){
        super(context);

        // add some padding
        int microPadding = getResources().getDimensionPixelSize(R.dimen.microPadding);
        setPadding(microPadding,microPadding, microPadding, microPadding);
        setTextAppearance(getContext(), R.style.KmListSectionHeader);
        setBackgroundResource(R.color.km_light_gray);
    }
}
