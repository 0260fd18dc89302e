/*
 * Shows a TimePicker for a TimePreference and copies the picked time back into it. The picker is
 * built in onCreateDialogView, preset from the preference's cached hour and minute in
 * onBindDialogView, and read in onDialogClosed, so all three calls rely on the same picker field
 * created first. A new value is persisted only after the preference's change listener accepts it.
 */
package at.sollaria.knowledgepulse.gui.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

public class TimePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment {

	/**
	 * Stays null until onCreateDialogView runs; binding and closing both dereference it.
	 */
	TimePicker timePicker = null;

	@Override
	protected View onCreateDialogView(Context context) {
		timePicker = new TimePicker(context);
		return timePicker;
	}

    @Override
	public void onDialogClosed(boolean positiveResult) {
    	// A cancelled dialog leaves both the preference fields and the stored string untouched.
    	if(positiveResult) {
	        TimePreference preference = (TimePreference) getPreference();
	        // The cached fields are assigned before the listener is asked, so they hold the picked
	        // time even if the listener rejects it.
	        preference.hour = timePicker.getCurrentHour();
	        preference.minute = timePicker.getCurrentMinute();
	        String time= TimePreference.timeToString(preference.hour, preference.minute);
	        // The listener sees the formatted "HH:mm" string; returning false skips persistence.
	        if(preference.callChangeListener(time)) {
	            preference.persistStringValue(time);
	        }
        }
	}

	@SuppressLint("NewApi")
	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		// Forces 24-hour mode so the picker's hour matches the 0 to 23 range that timeToString
		// writes.
		timePicker.setIs24HourView(true);
		TimePreference preference = (TimePreference) getPreference();
		timePicker.setCurrentHour(preference.hour);
		timePicker.setCurrentMinute(preference.minute);
	}

	@Override
	public Preference findPreference(CharSequence charSequence) {
		// Ignores the requested key and always returns this dialog's own preference.
		return getPreference();
	}
}
