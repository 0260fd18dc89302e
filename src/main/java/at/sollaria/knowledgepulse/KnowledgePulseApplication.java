/*
 * Sets up process-wide services when the Android application starts, and hands out shared helpers.
 * onCreate installs logging, RxDogTag, crash reporting and Koin, sends otherwise unhandled RxJava
 * errors to a warning log, and then runs initApp. initApp blocks while it loads the deployed skin
 * and the stored auth token. The app manager, web service handler, XML parser and multimedia DAO
 * live in static fields and are built on first request, so every instance of the application
 * shares them. The tracking helper is fetched from Koin once per instance.
 */
package at.sollaria.knowledgepulse;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import at.sollaria.knowledgepulse.architecture.ioc.koin.KoinHelper;
import at.sollaria.knowledgepulse.business.model.domain.AuthToken;
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository;
import at.sollaria.knowledgepulse.dao.impl.MultimediaFileDao;
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao;
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking;
import at.sollaria.knowledgepulse.helpers.CrashHelper;
import at.sollaria.knowledgepulse.helpers.CrashReportingTree;
import at.sollaria.knowledgepulse.helpers.Optional;
import at.sollaria.knowledgepulse.logic.impl.KnowledgePulseAppManagerImpl;
import at.sollaria.knowledgepulse.logic.interfaces.IKnowledgePulseXMLParser;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.parsing.KpXmlParser;
import at.sollaria.knowledgepulse.skinning.neolight.ManagedNeoSkin;
import at.sollaria.knowledgepulse.skinning.neolight.SkinFileManager;
import at.sollaria.knowledgepulse.webservice.impl.WebServiceHandlerImpl;
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler;

import com.uber.rxdogtag.RxDogTag;

import io.reactivex.plugins.RxJavaPlugins;

import org.koin.core.error.KoinAppAlreadyStartedException;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class KnowledgePulseApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getAppContext returns null if it is called before that.
     */
    private static Context appContext;
    private static KnowledgePulseAppManager appMgr;
    private static IKnowledgePulseXMLParser xmlParser;
    private static WebServiceHandler wsHandler;
    private static IMultimediaFileDao multimediaDao;
    private KFoxTracking trackingHelper;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before any code from them is used.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Loads the AsyncTask class here, on the main thread, so its static initialization
            // runs on this thread.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Stored before the rest of the setup so getAppContext already works during it.
        KnowledgePulseApplication.appContext = this;

        // Timber calls from here on are also passed to CrashReportingTree.
        Timber.plant(new CrashReportingTree());

        // Makes RxJava errors report the place where the failing subscription was made.
        RxDogTag.install();
        CrashHelper.initialize(this);
        try{
            KoinHelper.INSTANCE.startKoin(this);
        }catch (Throwable e){
            // Starting Koin a second time in the same process throws this exception; that case is
            // only logged, and any other failure is rethrown.
            if(e instanceof KoinAppAlreadyStartedException){
                Timber.w(e);
            }else{
                throw e;
            }
        }

        // Without this handler, RxJava errors that no subscriber can take would reach the thread's
        // uncaught handler and crash the app; here they are only logged.
        RxJavaPlugins.setErrorHandler(throwable -> {
            Timber.w("Unhandled RxError, caught to prevent app crash (see next log entry)");
            Timber.w(throwable);
        });

        // Runs last so that Koin has started before initApp asks it for components.
        initApp();
    }

    /**
     * Builds the manager once and caches it in a static field, so later calls on any instance get
     * the same object.
     */
    public KnowledgePulseAppManager getKnowledgePulseAppManager() {
        if (KnowledgePulseApplication.appMgr == null) {
            Timber.d("instanciating new KnowledgePulseAppManagerImpl");
            KnowledgePulseApplication.appMgr = new KnowledgePulseAppManagerImpl(this);
        }
        return KnowledgePulseApplication.appMgr;
    }

    public WebServiceHandler getWebServiceHandler() {
        if (KnowledgePulseApplication.wsHandler == null) {
            Timber.d("instanciating new WebServiceHandler");
            KnowledgePulseApplication.wsHandler = new WebServiceHandlerImpl(this);
        }
        return KnowledgePulseApplication.wsHandler;
    }

    public IKnowledgePulseXMLParser getKnowledgePulseXMLParser() {
        if (KnowledgePulseApplication.xmlParser == null) {
            Timber.d("instanciating new KnowledgePulseXMLParser");
            KnowledgePulseApplication.xmlParser = new KpXmlParser();
        }
        return KnowledgePulseApplication.xmlParser;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Both steps block the calling thread, which is the main thread when called from onCreate,
     * until their results arrive. Each step catches its own errors, so a failed skin load does not
     * stop the token load.
     */
    public void initApp(){
        SkinFileManager skinFileManager = KoinJavaComponent.get(SkinFileManager.class);
        try{
            // blockingGet waits for the skin; any error lands in the catch below, and startup goes
            // on.
            ManagedNeoSkin skin = skinFileManager.handleOnAppInit().blockingGet();
            Timber.i("Skin loaded: %s", skin.getSkinColors().getId());
        }catch (Exception e){
            Timber.e(e, "Error loading deployed skin");
        }
        AuthTokenRepository authTokenRepository = KoinJavaComponent.get(AuthTokenRepository.class);
        try{
            Timber.i("Loading authToken during startup");
            Optional<AuthToken> authTokenOptional = authTokenRepository.getAuthToken().blockingGet();
            AuthToken authToken = authTokenOptional.getOrNull();
            // getOrNull yields null when no token is stored, and then nothing is written to the
            // crash report.
            if(authToken != null) {
                // Records the token's server name under the key serverUrl in crash reports.
                CrashHelper.getInstance().optionalWrite("serverUrl",authToken.getServerName());
                Timber.i("authToken expiration date: %s", authToken.getExpirationDate());
            }
        }catch (Exception e){
            Timber.e(e, "Error loading authToken");
        }
    }

    /**
     * Like the other getters, this builds one DAO on first use and keeps it in a static field.
     */
    public IMultimediaFileDao getMultimediaDao() {
        if(KnowledgePulseApplication.multimediaDao == null) {
            Timber.d("instanciating new MultimediaDAO");
            KnowledgePulseApplication.multimediaDao = new MultimediaFileDao(this);
        }

        return KnowledgePulseApplication.multimediaDao;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Unlike the static getters, this cache belongs to the instance, and the helper comes from
     * Koin instead of a constructor.
     */
    public KFoxTracking getTracking(){
        if(trackingHelper == null){
            trackingHelper = KoinJavaComponent.get(KFoxTracking.class);
        }
        return trackingHelper;
    }
}
