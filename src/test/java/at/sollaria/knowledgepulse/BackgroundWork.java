package at.sollaria.knowledgepulse;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import java.util.Collections;
import java.util.UUID;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * The app's WorkManager work in a test. WorkManager's own test support (work-testing) is not served
 * here, so each test gets a WorkManager of its own application (in-memory database, the library's
 * usual schedulers), and a work whose delay and constraints count as met is started as that
 * support's TestDriver does.
 */
public final class BackgroundWork {
    private BackgroundWork() {
    }

    /** Before Host.prepare: this application's WorkManager, and the app in the background. */
    public static void install(Application app) {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    /** The enqueued work of this unique name, or null. */
    public static WorkSpec pending(Application app, String uniqueName) throws Exception {
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                return WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString());
            }
        }
        return null;
    }

    /**
     * Starts the enqueued work as if its delay had passed and waits until it has run; its end state,
     * or null once a work that replaces itself under its name has gone.
     */
    public static WorkInfo.State run(Application app, String uniqueName) throws Exception {
        WorkSpec spec = pending(app, uniqueName);
        WorkManagerImpl.getInstance(app).startWork(spec.id);
        for (int i = 0; i < 300; i++) {
            Host.idle(0.1);
            WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(UUID.fromString(spec.id)).get();
            if (info == null || info.getState().isFinished()) return info == null ? null : info.getState();
        }
        throw new AssertionError(uniqueName + " did not end");
    }
}
