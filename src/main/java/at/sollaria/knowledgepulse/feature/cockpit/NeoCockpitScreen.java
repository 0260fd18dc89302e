/*
 * Hosts the cockpit screen. On a fresh start it adds the cockpit fragment at once when settings
 * hold a token and user; with only a token, it first fetches the user profile and falls back to
 * the splash screen if that fails. Dependencies come from Koin in onCreate, and all Rx
 * subscriptions share one CompositeDisposable that onCreate or onResume creates and onPause
 * clears. The public check methods run the client version check, the tracking opt-in dialog and
 * intro course activation, and react with dialogs or a cockpit refresh. Profile and server info
 * are also read blocking to compute and cache whether KMatch is possible, and closing the screen
 * by back press takes two presses unless the about fragment is showing.
 */
package at.sollaria.knowledgepulse.feature.cockpit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

import at.sollaria.knowledgepulse.FeatureSet;
import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.common.MessagePresentationMethod;
import at.sollaria.knowledgepulse.business.common.Resource;
import at.sollaria.knowledgepulse.business.common.RxGuiHelper;
import at.sollaria.knowledgepulse.business.exceptions.UserProfileMissingException;
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo;
import at.sollaria.knowledgepulse.business.model.dto.SupportStatus;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository;
import at.sollaria.knowledgepulse.business.usecase.ClientSupportUseCase;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.feature.onboarding.LaunchCockpitAboutFragment;
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.helpers.Optional;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.parents.BaseFoxFragment;
import at.sollaria.parents.FoxHeadlessActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.apache.commons.lang3.StringUtils;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class NeoCockpitScreen extends FoxHeadlessActivity {

    /**
     * Compared against a difference of System.currentTimeMillis values in checkIntroCourse, so it
     * spans 10000 ms.
     */
    public static final int HOUR = 10000;

    /**
     * Null until the first successful intro course check, which makes the next checkIntroCourse
     * call run unconditionally.
     */
    public Long lastTimeCheckedIntroCourse = null;
    /**
     * Null until isKMatchPossible sees a profile; afterwards it is the fallback value returned
     * when a later lookup throws.
     */
    private Boolean cachedIsKmatchAllowed = null;
    private CockpitFragment cockpitFragment;
    /**
     * Is null after a restore until onResume creates it, because onCreate returns before its own
     * assignment in that case.
     */
    private CompositeDisposable disposables;
    private ClientSupportUseCase supportUseCase;
    private KnowledgePulseApplication mApp;
    private CourseUseCase courseUseCase;
    private InitAppUseCase initAppUseCase;
    private CoursesRepository coursesRepository;
    private SettingsManager settingsManager;
    private ServerInfoRepository serverInfoRepository;
    private UserProfileManager userProfileManager;
    /**
     * Only showAboutFragment sets this, so onBackPressed can tell that a back press should pop the
     * about fragment instead of counting towards closing.
     */
    private BaseFoxFragment lastFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The Koin lookups all run before super.onCreate, so the fields are already set when the
        // base class setup runs.
        mApp = (KnowledgePulseApplication) getApplicationContext();

        userProfileManager = KoinJavaComponent.get(UserProfileManager.class);
        supportUseCase = KoinJavaComponent.get(ClientSupportUseCase.class);
        courseUseCase = KoinJavaComponent.get(CourseUseCase.class);
        initAppUseCase = KoinJavaComponent.get(InitAppUseCase.class);
        coursesRepository = KoinJavaComponent.get(CoursesRepository.class);
        settingsManager = KoinJavaComponent.get(SettingsManager.class);
        serverInfoRepository = KoinJavaComponent.get(ServerInfoRepository.class);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neo_headless_root_layout);
        actWithToolbar = true;

        //setup Toolbar ie title.
        configureToolbar(false, R.string.tutorialTitle);

        //Just re-create fragment if savedInstance is not empty
        if (savedInstanceState != null) {
            // The fragment manager restores the existing cockpit fragment by itself, so adding a
            // new one here would stack a second copy.
            return;
        }

        disposables = new CompositeDisposable();

        //Check intent session and handle inputs
        if (settingsManager.hasTokenAndUser()) {
            createCockpitFragment();
        } else {
            if (StringUtils.isNotEmpty(settingsManager.getAuthToken())) {
                // With a token but no stored user, the profile decides the path: a present profile
                // shows the cockpit, while a missing profile or an error shows a message and opens
                // the splash screen.
                Disposable disposable = userProfileManager.getMyUserProfile(true).subscribe((Optional<PrivateUserProfile> resource) -> {
                    if (resource.getOrNull() != null) {
                        createCockpitFragment();
                    } else if (settingsManager.checkOnline()) {
                        RxGuiHelper.handleGeneralErrorJava(this, getString(R.string.general_errors_missing_user_session), new UserProfileMissingException("User profile was missing", null));
                        startActivity(new Intent(this, SplashScreen.class));
                    } else {
                        RxGuiHelper.handleGeneralErrorJava(this, getString(R.string.general_errors_offline_or_timeout), new UserProfileMissingException("User profile was missing", null));
                        startActivity(new Intent(this, SplashScreen.class));
                    }
                }, throwable -> {
                    if (settingsManager.checkOnline()) {
                        RxGuiHelper.handleGeneralErrorJava(this, getString(R.string.general_errors_missing_user_session), throwable);
                        startActivity(new Intent(this, SplashScreen.class));
                    } else {
                        RxGuiHelper.handleGeneralErrorJava(this, getString(R.string.general_errors_offline_or_timeout), throwable);
                        startActivity(new Intent(this, SplashScreen.class));
                    }
                });
                // Registered so that onPause disposes this request if the screen leaves the
                // foreground before it completes.
                disposables.add(disposable);
            } else {
                triggerRebirth(this);
            }
        }
    }

    private void createCockpitFragment() {
        cockpitFragment = new CockpitFragment();
        // The activity's intent extras are handed on unchanged as the fragment's arguments.
        cockpitFragment.setArguments(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, cockpitFragment).commit();
        fragmentManager.popBackStack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This covers the restore path where onCreate returned before creating the composite; an
        // empty one is simply replaced.
        if (disposables == null || disposables.size() == 0) {
            disposables = new CompositeDisposable();
        }
        // Resetting here means a back press counted before the screen was paused no longer counts
        // towards closing.
        backCount = 0;
        loadUserProfile();
        // The flag keeps checkTestVersion to at most one call per activity instance.
        if (!testVersionDialogShown) {
            checkTestVersion();
            testVersionDialogShown = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear disposes every pending subscription but leaves the composite usable, so callbacks
        // from onCreate, loadUserProfile and checkIntroCourse never run after a pause.
        disposables.clear();
    }

    /**
     * Sends the lowercased UI language and the Android release to the support use case; the
     * returned LiveData is observed with this activity as lifecycle owner, so handleSupportCases
     * only runs while the activity is active.
     */
    public void checkClientSupport() {
        try {
            Locale current = getResources().getConfiguration().locale;
            String language = current.getLanguage().toLowerCase();
            mApp.getKnowledgePulseAppManager().setApplicationRunned();
            supportUseCase.checkVersionAndShowDialog(language, Build.VERSION.RELEASE).observe(this, this::handleSupportCases);
        } catch (Exception ex) {
            Timber.e(ex, "ClientSupport cannot be checked right now: %s", ex.getMessage());
        }
    }

    public void checkAnalyticsEnabled() {
        try {
            boolean userTrackingHaveBeenAsked = settingsManager.getUserTrackingAsked();
            // The dialog appears only when tracking has a pending opt-in and the settings flag
            // says the user was not yet asked.
            if (getTracking().hasPendingTrackingOptin() && !userTrackingHaveBeenAsked) {
                Timber.i("userTrackingAsked FALSE: Show dialog and wait");
                final KPAlertDialog.Builder builder = new KPAlertDialog.Builder(this);
                builder.setTitle(R.string.trackingOptinDialogTitle);
                builder.setMessage(R.string.trackingOptinDialogText);
                builder.setPositiveButton(R.string.trackingOptinDialogButtonOK, (dialog, which) -> getTracking().reconfigure(true, true));
                builder.setNegativeButton(R.string.trackingOptinDialogButtonNO, (dialog, which) -> getTracking().reconfigure(false, true));
                // Cancelling, for example with back, is handled the same as the OK button, so it
                // enables tracking.
                builder.setOnCancelListener(dialog -> getTracking().reconfigure(true, true));
                builder.setCancelable(true);
                builder.show(SkinDialogHelper.getInstance());
            }
        } catch (Exception ex) {
            Timber.e(ex, "ClientSupport cannot be checked right now: %s", ex.getMessage());
        }
    }

    /**
     * Activates the intro course when needed; it runs if no check has succeeded yet or more than
     * HOUR ms have passed since the last one, e.g. last 1000, now 12000 gives 11000 > 10000 and
     * runs.
     */
    public void checkIntroCourse() {
        Timber.i("lastTimeCheckedIntroCourse %s", lastTimeCheckedIntroCourse);
        if ((courseUseCase != null && lastTimeCheckedIntroCourse == null) || System.currentTimeMillis() - lastTimeCheckedIntroCourse > HOUR) {
            Disposable disposable = courseUseCase.activateIntroCourseIfNecessary().observeOn(AndroidSchedulers.mainThread()).subscribe((Resource<Boolean> result) -> {
                        // The timestamp moves only on success, so after an error the next call
                        // retries straight away.
                        lastTimeCheckedIntroCourse = System.currentTimeMillis();
                        Timber.i("Needs IntroCourse %s", result);
                        // Only a successful result with data true means something changed, and
                        // then the cockpit fragment reloads its active course.
                        if (result.isSuccess() && result.getData()) {
                            if (cockpitFragment != null) {
                                cockpitFragment.refreshActiveCourse();
                            }
                        }
                    }
                    , throwable -> {
                        Timber.w("Could not prepare IntroCourse");
                    });
            disposables.add(disposable);
        }
    }

    private static void closeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Null and any status other than the two handled ones show nothing; NOT_SUPPORTED gets a
     * dialog that cannot be cancelled, whose only choices are to open the store or exit.
     */
    private void handleSupportCases(SupportStatus status) {
        Timber.i("Retrieved support status: %s", status);
        if (status == null) {
            return;
        }
        if (status.equals(SupportStatus.NOT_SUPPORTED)) {
            Timber.i("Version NOT_SUPPORTED: Show dialog and exit");
            final KPAlertDialog.Builder builder = prepareSupportDialog();
            builder.setNegativeButton(R.string.clientVersionSupportDialogButtonExit, (dialog, which) -> {
                Timber.i("User clicked confirm button and finished the app");
                finish();
            });
            builder.setCancelable(false);
            builder.show(SkinDialogHelper.getInstance());
        } else if (status.equals(SupportStatus.STILL_SUPPORTED)) {
            // A true result from shouldShowStillSupportedDialog means the dialog is shown; false
            // skips it.
            boolean alreadyShown = supportUseCase.shouldShowStillSupportedDialog();
            if (!alreadyShown) {
                Timber.i("Version STILL_SUPPORTED: Skip Dialog and proceed");
            } else {
                Timber.i("Version STILL_SUPPORTED: Show dialog and wait");
                final KPAlertDialog.Builder builder = prepareSupportDialog();
                builder.setMessage(R.string.clientVersionSupportDialogStillSupportedText);
                builder.setNegativeButton(R.string.clientVersionSupportDialogButtonLater, (dialog, which) -> {
                    Timber.i("User clicked later button and dismissed the dialog");
                    // Only the later button records that the dialog was shown; cancelling it with
                    // back saves nothing, so it can appear again on the next check.
                    supportUseCase.saveShownStillSupportDialog();
                });
                builder.setCancelable(true);
                builder.show(SkinDialogHelper.getInstance());
            }
        }
    }

    /**
     * Shared by both support cases. Callers add the negative button and set whether it can be
     * cancelled; the message is the not-supported one unless the caller sets another.
     */
    private KPAlertDialog.Builder prepareSupportDialog() {
        final KPAlertDialog.Builder builder = new KPAlertDialog.Builder(this);
        builder.setTitle(R.string.clientVersionSupportDialogTitle);
        builder.setMessage(R.string.clientVersionSupportDialogNotSupportedText);
        builder.setPositiveButton(R.string.clientVersionSupportDialogButtonDownload, (dialog, which) -> {
            Timber.i("User clicked app store button");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme with the app's package id opens the app's store listing; the
            // activity finishes afterwards in both support cases.
            intent.setData(Uri.parse("market://details?id=at.sollaria.knowledgepulse"));
            startActivity(intent);
            finish();
        });
        return builder;
    }

    private void checkTestVersion() {
    }

    public void showAboutFragment() {
        LaunchCockpitAboutFragment aboutFragment = new LaunchCockpitAboutFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace puts the about fragment in place of the cockpit, and the back stack entry lets a
        // later back press bring the cockpit back.
        transaction.replace(R.id.fragment_container, aboutFragment);
        transaction.addToBackStack(null);
        lastFragment = aboutFragment;
        transaction.commit();

        backCount = 0;
    }

    private boolean testVersionDialogShown = false;

    private int backCount = 0;

    @Override
    public void onBackPressed() {
        // With the about fragment on top, back only pops it and clears the marker, so the
        // two-press exit count starts over on the cockpit.
        if (lastFragment instanceof LaunchCockpitAboutFragment) {
            lastFragment = null;
            super.onBackPressed();
            return;
        }
        // The first press shows a hint and counts; the second calls super and finish. Only
        // onResume and showAboutFragment reset the count.
        if (backCount > 0) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(NeoCockpitScreen.this, R.string.press_back_to_close, Toast.LENGTH_LONG).show();
            backCount++;
        }
    }

    public void loadUserProfile() {
        if (userProfileManager != null) {
            // Passes false to getMyUserProfile, unlike the true used in onCreate; when a profile
            // is present, isKMatchPossible runs only to refresh cachedIsKmatchAllowed, and its
            // return value is ignored.
            Disposable disposable = userProfileManager.getMyUserProfile(false).subscribe((Optional<PrivateUserProfile> o) -> {
                if (o.getOrNull() != null) {
                    isKMatchPossible();
                }
            }, throwable -> RxGuiHelper.handleOfflineErrorJava(this, throwable));

            disposables.add(disposable);
        }
    }

    public boolean isKMatchPossible() {
        try {
            // Both lookups block the calling thread until the repositories deliver.
            ServerInfo serverInfo = serverInfoRepository.getCurrentServerInfo().blockingGet();

            FeatureSet serverFeatureSet = serverInfo.getActiveFeatureSet();

            Optional<PrivateUserProfile> blockingOptional = userProfileManager.getMyUserProfile(false).blockingGet();

            PrivateUserProfile privateUserProfile = blockingOptional.getOrNull();

            if (privateUserProfile != null) {
                // Recomputed from the profile and the server's active feature set on each call
                // that finds a profile.
                cachedIsKmatchAllowed = privateUserProfile.checkIsMatchPossible(serverFeatureSet);
            }
            // With no profile and nothing cached, unboxing null throws here, the catch finds no
            // cached value, and the method ends by returning false.
            return cachedIsKmatchAllowed;
        } catch (Exception ex) {
            final Boolean cachedValue = cachedIsKmatchAllowed;
            if (cachedValue != null) {
                return cachedValue;
            }
        }
        return false;
    }

    public Course getActiveCourse() {
        try {
            // Blocks until the repository delivers the active course; any failure leads to a null
            // return.
            return coursesRepository.getActiveCourse(true).blockingGet();
        } catch (Exception ex) {
            // The offline cache handler reports the error as a toast when it can; only when it
            // returns false is the general course loading error shown.
            if (!RxGuiHelper.handleOfflineCacheErrorJava(this, ex, MessagePresentationMethod.TOAST)) {
                RxGuiHelper.handleGeneralErrorJava(this, getString(R.string.myCourses_unexpected_error_loading_courses), ex);
            }
        }
        return null;
    }
}
