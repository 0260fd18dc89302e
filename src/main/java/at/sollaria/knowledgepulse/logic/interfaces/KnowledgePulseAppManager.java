/*
 * Declares app-wide state accessors: context, preferences, online and test-running flags, server
 * info, language, learning-reminder interval, type and time window, active course and lesson ids,
 * skinning paths, audio autoplay, crash-reporting mode and dialog timestamps, plus logout. Some
 * values use boxed Long or Boolean, so they can be null where primitives could not.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

import at.sollaria.knowledgepulse.business.model.domain.ServerInfo;

import java.text.DateFormat;
import java.util.Date;

public interface KnowledgePulseAppManager {
    Context getContext();

    boolean isTestRunning();

    void setTestRunning(boolean testRunning);

    String getServerSkinningPath();

    void performLogout(boolean askServer);

    void setLanguage(String language);

    String getLanguage();

    String getLearningReminderInterval();

    String getLearningReminderType();

    public void setLearningReminderInterval(final String interval);

    public void setLearningReminderType(final String type);

    Date getLearningReminderFrom();

    Date getLearningReminderTo();

    void setLearningReminderFrom(final Date from);

    void setLearningReminderTo(final Date to);

    DateFormat getDisplayTimeFormat();

    void setServerInfo(ServerInfo serverInfo);

    ServerInfo getServerInfo();

    String getSupportId();

    /**
     * Takes a boxed Long, so null can be passed here.
     */
    void setActiveCourseId(Long activeCourseId);

    /**
     * Boxed Long: check for null before unboxing to avoid a NullPointerException.
     */
    Long getActiveCourseId();

    void setActiveLessonId(Long activeLessonId);

    Long getActiveLessonId();

    void setCourseListNoveltyTimestamp(long timestamp);

    /**
     * Primitive long, so unlike the boxed ids it can never be null.
     */
    long getCourseListNoveltyTimestamp();

    void setServerSkinningPath(String serverSkinningPath);

    void setCourseSkinningPath(final String name);

    void setApplicationRunned();

    boolean isOnline();

    void setEnableAudioAutoPlay(Boolean audioAutoPlay);

    /**
     * Boxed Boolean: unboxing a null result in a condition throws NullPointerException.
     */
    Boolean getEnableAudioAutoPlay();

    void setCrashReportingMode(String mode);

    String getCrashReportingMode();

    long getLastTimeOfStillSupportDialog();

    void setLastTimeOfStillSupportDialog(long timeInMillis);

    SharedPreferences getPreferences();

    void setDisplayedUsername(String name);
}
