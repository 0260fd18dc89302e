/*
 * A dialog-backed preference that stores a time of day as an "HH:mm" string and caches the parsed
 * hour and minute in public fields. The string is read once in onSetInitialValue, split by the
 * static parsers, and written back through persistStringValue. The companion dialog fragment reads
 * and writes the hour and minute fields directly.
 */
package at.sollaria.knowledgepulse.gui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class TimePreference extends DialogPreference {

    public int hour = 0;
    public int minute = 0;

    public TimePreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /**
     * Takes the text before the first colon, so "07:30" gives 7. Any failure, such as a null
     * string or non-numeric text, yields 0 instead of an exception.
     */
    public static int parseHour(String time) {
        try {
            return Integer.parseInt(time.split(":")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes the text after the first colon, so "07:30" gives 30. A string without a colon such as
     * "07" fails the index and yields 0.
     */
    public static int parseMinute(String time) {
        try {
            return Integer.parseInt(time.split(":")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String timeToString(int hour, int minute) {
        // Zero-pads both parts to at least two digits, so (7, 5) becomes "07:05", the same form
        // the parsers split.
        return String.format("%02d", hour)+":"+String.format("%02d", minute);              
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        String time = null;

        // When restoring, the persisted value wins and the default only fills in if nothing was
        // stored, with "00:00" used when no default was declared. Otherwise the declared default
        // is taken as is.
        if (restore)
            if (defaultValue == null)
                time = getPersistedString("00:00");
            else
                time = getPersistedString(defaultValue.toString());
        else
            time = defaultValue.toString();

        // Parsing fills the cached fields that the dialog fragment uses to preset its picker.
        hour = parseHour(time);
        minute = parseMinute(time);        
    }

    public void persistStringValue(String value) {
        persistString(value);
    }
}
