/*
 * Collects settings keys as compile-time constants so every reader and writer of a preference uses
 * the same name. They cover crash reporting, audio, kmatch, and the reminder switch, interval and
 * from/to window.
 */
package at.sollaria.knowledgepulse.logic;

/**
 * SharedPreference keys
 */
public class PreferenceKeyConstants {
    public static final String KEY_PREF_CRASHREPORT_TYPE = "pref_crashreport_type";
    public static final String KEY_PREF_REMINDER_ON = "pref_reminder_on";
    public static final String KEY_PREF_REMINDER_INTERVAL = "pref_reminder_interval";
    public static final String KEY_PREF_AUDIO_ON = "pref_audio_on";
    public static final String KEY_PREF_KMATCH_ON = "pref_kmatch_on";
    public static final String KEY_PREF_REMINDER_FROM = "pref_reminder_from";
    public static final String KEY_PREF_REMINDER_TO = "pref_reminder_to";


}
