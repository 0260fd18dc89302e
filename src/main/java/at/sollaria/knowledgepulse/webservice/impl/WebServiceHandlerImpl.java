/*
 * Builds REST request URIs for the KnowledgePulse server and runs course, card, feedback,
 * multimedia, category and search requests through WSGetRequestImpl, handing the XML or JSON
 * answers to the app's parsers. Every request URI comes from the static createUri, which joins the
 * server URL, a service base path and a method path, then a query that starts with four client
 * values (device, OS version, client version, locale) kept in static fields. Those static fields
 * are filled only by the constructor, so building an instance must come before any createUri call,
 * including the static search-query helpers. The constructor also installs a process-wide TLS
 * socket factory built from certificates bundled in the app's assets.
 */
package at.sollaria.knowledgepulse.webservice.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Category;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.KPInternalSearchEngine;
import at.sollaria.knowledgepulse.common.SearchEngine;
import at.sollaria.knowledgepulse.common.SearchEntry;
import at.sollaria.knowledgepulse.logic.interfaces.IKnowledgePulseXMLParser;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.parsing.KpJsonParser;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.exception.KPUnspecifiedServerErrorException;
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler;
import at.sollaria.knowledgepulse.webservice.requests.impl.WSGetRequestImpl;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Holds no per-request state; each call builds a fresh parameter list and a new WSGetRequestImpl,
 * so the only shared state is the four static client values and the default SSL socket factory.
 */
public class WebServiceHandlerImpl implements WebServiceHandler {

    /**
     * Only asset files ending in this suffix are loaded as certificates; the suffix is also cut
     * off to form the key store alias.
     */
    private static final String FILE_EXTENSION_CRT = ".crt";
    /**
     * Appended to the server URL for WebServiceType.Client; method paths such as "courses/new"
     * follow directly after the trailing slash.
     */
    private static final String PATH_CLIENT_WS = "/KnowledgePulse/ws/rest/client/3.0/";
    private static final String PATH_MULTIMEDIA_WS = "/KnowledgePulse/ws/rest/multimedia/3.0/";
    /**
     * Static and shared by every instance; until a constructor runs they stay null and
     * String.format writes them into each query as the text "null".
     */
    private static String device, osVersion, clientVersion, deviceLanguage;
    private final SettingsManager settingsManager;
    private final KnowledgePulseAppManager appMgr;
    private final IKnowledgePulseXMLParser kpXmlParser;
    private final Context context;

    /**
     * The order matters: the client values are set before any URI can be built, and
     * createSSLContext replaces the default HttpsURLConnection socket factory each time an
     * instance is constructed.
     */
    public WebServiceHandlerImpl(Context context) {
        this.context = context;
        this.appMgr = ((KnowledgePulseApplication) context.getApplicationContext()).getKnowledgePulseAppManager();
        settingsManager = KoinJavaComponent.get(SettingsManager.class);

        kpXmlParser = ((KnowledgePulseApplication) context.getApplicationContext()).getKnowledgePulseXMLParser();
        if (settingsManager.getUserId() == 0) {
            fixFallbackServerUri(context);
        } else {
            fixFallbackServerUri(context);
        }
        initClientLoggingValues(context);
        createSSLContext();
    }

    /**
     * Produces the course search query as a string, e.g. course id 7 gives
     * ".../client/3.0/search/course?device=...&deviceLang=...&type=json&courseId=7&q=", with the
     * empty "q" value encoded last; returns null when createUri fails.
     */
    public static String getQueryForCourseSearchEngine(String serverURI, Long m_KnowledgePusleCourseID) {
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>("type", "json"));
        params.add(new AbstractMap.SimpleEntry<String, String>("courseId", m_KnowledgePusleCourseID.toString()));
        params.add(new AbstractMap.SimpleEntry<String, String>("q", ""));
        URI resultURI = createUri(serverURI, WebServiceType.Client, WSParameterMethods.WS_SEARCHCOURSE, params);
        return resultURI != null ? resultURI.toString() : null;
    }

    /**
     * Same shape as the course search query but without a course id, so the string ends in
     * "&type=json&q=".
     */
    public static String getQueryForSubscribedCoursesSearchEngine(String serverURI) {

        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>("type", "json"));
        params.add(new AbstractMap.SimpleEntry<String, String>("q", ""));
        URI resultURI = createUri(serverURI, WebServiceType.Client, WSParameterMethods.WS_SEARCHSUBSCRIBED, params);
        return resultURI != null ? resultURI.toString() : null;
    }

    /**
     * Returns null instead of throwing when building fails; any exception, such as a null
     * parameter value reaching URLEncoder or a URISyntaxException, is logged and swallowed, so
     * callers receive null.
     */
    protected static URI createUri(String serverUrl, WebServiceType type, String method, List<Map.Entry<String, String>> params) {
        //TODO: clean!!! understand WSRequests/Encode WS params

        switch (type) {
            case Client:
                serverUrl += PATH_CLIENT_WS;
                break;
            // Multimedia falls into the empty default branch after appending its path, so it ends
            // up with its own base path just like Client.
            case Multimedia:
                serverUrl += PATH_MULTIMEDIA_WS;
            default:
                //do nothing
        }
        // The method string is appended as-is, without encoding, so a formatted path like
        // "users/42/categories" keeps its slashes.
        serverUrl += method;

        // starting values
        String query = String.format("?device=%s&osVersion=%s&clientVersion=%s&deviceLang=%s",
                device,
                osVersion,
                clientVersion,
                deviceLanguage);

        // Example: serverUrl "S", Client, "ping", no params gives
        // "S/KnowledgePulse/ws/rest/client/3.0/ping?device=Android&osVersion=...&clientVersion=...&deviceLang=...".
        URI resultURI = null;
        try {
            // append all parameters
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> param : params) {
                    // Only the value is URL-encoded in UTF-8; keys are used verbatim, and a
                    // repeated key (as for multimedia ids) yields one "key=value" pair per entry
                    // in list order.
                    String transformed = param.getKey() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
                    // The base query is always longer than one character, so every parameter is
                    // joined with "&" after the four client values.
                    if (query.length() > 1) {
                        query += "&" + transformed;
                    } else {
                        query += transformed;
                    }
                }
            }

            serverUrl += query;
            resultURI = new URI(serverUrl);
            Timber.d("generated following URI: %s", serverUrl);
        } catch (Exception e) {
            Timber.e(e, "error creating URI");
        }
        return resultURI;
    }

    /**
     * Reads the stored active server URL and logs a warning naming the default resource when it is
     * empty; it writes no setting.
     */
    private void fixFallbackServerUri(Context context) {
        if (settingsManager.getActiveServerUrl().equals("")) {
            Timber.w("No active ServerUrl set! Setting to default %s", context.getString(R.string.default_server_uri));
        }
    }

    /**
     * The three values before the package lookup are always set; if the package lookup throws
     * NameNotFoundException, clientVersion keeps its previous static value, which is null on first
     * use.
     */
    private void initClientLoggingValues(Context context) {
        try {
            device = "Android";
            osVersion = Build.VERSION.RELEASE;
            deviceLanguage = Locale.getDefault().toString();
            PackageInfo pInfo;
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an in-memory key store that contains only the certificates found under
     * assets/certificates and makes it the trust source for all HttpsURLConnection instances
     * opened afterwards in the process.
     */
    private void createSSLContext() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            AssetManager assetManager = KnowledgePulseApplication.getAppContext().getAssets();

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null stream and null password creates an empty store, so the platform's
            // default CAs are not part of it.
            keyStore.load(null, null);

            String[] certFiles = assetManager.list("certificates");
            // Files without the ".crt" suffix are skipped; a file that fails to open or parse is
            // logged and skipped, so one bad certificate does not stop the others from loading.
            for (String certFile : certFiles) {
                if (certFile.endsWith(FILE_EXTENSION_CRT)) {
                    try (InputStream caInput = new BufferedInputStream(assetManager.open("certificates/" + certFile))) {
                        // The alias is the file name minus the suffix, e.g. "root.crt" becomes the
                        // alias "root"; two files with the same alias would leave the later one in
                        // the store.
                        String alias = certFile.substring(0, certFile.length() - FILE_EXTENSION_CRT.length());
                        keyStore.setCertificateEntry(alias, cf.generateCertificate(caInput));
                    } catch (Exception e) {
                        Timber.w("Certificate caused an error: %s", certFile);
                        Timber.w(e);
                    }
                }
            }

            //USE OUR CUSTOM TRUSTSTORE
            TrustManager[] trustManagers = new TrustManager[]{new KeyStoreBackedUpTrustManager(keyStore)};

            // context.init with null key managers means no client certificate is offered; only
            // server validation is customised.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            // Any setup failure is only printed, leaving the previous default socket factory in
            // place.
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated
    public boolean ping() {
        // Falls back to the default_server_uri string resource when no active server URL is
        // stored.
        String serverUrl = settingsManager.getActiveServerUrl();
        if(!settingsManager.getActiveServerUrl().equals("")) {
            serverUrl = settingsManager.getActiveServerUrl();
        } else {
            // USE DEFAULT IF NONE GIVEN
            serverUrl = context.getString(R.string.default_server_uri);
        }
        return ping(serverUrl);
    }

    /**
     * Sends an unauthenticated ping and returns true only when the response passes checkError; any
     * KPBaseException from the request or the check turns into false, while other runtime
     * exceptions still propagate.
     */
    @Override
    @Deprecated
    public boolean ping(String serverUrl) {
        try {
            URI uri = createUri(serverUrl, WebServiceType.Client, WSParameterMethods.WS_PING, null);
            WSRequest wsRequest = new WSGetRequestImpl(uri,
                    appMgr,
                    WSRequest.ResponseFormat.XML);

            String xml = wsRequest.executeWithoutAuth();
            kpXmlParser.checkError(xml);
            return true;
        } catch (KPBaseException e) { }
        return false;
    }

    @Override
    @Deprecated
    public Collection<Course> getAvailableCourses(Long groupId, boolean includeDescriptions, boolean includeMultimedia, boolean includeVideo, boolean includeFillIn, boolean includeOrderPossibility) throws KPBaseException {

        // groupId must be non-null because toString is called on it; all six parameters are always
        // sent, with booleans as "true" or "false".
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>(WSParameterNames.PARAM_GROUPID, groupId.toString()));
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WSParameterNames.PARAM_INCLUDEDESCRIPTIONS,
                Boolean.toString(includeDescriptions)));
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WSParameterNames.PARAM_INCLUDEMULTIMEDIA,
                Boolean.toString(includeMultimedia)));
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WSParameterNames.PARAM_INCLUDEVIDEO,
                Boolean.toString(includeVideo)));
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WSParameterNames.PARAM_COURSE_FILLIN,
                Boolean.toString(includeFillIn)));
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WSParameterNames.PARAM_COURSE_ORDER,
                Boolean.toString(includeOrderPossibility)));
        URI uri = createUri(settingsManager.getActiveServerUrl(), WebServiceType.Client, WSParameterMethods.WS_GETAVAILABLECOURSES, params);
        WSRequest wsRequest = new WSGetRequestImpl(uri,
                appMgr,
                WSRequest.ResponseFormat.XML);

        // execute is the authenticated request variant, unlike executeWithoutAuth used for ping
        // and external search.
        String answerXml = wsRequest.execute();   //NOTE: xml as a string
        Collection<Course> courses = kpXmlParser.parseAvailableCourses(answerXml);
        return courses;
    }

    @Override
    public Map<Long, String> getMultimediaServletUrls(Collection<Long> multimediaIds, Integer width, Integer pollCount,
                                                      Boolean fuzzy) throws KPBaseException {
        // multimediaIds must be non-null; its size is logged here and later passed to the parser.
        Timber.d("getMultimediaServletUrls[" + multimediaIds.size() + "]");
        List<Map.Entry<String, String>> params = new ArrayList<>();
        // optional parameters
        if (width != null) {
            params.add(new AbstractMap.SimpleEntry<String, String>(
                    WSParameterNames.PARAM_MULTIMEDIA_WIDTH,
                    width.toString()));
        }
        if (fuzzy != null) {
            params.add(new AbstractMap.SimpleEntry<String, String>(
                    WSParameterNames.PARAM_MULTIMEDIA_FUZZY,
                    fuzzy.toString()));
        }

        // never include base64
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WSParameterNames.PARAM_MULTIMEDIA_INCLUDEBASE64,
                "false"));

        // append multimediaIds to parameter list
        for (Long id : multimediaIds) {
            // Each id becomes its own "multimediaIds" pair, e.g. ids [5, 7] add
            // "&multimediaIds=5&multimediaIds=7" to the query.
            params.add(new AbstractMap.SimpleEntry<String, String>(
                    WSParameterNames.PARAM_MULTIMEDIA_IDS,
                    id.toString()));
        }
        URI uri = createUri(settingsManager.getActiveServerUrl(),
                WebServiceType.Multimedia,
                WSParameterMethods.WS_GETMULTIMEDIAS,
                params);

        WSRequest wsRequest = new WSGetRequestImpl(uri,
                appMgr,
                WSRequest.ResponseFormat.XML);

        String answerString = wsRequest.execute();
        // Server error responses are raised by checkError before parsing is attempted.
        kpXmlParser.checkError(answerString);
        try {
            return this.convertToLongMap(kpXmlParser.parseMultimediaServletUrls(answerString, multimediaIds.size()));
        }catch (Exception e){
            throw new KPUnspecifiedServerErrorException("failed parsing MultimediaLinks (servletUrls)");
        }
    }

    /**
     * Converts parser keys to long ids; a key that is not a valid long is logged and dropped, e.g.
     * {"12":"u1","x":"u2"} becomes {12:"u1"}, and an empty input yields an empty map.
     */
    private Map<Long, String> convertToLongMap(Map<String, String> stringLongHashMap){
        Map<Long, String > longMap = new HashMap<Long, String>(stringLongHashMap.size());
        ArrayList<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(stringLongHashMap.entrySet());
        for (int entryIndex = 0; entryIndex < entries.size(); entryIndex++) {
            Map.Entry<String, String> stringEntry = entries.get(entryIndex);
            String stringId = stringEntry.getKey();
            String url = stringEntry.getValue();
            try {
                // Keys such as "012" and "12" both parse to 12, so the later entry in the map's
                // iteration order overwrites the earlier one.
                long multimediaId = Long.parseLong(stringId);
                longMap.put(multimediaId, url);
            } catch (Exception parseLongException) {
                Timber.w(parseLongException);
            }
        }
        return longMap;
    }

    /**
     * Returns null, not an empty list, when the JSON cannot be parsed; request and format errors
     * from processJSONRequest still propagate as KPBaseException.
     */
    @Override
    public List<SearchEntry> performSearchRequest(SearchEngine engine, String searchQuery) throws KPBaseException {
        try {
            String searchResults = processJSONRequest(engine, engine.getQueryStringForSearchPhrase(searchQuery));
            List<SearchEntry> list = null;
            list = KpJsonParser.parseSearchEntryList(searchResults, engine);
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches JSON from a search URL and returns only the part from the first '{' to the last '}',
     * throwing KPUnspecifiedServerErrorException for an unparseable URL or a body without braces.
     */
    public String processJSONRequest(SearchEngine searchEngine, String url) throws KPBaseException {
        URI uri = null;
        // A malformed URL is reported as an unspecified server error.
        try {
            uri = new URI(url);
        } catch (Exception exception) {
            throw new KPUnspecifiedServerErrorException("Invalid search URL: " + url);
        }
        String result = null;
        // Only the app's own search engine sends an authenticated request; any other engine's URL
        // is fetched without credentials.
        if (searchEngine instanceof KPInternalSearchEngine) {
            WSRequest wsRequest = new WSGetRequestImpl(uri,
                    appMgr,
                    WSRequest.ResponseFormat.JSON);
            result = wsRequest.execute();    //NOTE: json as a string
        } else {
            WSRequest wsRequest = new WSGetRequestImpl(uri,
                    appMgr,
                    WSRequest.ResponseFormat.JSON);
            result = wsRequest.executeWithoutAuth();    //NOTE: json as a string
        }
        // Example: a body "cb({\"a\":1});" gives startIndex 3 and endIndex 11, so the result is
        // "{\"a\":1}"; no '}' makes endIndex 0 and triggers the exception.
        int startIndex = result.indexOf('{');
        int endIndex = result.lastIndexOf('}') + 1;
        if (startIndex != -1 && endIndex != 0) {
            result = result.substring(startIndex, endIndex);
        } else {
            throw new KPUnspecifiedServerErrorException("Invalid response format. Expected JSON response.");
        }
        return result;
    }

    @Override
    @Deprecated
    public Card getCardById(Long cardId) throws KPBaseException {

        // cardId must be non-null; the card is parsed straight from the authenticated XML
        // response.
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>(WSParameterNames.PARAM_CARDID, cardId.toString()));
        URI uri = createUri(settingsManager.getActiveServerUrl(), WebServiceType.Client, WSParameterMethods.WS_GETCARDBYID, params);
        WSRequest wsRequest = new WSGetRequestImpl(uri,
                appMgr,
                WSRequest.ResponseFormat.XML);
        String xmlString = wsRequest.execute();    //NOTE: xml as a string

        Card card = kpXmlParser.parseCard(xmlString);
        return card;
    }

    @Override
    @Deprecated
    public String sendUserFeedback(String serverUrl, Long cardId, int category, String comment, long timeStamp)  throws KPBaseException {
        // Posts feedback to the caller's serverUrl rather than the active one; category and
        // timestamp are sent as decimal strings and the comment is URL-encoded by createUri.
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>(WSParameterNames.PARAM_CARDID, cardId.toString()));
        params.add(new AbstractMap.SimpleEntry<String, String>(WSParameterNames.PARAM_CATEGORY, Integer.valueOf(category).toString()));
        params.add(new AbstractMap.SimpleEntry<String, String>(WSParameterNames.PARAM_COMMENT, comment));
        params.add(new AbstractMap.SimpleEntry<String, String>(WSParameterNames.PARAM_TIMESTAMP, Long.valueOf(timeStamp).toString()));
        URI uri = createUri(serverUrl, WebServiceType.Client, WSParameterMethods.WS_USERFEEDBACK, params);
        WSRequest wsRequest = new WSGetRequestImpl(uri,
                appMgr,
                WSRequest.ResponseFormat.XML);

        String answerString = wsRequest.execute();    //NOTE: xml as a string

        kpXmlParser.checkError(answerString);
        // Returns the raw response XML once checkError has accepted it.
        return answerString;
    }

    @Override
    public Collection<Course> getNewCourses(String serverUrl, long timeStamp, boolean includeFillIn, boolean includeOrderPossibility) throws KPBaseException {

        // Uses the caller's serverUrl, and parses the result with the same parser as the
        // available-courses request.
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WebServiceHandlerImpl.WSParameterNames.PARAM_TIMESTAMP,
                Long.toString(timeStamp)));
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WebServiceHandlerImpl.WSParameterNames.PARAM_COURSE_FILLIN,
                Boolean.toString(includeFillIn)));
        params.add(new AbstractMap.SimpleEntry<String, String>(
                WebServiceHandlerImpl.WSParameterNames.PARAM_COURSE_ORDER,
                Boolean.toString(includeOrderPossibility)));

        URI uri = createUri(serverUrl, WebServiceType.Client, WSParameterMethods.WS_GETNEWCOURSES, params);
        WSRequest wsRequest = new WSGetRequestImpl(uri,
                appMgr,
                WSRequest.ResponseFormat.XML);

        String xmlString = wsRequest.execute();   //NOTE: xml as a string
        Collection<Course> courses = kpXmlParser.parseAvailableCourses(xmlString);
        return courses;
    }

    /**
     * Returns true whenever the request and checkError succeed; a failure is reported only by the
     * thrown KPBaseException, never by false.
     */
    @Override
    public boolean repeatCourse(Course course) throws KPBaseException {
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>(WSParameterNames.PARAM_COURSEID,
                course.getId().toString()));
        URI uri = createUri(settingsManager.getActiveServerUrl(), WebServiceType.Client, WSParameterMethods.WS_REPEAT_COURSE, params);
        WSRequest wsRequest = new WSGetRequestImpl(uri, appMgr, WSRequest.ResponseFormat.XML);
        String answerString = wsRequest.execute(); //NOTE: xml as string
        kpXmlParser.checkError(answerString);
        return true;
    }

    @Override
    @Deprecated
    public List<Category> getCategoriesForUser() throws KPBaseException {
        // The user id is formatted into the path with Locale.ENGLISH, e.g. id 42 gives
        // "users/42/categories"; no extra parameters are sent beyond the four client values.
        URI uri = createUri(settingsManager.getActiveServerUrl(), WebServiceType.Client,
                String.format(Locale.ENGLISH, WSParameterMethods.WS_CATEGORIES, settingsManager.getUserId()),
                null);
        WSRequest wsRequest = new WSGetRequestImpl(uri, appMgr, WSRequest.ResponseFormat.JSON);
        String jsonString = wsRequest.execute();
        try {
            return KpJsonParser.parseCategories(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON parse failure yields an empty list instead of an exception.
            return new ArrayList<>();
        }
    }

    /**
     * [FOR INTERNAL USE ONLY]
     * Use to build the URL for the REST WS HTTP request.
     *
     * Never use this outside of the WebservService layer!
     */
    public enum WebServiceType {
        /**
         * Client selects PATH_CLIENT_WS and Multimedia selects PATH_MULTIMEDIA_WS in createUri.
         */
        Client, Multimedia
    }

    /**
     * Query parameter keys used as-is by createUri; they are not encoded, so each must already be
     * URL-safe.
     */
    public static class WSParameterNames {
        // general
        public static final String PARAM_TIMESTAMP = "timestamp";

        //user
        public static final String PARAM_GROUPID = "groupId";
        public static final String PARAM_CARDID = "cardId";
        public static final String PARAM_CATEGORY = "category";
        public static final String PARAM_COMMENT = "comment";

        //courses
        @Deprecated
        public static final String PARAM_INCLUDEDESCRIPTIONS = "includeDescriptions";
        public static final String PARAM_INCLUDEVIDEO = "includeVideo";
        public static final String PARAM_INCLUDEMULTIMEDIA = "includeMultimedia";
        public static final String PARAM_COURSEID = "courseId";
        public static final String PARAM_COURSE_FILLIN = "includeFillIn";
        public static final String PARAM_COURSE_ORDER = "includeOrder";

        //multimedia
        public static final String PARAM_MULTIMEDIA_IDS = "multimediaIds";
        public static final String PARAM_MULTIMEDIA_WIDTH = "width";
        public static final String PARAM_MULTIMEDIA_FUZZY = "fuzzy";
        public static final String PARAM_MULTIMEDIA_INCLUDEBASE64 = "includeBase64";

    }

    /**
     * Method paths relative to the service base path; WS_CATEGORIES is a format pattern that needs
     * the user id filled in before use.
     */
    private static class WSParameterMethods {
        //TODO: This is a good example, that this parameter "mangling" should be put into the WebService Layer

        @Deprecated
        private static final String WS_PING = "ping";
        private static final String WS_GETAVAILABLECOURSES = "courses/available";
        private static final String WS_GETNEWCOURSES = "courses/new";
        public static final String WS_REPEAT_COURSE = "courses/repeat";
        private static final String WS_USERFEEDBACK = "feedback/create";
        private static final String WS_GETCARDBYID = "cards/get";
        private static final String WS_SEARCHCOURSE = "search/course";
        private static final String WS_SEARCHSUBSCRIBED = "search/subscribed";
        private static final String WS_CATEGORIES = "users/%s/categories";

        // multimedia
        public static final String WS_GETMULTIMEDIAS = "multimedias";
    }

}
