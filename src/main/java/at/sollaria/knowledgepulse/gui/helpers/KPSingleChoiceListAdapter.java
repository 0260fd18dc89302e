/*
 * Array adapter for the single-choice dialogs that shows each entry as a new row inflated from
 * kp_select_dialog_singlechoice, whose root must be a TextView.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;

public class KPSingleChoiceListAdapter
        extends
        ArrayAdapter<CharSequence>
{
    public KPSingleChoiceListAdapter(Context context, CharSequence[] resource)
    {
        super(context, R.layout.kp_select_dialog_singlechoice, android.R.id.text1, resource);
    }

    public KPSingleChoiceListAdapter(Context context, String[] resource)
    {
        super(context, R.layout.kp_select_dialog_singlechoice, android.R.id.text1, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a fresh row and ignores convertView, so no rows are recycled.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CharSequence planet = getItem(position);

        // Inflate the custom layout manually:
        convertView = inflater.inflate(R.layout.kp_select_dialog_singlechoice, null);

        TextView textView = (TextView) convertView;
        textView.setText(planet);

        return convertView;
    }
}
