/*
 * Shows a system-info screen listing the server's build, date, version and webservice address,
 * plus the client app, SDK and Android versions and a panel of build details. onViewCreated reads
 * the current server info synchronously from the repository, binds every view in initWidgets, and
 * then fills the server rows in handleServerInfoReceived. The three client rows reveal the
 * build-detail panel when tapped. The imprint, policy and terms buttons open links built from the
 * same server URL that the webservice row shows.
 */
package at.sollaria.knowledgepulse.feature.onboarding;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo;
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository;
import at.sollaria.knowledgepulse.webservice.WebURIConstants;
import at.sollaria.parents.BaseFoxActivity;
import at.sollaria.parents.BaseFoxFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.koin.java.KoinJavaComponent;

public class LaunchCockpitAboutFragment extends BaseFoxFragment {
    /**
     * Appended directly after the server URL to form the webservice address shown on screen, so a
     * server URL "S" is displayed as "S/KnowledgePulse/ws/rest ".
     */
    private static final String KNOWLEDGE_PULSE_WS_REST = "/KnowledgePulse/ws/rest ";
    private TextView mTxtServerWebservice;
    private TextView mTxtServerVersion;
    private TextView mTxtServerBuild;
    private TextView mTxtServerDate;
    private TextView mTxtClientAppVersion;
    private TextView mTxtClientSDKVersion;
    private TextView mTxtClientAndroidVersion;
    private Button btnImprint;
    private Button btnPolicy;
    private Button btnTerms;
    /**
     * Created as a non-cancelable dialog in onViewCreated and dismissed at the start of every
     * handleServerInfoReceived call.
     */
    private ProgressDialog mProgressDialog;
    private SettingsManager settingsManager;
    private ServerInfoRepository serverInfoRepository;
    /**
     * Host activity, captured in onViewCreated; supplies the package info and configures the
     * toolbar in onResume.
     */
    private BaseFoxActivity screen;

    // BUILD INFOS
    private ViewGroup moreInfos;
    private TextView otherAppId;
    private TextView otherBuildType;
    private TextView otherFlavor;
    private TextView otherTimeInstall;
    private TextView otherTimeUpdate;


    /**
     * attachToRoot is false because the fragment machinery adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_neo_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException if the fragment is hosted by an activity that is not
        // a BaseFoxActivity.
        this.screen = (BaseFoxActivity) getActivity();

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getString(R.string.wait_dialog_message));
        mProgressDialog.setCancelable(false);

        settingsManager = KoinJavaComponent.get(SettingsManager.class);
        serverInfoRepository = KoinJavaComponent.get(ServerInfoRepository.class);
        // blockingGet waits on the calling thread until the repository emits, so the server info
        // is already present when the widgets are filled below.
        ServerInfo currServer = serverInfoRepository.getCurrentServerInfo().blockingGet();

        // Must run before handleServerInfoReceived, which writes into the TextViews and buttons
        // that initWidgets looks up.
        this.initWidgets();
        this.handleServerInfoReceived(currServer);

        String android_version_string = getString(R.string.systeminfoClientAndroidVersion, Build.VERSION.RELEASE);
        String sdk_version_string = getString(R.string.systeminfoClientSDKVersion, String.valueOf(Build.VERSION.SDK_INT));

        mTxtClientAndroidVersion.setText(android_version_string);
        mTxtClientSDKVersion.setText(sdk_version_string);

        try {
            // Flags 0 request only the basic package info, which is enough for the version name,
            // version code and install and update times.
            PackageInfo packageInfo = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0);
            String version_string = getString(R.string.systeminfoClientAppVersion, packageInfo.versionName);
            // The numeric version code is added in parentheses after the formatted version text,
            // so version name "3.2" with code 120 ends in "(120)".
            String code_string = " (" + packageInfo.versionCode + ")";

            mTxtClientAppVersion.setText(version_string + code_string);

            // BUILD INFOS
            otherAppId.setText("APPLICATION_ID: \tat.sollaria.knowledgepulse");
            otherBuildType.setText("BUILD_TYPE: \trelease");
            otherFlavor.setText("FLAVOR: \tknowledgefox");
            otherTimeInstall.setText("Install: \t" + formatTime(packageInfo.firstInstallTime));
            otherTimeUpdate.setText("Update: \t" + formatTime(packageInfo.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Keeps this fragment instance, with its fields, across configuration changes instead of
        // recreating it.
        setRetainInstance(true);
    }

    /**
     * Formats epoch milliseconds in the device's default time zone and locale as year-month-day
     * and 24-hour time, with seconds.
     */
    private String formatTime(long timeInMillis) {
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(c.getTime());
    }

    @Override
    public void onResume() {
        super.onResume();

        // screen is assigned in onViewCreated, and the check guards against the case where that
        // has not yet happened.
        if (screen != null) {
            screen.configureToolbar(true, R.string.systeminfoTitle);
        }
    }

    /**
     * getView is only non-null after onCreateView has returned, so this may be called from
     * onViewCreated or later.
     */
    private void initWidgets() {
        mTxtServerDate = getView().findViewById(R.id.systeminfoServerDate);
        mTxtServerVersion = getView().findViewById(R.id.systeminfoServerVersion);
        mTxtServerBuild = getView().findViewById(R.id.systeminfoServerBuild);
        mTxtServerWebservice = getView().findViewById(R.id.systeminfoServerWebservice);

        mTxtClientAppVersion = getView().findViewById(R.id.systeminfoClientAppVersion);
        mTxtClientAndroidVersion = getView().findViewById(R.id.systeminfoClientAndroidVersion);
        mTxtClientSDKVersion = getView().findViewById(R.id.systeminfoClientSDKVersion);

        btnImprint = getView().findViewById(R.id.btnImprint);
        btnPolicy = getView().findViewById(R.id.btnPolicy);
        btnTerms = getView().findViewById(R.id.btnTerms);

        // BUILD INFOS
        moreInfos = getView().findViewById(R.id.moreInfos);
        otherAppId = getView().findViewById(R.id.otherAppId);
        otherBuildType = getView().findViewById(R.id.otherBuildType);
        otherFlavor = getView().findViewById(R.id.otherFlavor);
        otherTimeInstall = getView().findViewById(R.id.otherTimeInstall);
        otherTimeUpdate = getView().findViewById(R.id.otherTimeUpdate);

        mTxtClientAppVersion.setOnClickListener((View v) -> moreInfos.setVisibility(View.VISIBLE));
        mTxtClientAndroidVersion.setOnClickListener((View v) -> moreInfos.setVisibility(View.VISIBLE));
        mTxtClientSDKVersion.setOnClickListener((View v) -> moreInfos.setVisibility(View.VISIBLE));
    }

    private void openLink(String link) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(i);
    }

    /**
     * A null serverInfo is replaced by placeholder values so that the screen always shows some
     * content.
     */
    public void handleServerInfoReceived(ServerInfo serverInfo) {
        mProgressDialog.dismiss();

        if (serverInfo == null) {
            // Placeholder entries show "?" for build, date and version but use the active server
            // URL from settings, so the links and the webservice row still point at a server.
            serverInfo = new ServerInfo();
            serverInfo.setBuildDate("?");
            serverInfo.setBuildName("?");
            serverInfo.setVersion("?");
            serverInfo.setServerUrl(settingsManager.getActiveServerUrl());
        }

        // The link listeners are rebuilt on every call, so the buttons follow the server URL
        // passed most recently.
        WebURIConstants webURIConstants = new WebURIConstants(getContext(), serverInfo.getServerUrl());

        btnImprint.setOnClickListener((View v) -> openLink(webURIConstants.getURIImprint()));
        btnPolicy.setOnClickListener((View v) -> openLink(webURIConstants.getURIPolicy()));
        btnTerms.setOnClickListener((View v) -> openLink(webURIConstants.getURITerms()));

        String url = serverInfo.getServerUrl() + KNOWLEDGE_PULSE_WS_REST;

        String build = getString(R.string.systeminfoServerBuild, serverInfo.getBuildName());
        String date = getString(R.string.systeminfoServerDate, serverInfo.getBuildDate());
        String versionStr = getString(R.string.systeminfoServerVersion, serverInfo.getVersion());
        String ws = getString(R.string.systeminfoServerWebservice, url);

        mTxtServerBuild.setText(build);
        mTxtServerDate.setText(date);
        mTxtServerVersion.setText(versionStr);
        mTxtServerWebservice.setText(ws);
    }
}
