package at.sollaria.knowledgepulse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;

import org.koin.java.KoinJavaComponent;

import at.sollaria.knowledgepulse.business.CheckOnlineManager;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.stubdevice.AndroidKeyStoreStandIn;

/** The device's part, for the tests and the start that run the real app under Robolectric. */
public final class Host {
    private Host() {
    }

    /**
     * Starts what the manifest's providers start on a device (Robolectric starts none), installs the
     * device's keystore, reports the network as up, and points the app at the server through its own
     * server change.
     */
    public static void prepare(Application app, String serverUrl) {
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
}
