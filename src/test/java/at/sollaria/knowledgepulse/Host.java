package at.sollaria.knowledgepulse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;

import org.koin.java.KoinJavaComponent;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

import at.sollaria.knowledgepulse.business.CheckOnlineManager;
import at.sollaria.knowledgepulse.business.persistence.AppDatabase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteDatabase;
import at.sollaria.knowledgepulse.stubdevice.AndroidKeyStoreStandIn;

/** The device's part, for the tests and the start that run the real app under Robolectric. */
public final class Host {
    private Host() {
    }

    /**
     * Starts what the manifest's providers start on a device (Robolectric starts none), installs the
     * device's keystore, reports the network as up, and points the app at the server through its own
     * server change. As in a new process, it first drops what KnowledgePulseApplication's lazy getters
     * keep in static fields (app manager, web service handler, parsers, multimedia dao) and the database
     * that AppDatabase keeps, which would otherwise still hold an earlier test's Application, settings,
     * server and cards.
     */
    public static void prepare(Application app, String serverUrl) throws ReflectiveOperationException {
        // frames come as the looper's clock is run on, as on a device; by default each frame moves the
        // clock on itself, so an endless animation (a spinner) never lets the looper become idle
        ShadowChoreographer.setPaused(true);
        endProcess();
        for (String name : new String[]{"appMgr", "xmlParser", "wsHandler", "multimediaDao"}) {
            Field field = KnowledgePulseApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        FirebaseApp.initializeApp(app);
        try {
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
            // WorkManager outlives one test's application
        }
        AndroidKeyStoreStandIn.install();
        KoinJavaComponent.get(CheckOnlineManager.class);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        KoinJavaComponent.get(OnboardingUseCase.class).changeServer(serverUrl, false).blockingGet();
    }

    /** Runs the main looper for about the given time, letting background work (Rx, OkHttp) go on in between. */
    public static void idle(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            framesToTheMainThreadOnly();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Robolectric keeps one next-frame time for every Choreographer, and the first one registered takes
     * each frame. ExoPlayer's frame release thread (kept for the whole run) has its own Choreographer, which
     * would so take all frames from the main thread's, whose layout then never runs and whose posted work
     * waits behind it for ever. Only the main thread's Choreographer is left to receive frames.
     */
    private static void framesToTheMainThreadOnly() {
        Object main = ReflectionHelpers.getField(Choreographer.getInstance(), "mDisplayEventReceiver");
        List<?> listeners = ReflectionHelpers.getStaticField(ShadowPausedSystemClock.class, "staticListeners");
        listeners.removeIf(listener -> {
            for (Field captured : listener.getClass().getDeclaredFields()) {
                Object receiver = ReflectionHelpers.getField(listener, captured.getName());
                if (receiver != null && receiver.getClass().getSimpleName().equals("NativeDisplayEventReceiver")) {
                    return ((WeakReference<?>) ReflectionHelpers.getField(receiver, "receiverRef")).get() != main;
                }
            }
            return false;
        });
    }

    /** Runs the main looper until the app starts another activity; its intent, or null after the given time. */
    public static Intent nextActivity(Application app, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            idle(0.1);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /**
     * Ends what ends with the app's process on a device: the database that AppDatabase keeps open
     * in a static field would otherwise serve the next test's Application the last test's data.
     */
    public static void endProcess() throws ReflectiveOperationException {
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabase database = (AppDatabase) instance.get(null);
        if (database != null) database.close();
        instance.set(null, null);
    }

    /** Empties the notes database, whose object outlives a test's Application (it is opened off the main thread). */
    public static void clearNotes(Application app) throws InterruptedException {
        Thread clear = new Thread(() -> NoteDatabase.getInstance(app).clearAllTables());
        clear.start();
        clear.join();
    }
}
