package at.sollaria.knowledgepulse.helpers;

import android.content.Context;
import android.util.Log;

import at.sollaria.knowledgepulse.logic.impl.KnowledgePulseAppManagerImpl;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * Crash reporting. No crash-reporting service is part of this build: reports (log lines,
 * exceptions and the keys written with optionalWrite) go to the device log under the tag
 * "CrashHelper". The user's CrashReportingMode decides whether the support id is attached.
 * It logs through android.util.Log, not Timber, because CrashReportingTree forwards Timber's
 * warnings and errors here.
 */
public class CrashHelper {

    public enum CrashReportingMode {
        ANONYMOUS,
        WITH_SUPPORT_ID;

        /** The mode of that name, or null for null or an unknown name. */
        public static CrashReportingMode fromStringOrNull(String name) {
            if (name == null) {
                return null;
            }
            for (CrashReportingMode mode : values()) {
                if (mode.name().equals(name)) {
                    return mode;
                }
            }
            return null;
        }
    }

    private static final String TAG = "CrashHelper";
    private static CrashHelper instance;

    private final KnowledgePulseAppManager appManager;
    private final Map<String, String> keys = new TreeMap<>();

    private CrashHelper(KnowledgePulseAppManager appManager) {
        this.appManager = appManager;
    }

    public static synchronized void initialize(Context context) {
        instance = new CrashHelper(new KnowledgePulseAppManagerImpl(context.getApplicationContext()));
    }

    /** Before initialize, reports are written without a support id. */
    public static synchronized CrashHelper getInstance() {
        if (instance == null) {
            instance = new CrashHelper(null);
        }
        return instance;
    }

    public static void globalLogException(Throwable throwable) {
        getInstance().logException(throwable);
    }

    /** Keeps a key for the following reports; a null value removes it. */
    public synchronized void optionalWrite(String key, String value) {
        if (value == null) {
            keys.remove(key);
        } else {
            keys.put(key, value);
        }
    }

    public void log(String priority, String tag, String message) {
        Log.println(priorityOf(priority), TAG, tag + ": " + message);
    }

    public void logException(Throwable throwable) {
        Log.e(TAG, "Exception report " + reportKeys(), throwable);
    }

    private synchronized Map<String, String> reportKeys() {
        Map<String, String> report = new TreeMap<>(keys);
        if (appManager != null && CrashReportingMode.fromStringOrNull(appManager.getCrashReportingMode())
                == CrashReportingMode.WITH_SUPPORT_ID) {
            report.put("supportId", appManager.getSupportId());
        }
        return report;
    }

    private static int priorityOf(String priority) {
        if (priority == null || priority.isEmpty()) {
            return Log.INFO;
        }
        switch (Character.toUpperCase(priority.charAt(0))) {
            case 'V': return Log.VERBOSE;
            case 'D': return Log.DEBUG;
            case 'W': return Log.WARN;
            case 'E': return Log.ERROR;
            case 'A': return Log.ASSERT;
            default: return Log.INFO;
        }
    }
}
