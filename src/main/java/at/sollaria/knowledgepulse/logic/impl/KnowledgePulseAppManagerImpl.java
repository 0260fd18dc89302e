/*
 * Persists the app's per-device settings in one private SharedPreferences file named by
 * KP_PREFERENCES. It covers the active course and lesson, language, the learning-reminder type,
 * interval and time window, skin paths, server info fields, crash-reporting mode, a support id and
 * assorted flags and timestamps. Each getter opens the same file through the application context
 * and reads one key with a fallback default, and each setter writes through an Editor and commits
 * synchronously. The course and lesson ids are handled as longs, after fixStringToLong converts
 * any value of the same key still held as a String. performLogout combines several setters to
 * clear user-bound entries, while getServerInfo and isOnline reach a repository and the web
 * service handler instead of the file.
 */
package at.sollaria.knowledgepulse.logic.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo;
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository;
import at.sollaria.knowledgepulse.helpers.CrashHelper;
import at.sollaria.knowledgepulse.helpers.KAppUtil;
import at.sollaria.knowledgepulse.logic.helpers.SupportIdGenerator;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * THis class helps to store the settings how the app can be used
 *
 */
public class KnowledgePulseAppManagerImpl implements KnowledgePulseAppManager {
    /**
     * Name of the single preferences file that every method here reads and writes; the 0 passed
     * alongside it is Context.MODE_PRIVATE, so only this app can open the file.
     */
    private static final String KP_PREFERENCES = "kpprefs";

    /**
     * Reminder type values stored as strings; getLearningReminderType falls back to
     * REMINDER_DEFAULT when the stored value is missing or does not parse as an integer.
     */
    public static final String REMINDER_OFF = "1";
    public static final String REMINDER_DEFAULT = "0";


    /**
     * Keys inside the preferences file; values are looked up by these exact strings, so renaming a
     * key makes anything saved under the old name unreachable.
     */
    private static final String PREF_FIRSTRUN = "firstRun";
    private static final String PREF_ACTIVECOURSE = "activeCourse";
    private static final String PREF_ACTIVELESSON = "activeLesson";
    private static final String PREF_SERVERINFO_BUILDDATE = "siBuildDate";
    private static final String PREF_SERVERINFO_BUILDNAME = "siBuildName";
    private static final String PREF_SERVERINFO_BUILDTYPE = "siBuildType";
    private static final String PREF_SERVERINFO_DEFAULTGROUPID = "siDefaultGroupId";
    private static final String PREF_SERVERINFO_DEFAULTLANGUAGE = "siDefaultLanguage";
    private static final String PREF_SERVERINFO_SKINNINGFILE = "siSkinningFile";
    private static final String PREF_SERVERINFO_SKINNINGPATH = "siSkinningPath";
    private static final String PREF_SERVERINFO_VERSION = "siVersion";
    private static final String PREF_SERVERINFO_SERVERURL = "siServerPath";
    private static final String PREF_SERVERINFO_HASHALGO = "siPasswordType";
    private static final String PREF_SERVERINFO_KNOWLEDGEMATCH_ENABLED = "siKnowledgeMatchEnabled";
    private static final String PREF_SERVERINFO_LEARNING_ENABLED = "siLearningEnabled";
    private static final String PREF_SERVERINFO_AUXDATAPATTERN = "siAuxDataPattern";
    private static final String PREF_SERVERINFO_VOUCHERSERVICEURL = "siVoucherServiceUrl";
    private static final String PREF_SERVERINFO_FANCYCOURSELIST_ENABLED = "siFancyCourselistEnabled";
    private static final String PREF_SERVERINFO_ORGEXPIRED = "siOrgExpired";
    private static final String PREF_LANGUAGE = "language";
    private static final String PREF_REMINDERTYPE = "reminderType";
    private static final String PREF_REMINDERINTERVAL = "reminderInterval";
    private static final String PREF_REMINDERFROM = "reminderFrom";
    private static final String PREF_REMINDERTO = "reminderTo";
    private static final String PREF_COURSESKIN_PATH = "courseSkinPath";
    private static final String PREF_SERVERSKIN_PATH = "servSkinPath";
    private static final String PREF_DISPLAYED_USERNAME = "dispUsername";
    private static final String PREF_COURSELIST_NOVELTY_TIMESTAMP = "courselistnoveltytime";
    private static final String PREF_SERVERINFO_FIXED_LESSONORDER = "siFixedLessonOrder";
    private static final String PREF_LAST_UPDATE_OF_STILLSUPPORTDIALOG = "lastUpdateOfStillSupportDialog";
    private static final String PREF_IS_TEST_RUNNING = "isTestRunning";
    private static final String PREF_AUDIO_AUTO_PLAY = "audioAutoPlay";
    private static final String PREF_CRASH_REPORTING = "crashReportingString";
    private static final String DATA_SUPPORT_ID = "SUPPORT_ID";
    private final Context context;
    /**
     * Cache of the audio auto-play flag, loaded in the constructor and overwritten from the file
     * on every getEnableAudioAutoPlay call, so the stored value always wins over the cached one.
     */
    private Boolean mEnableAudioAutoPlay;

    public KnowledgePulseAppManagerImpl(Context context){
        this.context = context;
        // Reads through the passed context directly, while the other methods go through
        // getApplicationContext; both open the same named file.
        this.mEnableAudioAutoPlay = context.getSharedPreferences(KP_PREFERENCES, 0)
                .getBoolean(PREF_AUDIO_AUTO_PLAY, false);
    }


    @Override
    public void setApplicationRunned() {
        // With a null context nothing is stored; otherwise false is written under the first-run
        // key.
        if(context !=null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
            Editor editor = preferences.edit();
            editor.putBoolean(PREF_FIRSTRUN,false);
            editor.commit();
        }
    }

    public Long getActiveCourseId(){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        // Converts a value of this key still stored as a String into a long first, because getLong
        // throws ClassCastException on a String entry.
        this.fixStringToLong(preferences, PREF_ACTIVECOURSE);
        Long ret = preferences.getLong(PREF_ACTIVECOURSE,0);
        // 0 is the stored marker for no active course and maps to null; a stored 0 or a missing
        // key both return null, while a stored 17 returns 17.
        return (ret == 0) ? null : ret;
    }

    public void setActiveCourseId(Long id){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        this.fixStringToLong(preferences, PREF_ACTIVECOURSE);
        Editor editor = preferences.edit();
        // A null id is stored as 0, the same marker that getActiveCourseId turns back into null.
        if (id == null)
            editor.putLong(PREF_ACTIVECOURSE,0);
        else
            editor.putLong(PREF_ACTIVECOURSE,id);
        editor.commit();
    }



    /* Converts a value stored as String under the given key into a long value.
     * Values that cannot be parsed are removed.
     */
    private void fixStringToLong(SharedPreferences prefs, String key) {
        try {
            // getString throws ClassCastException when the key already holds a long, and the outer
            // catch treats that as the already-converted case; a missing key returns null and
            // nothing changes.
            String old = prefs.getString(key, null);
            if (old != null) {
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.remove(key);
                    // Removing the key and putting the long in one editor commit replaces the
                    // String entry with a long; for example "42" becomes 42L.
                    editor.putLong(key, Long.parseLong(old));
                    editor.commit();
                    Timber.i("Fixing preferences key " + key + " -> " + old);
                }catch (Exception e) {
                    Timber.w(e.getMessage());
                    // Reached when parseLong fails, for example on "abc"; the key is dropped, so
                    // later getLong calls fall back to their default of 0, which the id getters
                    // report as null.
                    editor.remove(key);
                    editor.commit();
                    Timber.i("Clearing preferences key " + key + " -> " + old);
                }
            }
        } catch (ClassCastException e) {
            Timber.d("Key is not a String anymore: " + key + " " + e.getMessage());
        }
    }

    public Long getActiveLessonId(){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        this.fixStringToLong(preferences, PREF_ACTIVELESSON);
        Long ret = preferences.getLong(PREF_ACTIVELESSON,0);
        return (ret == 0) ? null : ret;
    }

    public void setActiveLessonId(Long id){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        Editor editor = preferences.edit();
        // Runs the same conversion as getActiveLessonId so a String entry is replaced before this
        // editor commits the long value.
        this.fixStringToLong(preferences, PREF_ACTIVELESSON);
        if (id == null)
            editor.putLong(PREF_ACTIVELESSON,0);
        else
            editor.putLong(PREF_ACTIVELESSON,id);
        editor.commit();
        Timber.d("set "+id+" as active lesson id.");
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, so the check is false both
        // with no network and with a network that is not yet connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean result = (netInfo != null && netInfo.isConnected());
        if(result) {
            // The server is pinged only when a network is connected, so true means the web service
            // handler got an answer and not just that a link exists; the cast requires the
            // application object to be a KnowledgePulseApplication.
            KnowledgePulseApplication app = (KnowledgePulseApplication) context.getApplicationContext();
            result = app.getWebServiceHandler().ping();
        }
        return result;
    }

    @Override
    public ServerInfo getServerInfo() {
        // The repository is resolved from Koin on each call, and blockingGet holds the calling
        // thread until the current server info arrives or an error is thrown; the keys written by
        // setServerInfo are not read here.
        ServerInfoRepository serverInfoRepository = KoinJavaComponent.get(ServerInfoRepository.class);
        return serverInfoRepository.getCurrentServerInfo().blockingGet();
    }

    @Override
    public void setServerInfo(ServerInfo serverInfo) {

        // All ServerInfo fields are copied to their own keys in a single commit, with the group id
        // and hash algorithm stored through toString and the feature flags as booleans; a null
        // serverInfo or context leaves the stored values untouched.
        if(serverInfo !=null && context !=null) {
            Editor editor = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0).edit();
            editor.putString(PREF_SERVERINFO_BUILDDATE, serverInfo.getBuildDate());
            editor.putString(PREF_SERVERINFO_BUILDNAME, serverInfo.getBuildName());
            editor.putString(PREF_SERVERINFO_BUILDTYPE, serverInfo.getBuildType());
            editor.putString(PREF_SERVERINFO_DEFAULTGROUPID, serverInfo.getDefaultGroupId().toString());
            editor.putString(PREF_SERVERINFO_DEFAULTLANGUAGE, serverInfo.getDefaultLanguage());
            editor.putString(PREF_SERVERINFO_SKINNINGFILE, serverInfo.getSkinningFile());
            editor.putString(PREF_SERVERINFO_SKINNINGPATH, serverInfo.getSkinningPath());
            editor.putString(PREF_SERVERINFO_VERSION, serverInfo.getVersion());
            editor.putString(PREF_SERVERINFO_SERVERURL, serverInfo.getServerUrl());
            editor.putString(PREF_SERVERINFO_HASHALGO, serverInfo.getHashAlgorithm().toString());
            editor.putBoolean(PREF_SERVERINFO_KNOWLEDGEMATCH_ENABLED, serverInfo.getEnableKnowledgeMatch());
            editor.putBoolean(PREF_SERVERINFO_LEARNING_ENABLED, serverInfo.getEnableLearning());
            editor.putString(PREF_SERVERINFO_AUXDATAPATTERN, serverInfo.getAuxDataPattern());
            editor.putString(PREF_SERVERINFO_VOUCHERSERVICEURL, serverInfo.getVoucherServiceUrl());
            editor.putBoolean(PREF_SERVERINFO_FANCYCOURSELIST_ENABLED, serverInfo.getEnableImagesCoursesView());
            editor.putBoolean(PREF_SERVERINFO_FIXED_LESSONORDER, serverInfo.getFixedLessonOrder());
            editor.putBoolean(PREF_SERVERINFO_ORGEXPIRED, serverInfo.getOrgExpired());
            editor.commit();
        }
    }


    public String getLanguage(){
        if(context !=null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
            // Returns "de" when no language has been saved; without a context the method returns
            // an empty string instead.
            return preferences.getString(PREF_LANGUAGE, "de");
        }
        return "";
    }

    public void setLanguage(String language){
        Timber.d("BEGIN setLanguage(String)");
        Editor editor = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0).edit();

        editor.putString(PREF_LANGUAGE,language);
        editor.commit();
        Timber.d("END setLanguage(String)");
    }

    @Override
    public String getLearningReminderType() {
        if(context !=null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
            // The type is kept as a String but must parse as an integer; for example a stored "2"
            // is returned unchanged, while "x" falls back to REMINDER_DEFAULT, "0".
            String reminderType = preferences.getString(PREF_REMINDERTYPE, REMINDER_DEFAULT);
            try {
                Integer.parseInt(reminderType);
            } catch (NumberFormatException e) {
                reminderType = REMINDER_DEFAULT;
                Timber.w("error parsing reminder type");
            }
            return reminderType;
        }

        return "";
    }

    @Override
    public void setLearningReminderType(String reminderType) {
        Timber.d("BEGIN setLearningReminderType(String)");
        Editor editor = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0).edit();

        editor.putString(PREF_REMINDERTYPE,reminderType);
        editor.commit();
        Timber.d("END setLearningReminderType(String)");
    }

    @Override
    public String getLearningReminderInterval() {
        if(context != null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);

            String reminderInterval;
            // Default used when no interval is stored or the stored text is not an integer; for
            // example "abc" yields "4".
            String defInterval = "4";
            Timber.d("defInterval: " + defInterval);
            reminderInterval = preferences.getString(PREF_REMINDERINTERVAL, defInterval);
            try {
                Integer.parseInt(reminderInterval);
            } catch (NumberFormatException e) {
                reminderInterval = defInterval;
                Timber.w("Can't parse reminder interval");
            }
            return reminderInterval;
        }
        return "";
    }

    @Override
    public void setLearningReminderInterval(String reminderInterval) {
        Editor editor = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0).edit();

        editor.putString(PREF_REMINDERINTERVAL, reminderInterval);
        editor.commit();
    }

    @Override
    public Date getLearningReminderFrom() {
        Date defFrom;
        // Without a context the current date and time is returned as is.
        Date reminderFrom = GregorianCalendar.getInstance().getTime();

        if(context !=null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
            //Default From 9:00
            defFrom = GregorianCalendar.getInstance().getTime();
            // The default start is today at 09:00:00 local time; only hours, minutes and seconds
            // are set, so the milliseconds of the current time remain.
            defFrom.setHours(9);
            defFrom.setMinutes(0);
            defFrom.setSeconds(0);

            // The stored value is a full epoch timestamp written by setLearningReminderFrom, so
            // its date part is the one it had when saved.
            reminderFrom = new Date(preferences.getLong(PREF_REMINDERFROM, defFrom.getTime()));
        }
        return reminderFrom;
    }

    @Override
    public void setLearningReminderFrom(Date reminderFrom) {
        Editor editor = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0).edit();

        // Stores the Date as epoch milliseconds, the form the getter reads back with getLong.
        editor.putLong(PREF_REMINDERFROM,reminderFrom.getTime());
        editor.commit();
    }

    @Override
    public Date getLearningReminderTo() {
        Date defTo;
        Date reminderTo = GregorianCalendar.getInstance().getTime();
        if(context !=null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);

            defTo = GregorianCalendar.getInstance().getTime();
            // The default end of the reminder window is today at 18:00:00, built the same way as
            // the 09:00 start.
            defTo.setHours(18);
            defTo.setMinutes(0);
            defTo.setSeconds(0);


            reminderTo = new Date(preferences.getLong(PREF_REMINDERTO, defTo.getTime()));
        }
        return reminderTo;
    }

    @Override
    public void setLearningReminderTo(Date reminderTo) {
        Editor editor = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0).edit();

        editor.putLong(PREF_REMINDERTO, reminderTo.getTime());
        editor.commit();
    }

    public String getServerSkinningPath(){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);

        KAppUtil.isKApp(context);

        // Returns null when no path is stored, which is also the state after
        // setServerSkinningPath(null).
        return preferences.getString(PREF_SERVERSKIN_PATH, null);
    }

    public void setServerSkinningPath(String path){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        Editor editor = preferences.edit();
        // A null path removes the key rather than storing a value, so getServerSkinningPath then
        // yields its null default.
        if (path != null)
            editor.putString(PREF_SERVERSKIN_PATH, path);
        else
            editor.remove(PREF_SERVERSKIN_PATH);
        editor.commit();
    }

    public void setCourseSkinningPath(String path){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        Editor editor = preferences.edit();
        // Same pattern as the server skin path: null removes the key, which performLogout uses to
        // clear it.
        if (path != null)
            editor.putString(PREF_COURSESKIN_PATH, path);
        else
            editor.remove(PREF_COURSESKIN_PATH);
        editor.commit();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    public void setDisplayedUsername(String name){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        Editor editor = preferences.edit();
        // SharedPreferences treats putString with null like removing the key, and performLogout
        // relies on this to clear the name.
        editor.putString(PREF_DISPLAYED_USERNAME,name);
        editor.commit();
    }

    public long getLastTimeOfStillSupportDialog() {
        // Returns 0 when no dialog time has been recorded; otherwise it returns the millisecond
        // timestamp given to the setter.
        return getPreferences().getLong(PREF_LAST_UPDATE_OF_STILLSUPPORTDIALOG, 0);
    }

    public void setLastTimeOfStillSupportDialog(long timestampInMs){
        SharedPreferences preferences = getPreferences();
        Editor editor = preferences.edit();
        editor.putLong(PREF_LAST_UPDATE_OF_STILLSUPPORTDIALOG,timestampInMs);
        editor.commit();
    }

    public boolean isTestRunning(){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);

        return preferences.getBoolean(PREF_IS_TEST_RUNNING,false);
    }

    public void setTestRunning(boolean running){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        Editor editor = preferences.edit();

        editor.putBoolean(PREF_IS_TEST_RUNNING,running);
        editor.commit();
    }

    public long getCourseListNoveltyTimestamp(){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        // On the first read the current time is stored, so the first call returns now and later
        // calls return that same value until the setter changes it; contains is checked so a
        // stored 0 is not overwritten.
        if(!preferences.contains(PREF_COURSELIST_NOVELTY_TIMESTAMP)){
            setCourseListNoveltyTimestamp(new Date().getTime());
        }

        // The setter committed to the same SharedPreferences instance, so this read already sees
        // the value just written.
        return preferences.getLong(PREF_COURSELIST_NOVELTY_TIMESTAMP,0l);
    }

    public void setCourseListNoveltyTimestamp(long timestamp){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
        Editor editor = preferences.edit();

        editor.putLong(PREF_COURSELIST_NOVELTY_TIMESTAMP,timestamp);
        editor.commit();
    }

    @Override
    public Boolean getEnableAudioAutoPlay() {
        this.mEnableAudioAutoPlay = getPreferences().getBoolean(PREF_AUDIO_AUTO_PLAY, false);
        return this.mEnableAudioAutoPlay;
    }

    @Override
    public void setEnableAudioAutoPlay(Boolean mEnableAudioAutoPlay) {
        this.mEnableAudioAutoPlay = mEnableAudioAutoPlay;
        SharedPreferences preferences = getPreferences();
        Editor editor = preferences.edit();
        editor.putBoolean(PREF_AUDIO_AUTO_PLAY, mEnableAudioAutoPlay);
        editor.commit();
    }

    @Override
    public String getCrashReportingMode() {
        // Returns an empty string when no mode has been stored.
        return getPreferences().getString(PREF_CRASH_REPORTING, "");
    }

    @Override
    public void setCrashReportingMode(String modeAsString) {
        // Only a string for which fromStringOrNull returns a mode is stored; otherwise the method
        // returns without writing and the previous mode stays.
        CrashHelper.CrashReportingMode mode = CrashHelper.CrashReportingMode.fromStringOrNull(modeAsString);
        if (mode == null)
            return;

        Timber.i("Set PREF_CRASH_REPORTING to " + modeAsString);
        SharedPreferences preferences = getPreferences();
        Editor editor = preferences.edit();
        editor.putString(PREF_CRASH_REPORTING, modeAsString);
        editor.commit();
    }

    @Override
    public void performLogout(boolean keepServerSkinning) {
        Timber.w("performLogout called, some local prefernces will be cleared");
        // The displayed name and course skin path are removed, and the course and lesson ids are
        // set to 0 so their getters return null; the server skin path is removed only when
        // keepServerSkinning is false.
        setDisplayedUsername(null);
        setActiveCourseId(null);
        setActiveLessonId(null);

        if (!keepServerSkinning)
            setServerSkinningPath(null);

        setCourseSkinningPath(null);
    }

    @Override
    public String getSupportId() {
        SharedPreferences preferences = getPreferences();
        // The support id is generated only when absent and then persisted, so later calls return
        // the same value until the preferences are cleared.
        if(!preferences.contains(DATA_SUPPORT_ID)){
            String id = new SupportIdGenerator().generateId();
            Editor editor = preferences.edit();
            editor.putString(DATA_SUPPORT_ID,id);
            editor.commit();
        }

        return preferences.getString(DATA_SUPPORT_ID, "");
    }

    @Override
    public DateFormat getDisplayTimeFormat() {
        // Creates a new SimpleDateFormat on each call, since instances keep internal state and are
        // not meant to be shared across threads; the pattern gives 24-hour times such as 14:05.
        return new SimpleDateFormat("HH:mm");
    }

    @Override
    public SharedPreferences getPreferences() {
        // Same file as every other method uses, so callers can read or edit any key here directly.
        return context.getApplicationContext().getSharedPreferences(KP_PREFERENCES, 0);
    }
}
