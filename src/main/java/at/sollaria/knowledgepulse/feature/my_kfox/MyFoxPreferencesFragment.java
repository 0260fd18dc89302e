/*
 * Shows and edits the settings for audio autoplay, learning reminders and crash reporting on a
 * preference screen. On each resume, loadSettings reads the current values from the app manager
 * and the reminder manager and fills entries, values and summaries. attachListeners then wires the
 * audio and crash widgets, which save through their own change listeners. Reminder widgets save
 * through onSharedPreferenceChanged instead: it builds a LearningReminderSettings from the cached
 * mCurSettings with one field replaced and passes it to storeNewSettings. init has to run first,
 * because every later step uses mAppMgr or reminderMgr.
 */
package at.sollaria.knowledgepulse.feature.my_kfox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.gui.helpers.ToastManager;
import at.sollaria.knowledgepulse.gui.preferences.TimePreference;
import at.sollaria.knowledgepulse.gui.preferences.TimePreferenceDialogFragmentCompat;
import at.sollaria.knowledgepulse.helpers.CrashHelper;
import at.sollaria.knowledgepulse.helpers.CrashHelper.CrashReportingMode;
import at.sollaria.knowledgepulse.helpers.Interval;
import at.sollaria.knowledgepulse.helpers.Interval.IntervalUnit;
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.logic.reminders.ILearningReminderSettings;
import at.sollaria.knowledgepulse.logic.reminders.LearningReminderSettings;
import at.sollaria.knowledgepulse.logic.reminders.LearningReminderType;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Serves both as the screen and as the shared-preference listener, so registration is tied to the
 * lifecycle callbacks below.
 */
public class MyFoxPreferencesFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Reminder keys are this prefix plus _on, _interval, _from or _to; onCreatePreferences and
     * onSharedPreferenceChanged must build the same suffixes.
     */
    private static final String KEY_PREF_REMINDER_PREFIX = "pref_reminder";

    private SharedPreferences              prefs;
    private KnowledgePulseAppManager       mAppMgr;
    private TwoStatePreference             prefAudioOn;
    private TwoStatePreference             prefReminderOn;
    private ListPreference                 prefReminderInterval;
    private TimePreference                 prefReminderFrom;
    private TimePreference                 prefReminderTo;
    private ListPreference                 prefCrashReportType;
    /**
     * Last settings read from the reminder manager. onSharedPreferenceChanged uses it as the base
     * for new settings, and storeNewSettings compares its type with the new one before reading it
     * again.
     */
    private ILearningReminderSettings      mCurSettings;
    private IReminderManager               reminderMgr;
    /**
     * Titles sit at the same index as their value in intervalEntriesValues, so an index found in
     * one list picks the matching entry in the other.
     */
    private ArrayList<String>              intervalEntriesTitles;
    private List<String>                  intervalEntriesValues;
    /**
     * crashEntriesValues and crashEntriesTitles come from two resource arrays;
     * mapCrashValueToTitle relies on both having the same order.
     */
    private List<String>                  crashEntriesValues;
    private List<String>                  crashEntriesTitles;

    /**
     * Must run before the preference setup, since onCreatePreferences reads the preferences from
     * mAppMgr right after this.
     */
    private void init(final Context context) {

        // The cast requires the application object to be a KnowledgePulseApplication; any other
        // class throws ClassCastException here.
        KnowledgePulseApplication app = (KnowledgePulseApplication) context.getApplicationContext();
        mAppMgr = app.getKnowledgePulseAppManager();
        reminderMgr = KoinJavaComponent.get(IReminderManager.class);


    }

    @Override
    public void onCreatePreferences(final Bundle bundle, final String key) {

        init(getContext());
        // Widgets are inflated from this XML; each findPreference below returns null for a key the
        // XML lacks.
        setPreferencesFromResource(R.xml.settings_preferences, key);
        prefs = mAppMgr.getPreferences();
        prefs.registerOnSharedPreferenceChangeListener(this);
        prefAudioOn = findPreference("pref_audio_on");
        prefReminderOn = findPreference(KEY_PREF_REMINDER_PREFIX + "_on");
        prefReminderInterval = findPreference(KEY_PREF_REMINDER_PREFIX + "_interval");
        prefReminderFrom = findPreference(KEY_PREF_REMINDER_PREFIX + "_from");
        prefReminderTo = findPreference(KEY_PREF_REMINDER_PREFIX + "_to");
        prefCrashReportType = findPreference("pref_crashreport_type");
    }

    /**
     * The listener on prefs is removed here and registered again in onResume, so no change events
     * reach the fragment while it is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (prefs != null) {
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
        NeoSkinningHelper.Companion.getInstance().applySkinToFragment(this);

        // Reloads from the managers on every resume, so the widgets show values that were changed
        // while the screen was hidden.
        loadSettings();

        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        attachListeners();
    }

    /**
     * Fills the list widgets from resource arrays and sets each widget from the stored settings.
     * The crash mode, stored as text, is normalised through CrashReportingMode, so an unknown or
     * missing value falls back to ANONYMOUS.
     */
    private void loadSettings() {

        final boolean audioOn = mAppMgr.getEnableAudioAutoPlay();

        final String crashReportingModeString = mAppMgr.getCrashReportingMode();

        mCurSettings = reminderMgr.getLearningReminderSettings();
        intervalEntriesValues = Arrays.asList(getResources().getStringArray(R.array.kp_settings_learningreminderinterval));

        intervalEntriesTitles = getIntervalEntriesTitles(intervalEntriesValues);

        crashEntriesValues = Arrays.asList(getResources().getStringArray(R.array.pref_crashreport_entries_values));
        crashEntriesTitles = Arrays.asList(getResources().getStringArray(R.array.pref_crashreport_entries_titles));

        prefReminderInterval.setEntries(intervalEntriesTitles.toArray(new String[0]));
        prefReminderInterval.setEntryValues(intervalEntriesValues.toArray(new String[0]));

        prefCrashReportType.setEntries(crashEntriesTitles.toArray(new String[0]));
        prefCrashReportType.setEntryValues(crashEntriesValues.toArray(new String[0]));
        // The raw stored string is set first; the block below overwrites it with the normalised
        // constant name.
        prefCrashReportType.setValue(crashReportingModeString);

        prefAudioOn.setChecked(audioOn);

        final CrashReportingMode crashReportingMode =
                CrashHelper.CrashReportingMode.fromStringOrNull(crashReportingModeString);
        if (crashReportingMode != null) {
            final String crashReportValueString = crashReportingMode.name();
            prefCrashReportType.setValue(crashReportValueString);
            prefCrashReportType.setDefaultValue(crashReportValueString);
            prefCrashReportType.setSummary(mapCrashValueToTitle(crashReportValueString));
        } else {
            final String crashReportValueString = CrashReportingMode.ANONYMOUS.name();
            prefCrashReportType.setDefaultValue(crashReportValueString);
            prefCrashReportType.setValue(crashReportValueString);
            prefCrashReportType.setSummary(mapCrashValueToTitle(crashReportValueString));
        }

        refreshReminderWidgetsWithCurrentSettings();
    }

    /**
     * Runs on every resume; setOnPreferenceChangeListener keeps only the last listener, so the
     * listeners are replaced rather than stacked.
     */
    private void attachListeners() {
        prefAudioOn.setOnPreferenceChangeListener((preference, newValue) -> {

            if (newValue instanceof Boolean) {
                mAppMgr.setEnableAudioAutoPlay((boolean) newValue);
                ToastManager.INSTANCE.showInfo(getContext(), R.string.preference_saved);
            }
            // Returning true lets the framework store the new checked state as well.
            return true;
        });

        prefCrashReportType.setOnPreferenceChangeListener((preference, newValue) -> {

            if (newValue instanceof String) {
                // valueOf needs the entry value to equal a constant name exactly; any other string
                // throws IllegalArgumentException.
                CrashReportingMode crashReportingMode = CrashHelper.CrashReportingMode.valueOf((String) newValue);
                // Only WITH_SUPPORT_ID asks for confirmation first; every other mode is saved at
                // once.
                if (crashReportingMode.equals(CrashReportingMode.WITH_SUPPORT_ID)) {
                    handleCrashReportDialog(crashReportingMode);
                } else {
                    overrideCrashPref(crashReportingMode);
                    Timber.i("set crash report default to false");
                }
            }
            // Returning false stops the framework from storing the choice. overrideCrashPref sets
            // the value itself, so a cancelled dialog leaves the old selection in place.
            return false;
        });
    }

    /**
     * The interval is shown in whole hours: a 24-hour interval becomes "24", and the int cast
     * drops any fractional part.
     */
    private void refreshReminderWidgetsWithCurrentSettings() {
        final String intervalHourString =
                Integer.toString((int) mCurSettings.getInterval().getValueIn(IntervalUnit.HOURS));
        prefReminderInterval.setDefaultValue(intervalHourString);
        // The value is written only when it differs, so an unchanged interval is not written back.
        if (prefReminderInterval.getValue() != null
                && prefReminderInterval.getValue().equals(intervalHourString)) {
            Timber.d("value is already set on prefReminderInterval: intervalHourString " + intervalHourString);
        } else {
            prefReminderInterval.setValue(intervalHourString);
        }
        // The switch is on only for STANDARD; any other type shows it as off.
        prefReminderOn.setChecked(LearningReminderType.STANDARD.equals(mCurSettings.getType()));
        initializeTimePickers(prefReminderFrom, mCurSettings.getFrom());
        initializeTimePickers(prefReminderTo, mCurSettings.getTo());

        // A value that is missing from the resource list yields an empty summary.
        String translatedIntervalHourString = translateString(intervalHourString);
        prefReminderInterval.setSummary(translatedIntervalHourString);



        NeoSkinningHelper.Companion.getInstance().applySkinToFragment(this);
    }

    /**
     * Each key is handled separately. The method starts from the fields of mCurSettings, replaces
     * only the one that matches the key, and stores new settings only when timeChanged is set.
     * Other keys, such as pref_audio_on, pass through without storing anything.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                          final String key) {

        Timber.d(key);
        boolean timeChanged = false;
        String crashReportValue;
        LearningReminderType type = mCurSettings.getType();
        Date from = mCurSettings.getFrom();
        Date to = mCurSettings.getTo();
        Interval interval = mCurSettings.getInterval();

        if ((KEY_PREF_REMINDER_PREFIX + "_on").equals(key)) {
            // When the resulting type differs from mCurSettings, storeNewSettings resets the
            // reminders instead of updating them.
            type = LearningReminderType.getFromBoolean(prefReminderOn.isChecked());
            timeChanged = true;
        } else if ((KEY_PREF_REMINDER_PREFIX + "_from").equals(key)) {
            Date tempFrom = createDate(prefReminderFrom);
            refreshTime(prefReminderFrom, tempFrom);
            timeChanged = true;
            // A time that fails to parse keeps the previous from value, but the settings are still
            // stored.
            if (tempFrom != null) {
                from = tempFrom;
            }
        } else if ((KEY_PREF_REMINDER_PREFIX + "_to").equals(key)) {
            Date tempTo = createDate(prefReminderTo);
            refreshTime(prefReminderTo, tempTo);
            timeChanged = true;
            if (tempTo != null) {
                to = tempTo;
            }
        } else if ((KEY_PREF_REMINDER_PREFIX + "_interval").equals(key)) {
            String intervalHours = prefReminderInterval.getValue();
            String translatedIntervalHours = translateString(intervalHours);
            try {
                // For example, "6" becomes a six-hour interval. A non-numeric value throws, and
                // the exception is caught below, so timeChanged stays false and nothing is stored.
                int iHours = Integer.parseInt(intervalHours);
                interval = new Interval(iHours, Interval.IntervalUnit.HOURS);

                prefReminderInterval.setSummary(translatedIntervalHours);
                timeChanged = true;
            } catch (Exception ignored) {
                Timber.w(ignored.getMessage());
            }
        } else if ("pref_crashreport_type".equals(key)) {
            // The crash choice is saved by its own change listener; this branch only refreshes the
            // summary and never sets timeChanged.
            crashReportValue = mapCrashValueToTitle(prefCrashReportType.getValue());
                try {
                    prefCrashReportType.setSummary(crashReportValue);
                } catch (final Exception ignored) {
                    Timber.w(ignored.getMessage());
                }
        }

        if (timeChanged) {
            storeNewSettings(new LearningReminderSettings(type, from, to, interval));
        }
    }

    /**
     * Returns the title at the same index as the value, so the value at index 1 gives the title at
     * index 1. An unknown or null value returns null, which leaves the summary empty.
     */
    private String mapCrashValueToTitle(String crashReportValue) {
        int index = crashEntriesValues.indexOf(crashReportValue);

        if (index < 0) {
            Timber.w("Incorrect value '" + crashReportValue + "' provided to check " + crashEntriesValues);
            return null;
        }

        return crashEntriesTitles.get(index);
    }

    /**
     * The mode is saved only from the positive button; the negative button or dismissing the
     * dialog changes nothing.
     */
    private void handleCrashReportDialog(CrashReportingMode crashReportingMode) {
        Timber.i("handle crash reporting configuration with dialog");
        final KPAlertDialog.Builder ab = new KPAlertDialog.Builder(getContext());
        ab.setTitle(R.string.settings_crashdialog_title);
        ab.setMessage(R.string.settings_crashdialog_text);
        ab.setPositiveButton(
                R.string.settings_crashdialog_ok_btn,
                (dialog, which) -> overrideCrashPref(crashReportingMode));

        ab.setNegativeButton(
                R.string.settings_crashdialog_cancel_btn,
                (dialog, which) -> Timber.i("Keep current crash permission instead of %s", crashReportingMode));
        KPAlertDialog dialog = ab.create();
        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(dialog);
        dialog.show();
    }

    /**
     * Single place where a crash mode is saved: it writes the constant name to the app manager and
     * mirrors it in the list's value, default and summary.
     */
    private void overrideCrashPref(CrashReportingMode crashReportingMode) {
        final String crashReportingValue = crashReportingMode.name();
        mAppMgr.setCrashReportingMode(crashReportingValue);
        prefCrashReportType.setValue(crashReportingValue);
        prefCrashReportType.setDefaultValue(crashReportingValue);
        prefCrashReportType.setSummary(mapCrashValueToTitle(crashReportingValue));
    }

    /**
     * Saves first, then updates or resets the reminders depending on whether the type changed.
     * mCurSettings must still hold the old settings at the comparison, so it is read again only
     * afterwards.
     */
    private void storeNewSettings(final LearningReminderSettings newSettings) {

        reminderMgr.setLearningReminderSettings(newSettings);
        if (mCurSettings.getType().equals(newSettings.getType())) {
            reminderMgr.updateReminders(newSettings);
        } else {
            // type changed: reminders are rebuilt instead of updated
            reminderMgr.resetReminders(newSettings);
        }
        mCurSettings = reminderMgr.getLearningReminderSettings();

        ToastManager.INSTANCE.showInfo(getContext(), R.string.preference_saved);
    }

    /**
     * Maps an interval value to its title by index, for example "4" to "4 " followed by the unit
     * string; a value not in the list returns an empty string.
     */
    private String translateString(String intervalHourString) {
        if (!intervalEntriesValues.contains(intervalHourString)) {
            Timber.w("value not usable as array indexOf key");
            return "";
        }
        int indexOfIntervalHour = intervalEntriesValues.indexOf(intervalHourString);
        return intervalEntriesTitles.get(indexOfIntervalHour);
    }

    private void refreshTime(final TimePreference timePreference, final Date date) {

        final DateFormat format = mAppMgr.getDisplayTimeFormat();
        buildTimeStringFromPreference(timePreference);
        timePreference.setSummary(format.format(date));
    }

    /**
     * Turns the picker's hour and minute into a Date by formatting them with the display format
     * and parsing the text back. The result keeps only the fields that format shows, and it is
     * null when parsing fails.
     */
    private Date createDate(final TimePreference timePreference) {

        final DateFormat format = mAppMgr.getDisplayTimeFormat();
        final String timeString = buildTimeStringFromPreference(timePreference);
        Date date = null;
        try {
            date = format.parse(timeString);
        } catch (final ParseException exc) {
            exc.printStackTrace();
        }
        return date;
    }

    /**
     * The picker's hour and minute are set on the current date and time, and only what the display
     * format shows ends up in the string.
     */
    private String buildTimeStringFromPreference(final TimePreference timePreference) {

        final DateFormat format = mAppMgr.getDisplayTimeFormat();

        final int hours = timePreference.hour;
        final int minutes = timePreference.minute;

        final Date date = new Date();
        date.setHours(hours);
        date.setMinutes(minutes);

        final String time = format.format(date);
        return time;
    }

    /**
     * Appends the localized unit to each value in order, so titles and values stay aligned by
     * index.
     */
    private ArrayList<String> getIntervalEntriesTitles(List<String> intervalValues) {
        ArrayList<String> titles = new ArrayList<String>(intervalValues.size());
        String intervalUnit = getString(R.string.settings_remindertype_intervalunit);
        for (String intervalString: intervalValues){
            titles.add(intervalString + " " + intervalUnit);
        }
        return titles;
    }

    /**
     * date must not be null, because its hour and minute are read directly.
     */
    private void initializeTimePickers(final TimePreference preference, final Date date) {
        preference.setDefaultValue(date);
        // the picker opens at the stored time
        preference.hour = date.getHours();
        preference.minute = date.getMinutes();
        refreshTime(preference, date);
    }

    //Override this to add the custom time picker
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Try if the preference is one of our custom Preferences
        DialogFragment dialogFragment = null;
        // TimePreference has no dialog of its own in the library, so its dialog fragment is
        // created here and gets the preference key as its "key" argument.
        if (preference instanceof TimePreference) {
            // Create a new instance of TimePreferenceDialogFragment with the key of the related
            // Preference
            dialogFragment = new TimePreferenceDialogFragmentCompat();
            Bundle arguments = new Bundle(1);
            arguments.putString("key", preference.getKey());
            dialogFragment.setArguments(arguments);
        }

        // If it was one of our custom Preferences, show its dialog
        if (dialogFragment != null) {
            // The target fragment links the dialog back to this screen, which is how preference
            // dialogs reach their preference.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(this.requireFragmentManager(),
                    "android.support.v7.preference.PreferenceFragment.DIALOG");
        }
        // Could not be handled here. Try with the super method.
        else {
            super.onDisplayPreferenceDialog(preference);
        }
    }


    /**
     * Only the listener on the screen's SharedPreferences is removed here; the listener on prefs
     * stays until onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}
