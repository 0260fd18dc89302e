/*
 * Runs one HTTP request over a URLConnection built by a subclass and turns the reply into either a
 * complete string or a stream fed to an XmlPullParser. Each public execute method asks the
 * matching abstract factory for a connection and returns null if none is given. Otherwise it
 * passes the connection to getResponse or loadResponseToParser, in some cases after setting the
 * x-auth-token header. Both paths map HTTP status codes and I/O failures to KP exceptions. A
 * string call disconnects before returning, whereas a parser call leaves the connection open until
 * the caller invokes finished() on the returned listener.
 */
package at.sollaria.knowledgepulse.webservice.requests.impl;

import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.helpers.Base64;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.webservice.exception.KPAuthorizationFailureException;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.exception.KPNetworkCommunicationException;
import at.sollaria.knowledgepulse.webservice.exception.KPObjectNotFoundErrorException;
import at.sollaria.knowledgepulse.webservice.exception.KPResourceConflictedException;
import at.sollaria.knowledgepulse.webservice.exception.KPTrustFailureException;
import at.sollaria.knowledgepulse.webservice.impl.AuthTokenHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.SSLException;

import org.koin.java.KoinJavaComponent;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

/**
 * This class executes HTTP-GET/-POST-requests, manages authentication by sending the AuthToken
 * header and handles the returned response.
 *
 * For this, subclasses have to implement various methods getting the executable requests depending
 * on which handler is used.
 */
public abstract class AbstractMethodWSRequest {
    /**
     * Threshold for the URL length warning in getResponse.
     */
    private static final int SAFE_URL_LENGTH = 808;

    protected SettingsManager settingsManager;

    public AbstractMethodWSRequest() {
        // Resolved from the Koin container, so Koin must be started before any subclass is
        // constructed. The auth token is read from this manager on each authenticated call.
        settingsManager = KoinJavaComponent.get(SettingsManager.class);
    }

    /**
     * Executes a HTTP GET request without authentication and handles the returned response.
     *
     * @param requestURI URI to GET
     * @return JSON-formatted ServerAnswer
     * @throws KPBaseException if any error occurs
     */
    public String executeGETWithoutAuthentication(URI requestURI, KnowledgePulseAppManager appMgr) throws KPBaseException {
        URLConnection urlConnection = getUrlConnection(requestURI);

        // A null connection from the subclass factory yields a null result instead of an
        // exception, so callers must handle null.
        if (urlConnection != null) {
            return executeRequest(urlConnection, appMgr);
        }

        return null;
    }

    public String executePOSTWithoutAuthentication(URI requestURI, KnowledgePulseAppManager appMgr, String jsonCallback, String requestMethod) throws KPBaseException {
        URLConnection urlConnection = getUrlConnectionForPOST(requestURI, jsonCallback, requestMethod);

        if (urlConnection != null) {
            return executeRequest(urlConnection, appMgr);
        }

        return null;
    }

    public String executePUTWithoutAuthentication(URI requestURI, KnowledgePulseAppManager appMgr, String jsonCallback, String requestMethod) throws KPBaseException {
        URLConnection urlConnection = getUrlConnectionForPUT(requestURI, jsonCallback, requestMethod);

        if (urlConnection != null) {
            return executeRequest(urlConnection, appMgr);
        }

        return null;
    }

    public String executeDELETEWithoutAuthentication(URI requestURI, KnowledgePulseAppManager appMgr) throws KPBaseException {
        URLConnection urlConnection = getUrlConnectionForDELETE(requestURI);

        if (urlConnection != null) {
            return executeRequest(urlConnection, appMgr);
        }

        return null;
    }

    /**
     * Executes a HTTP GET request, manages authentication by sending the AuthToken header and
     * handles the returned response.
     *
     * @param requestURI URI to GET
     * @return JSON-formatted ServerAnswer
     * @throws KPBaseException if any error occurs
     */
    public String executeGETWithAuthToken(URI requestURI, KnowledgePulseAppManager appMgr) throws KPBaseException {
        // Uses the same connection factory as the unauthenticated GET; the only difference is the
        // header added by executeRequestWithAuthToken.
        URLConnection urlConnection = getUrlConnection(requestURI);

        if (urlConnection != null) {
            return executeRequestWithAuthToken(urlConnection, appMgr);
        }

        return null;
    }

    public String executePOSTWithAuthToken(URI requestURI, KnowledgePulseAppManager appMgr, String jsonCallback, String requestMethod) throws KPBaseException {
        // Unlike GET and DELETE, this path adds no x-auth-token header here and calls plain
        // executeRequest, so any token header must come from getUrlConnectionForPOSTWithAuthToken.
        URLConnection urlConnection = getUrlConnectionForPOSTWithAuthToken(requestURI, jsonCallback, requestMethod);

        if (urlConnection != null) {
            return executeRequest(urlConnection, appMgr);
        }

        return null;
    }

    public String executePUTWithAuthToken(URI requestURI, KnowledgePulseAppManager appMgr, String jsonCallback, String requestMethod) throws KPBaseException {
        // As with POST, any token header must be set by getUrlConnectionForPUTWithAuthToken, since
        // executeRequest adds none.
        URLConnection urlConnection = getUrlConnectionForPUTWithAuthToken(requestURI, jsonCallback, requestMethod);

        if (urlConnection != null) {
            return executeRequest(urlConnection, appMgr);
        }

        return null;
    }

    public String executeDELETEWithAuthToken(URI requestURI, KnowledgePulseAppManager appMgr) throws KPBaseException {
        URLConnection urlConnection = getUrlConnectionForDELETEWithAuthToken(requestURI);

        if (urlConnection != null) {
            // The connection comes from the WithAuthToken factory, and executeRequestWithAuthToken
            // then sets the x-auth-token header on it.
            return executeRequestWithAuthToken(urlConnection, appMgr);
        }

        return null;
    }

    /**
     * Executes a HTTP GET request without authentication and loads the returned response into
     * the given parser.
     *
     * @param requestURI URI to GET
     * @return listener to call once parsing is finished
     * @throws KPBaseException if any error occurs
     */
    public WSCallFinishedListener executeGETWithoutAuthentication(URI requestURI, KnowledgePulseAppManager appMgr, XmlPullParser parser) throws KPBaseException {
        URLConnection urlConnection = getUrlConnection(requestURI);

        if (urlConnection != null) {
            // The returned listener holds the still-open connection; the caller must call
            // finished() after parsing, since this class does not disconnect it otherwise.
            return executeRequest(urlConnection, appMgr, parser);
        }

        return null;
    }

    public WSCallFinishedListener executeGETWithAuthToken(URI requestURI, KnowledgePulseAppManager appMgr, XmlPullParser parser) throws KPBaseException {
        URLConnection urlConnection = getUrlConnection(requestURI);

        if (urlConnection != null) {
            return executeRequestWithAuthToken(urlConnection, appMgr, parser);
        }

        return null;
    }

    /**
     * May return null; every caller treats null as no request and returns null.
     */
    protected abstract URLConnection getUrlConnection(URI requestURI);

    protected abstract URLConnection getUrlConnectionForPOST(URI requestURI, String jsonCallback, String requestMethod) throws KPBaseException;

    protected abstract URLConnection getUrlConnectionForPUT(URI requestURI, String jsonCallback, String requestMethod) throws KPBaseException;

    protected abstract URLConnection getUrlConnectionForDELETE(URI requestURI) throws KPBaseException;

    protected abstract URLConnection getUrlConnectionForPOSTWithAuthToken(URI requestURI, String jsonCallback, String requestMethod) throws KPBaseException;

    protected abstract URLConnection getUrlConnectionForPUTWithAuthToken(URI requestURI, String jsonCallback, String requestMethod) throws KPBaseException;

    protected abstract URLConnection getUrlConnectionForDELETEWithAuthToken(URI requestURI) throws KPBaseException;

    /**
     * Disconnects the given connection
     *
     * @param uc URLConnection to disconnect
     */
    protected abstract void disconnect(URLConnection uc);

    /**
     * Called both after a successful read and inside the IOException handlers, where it classifies
     * the failure.
     */
    protected abstract int getResponseCode(URLConnection uc) throws IOException;

    /**
     * Read only for a 400 reply; its text becomes the result when it contains errorCode.
     */
    protected abstract String getErrorMessage(URLConnection uc) throws IOException;

    /**
     * execute a URLConnection that has already been set with an appropriate request method (e.g. POST)
     */
    protected String executeRequest(URLConnection urlConnection, KnowledgePulseAppManager appMgr) throws KPBaseException {
        // getResponse has already read the body and disconnected. The whole body is then logged at
        // debug level, including image data as Base64.
        String res = getResponse(urlConnection, appMgr);
        Timber.d("Received result: %s", res);
        return res;
    }

    protected WSCallFinishedListener executeRequestWithAuthToken(URLConnection urlConnection, KnowledgePulseAppManager appMgr, XmlPullParser parser) throws KPBaseException {
        //set AuthToken header
        urlConnection.setRequestProperty("x-auth-token", getEncodedAuthToken());

        return loadResponseToParser(urlConnection, appMgr, parser);
    }

    /**
     * execute a URLConnection that has already been set with an appropriate request method (e.g. POST)
     */
    protected WSCallFinishedListener executeRequest(URLConnection urlConnection, KnowledgePulseAppManager appMgr, XmlPullParser parser) throws KPBaseException {
        return loadResponseToParser(urlConnection, appMgr, parser);
    }

    protected String getEncodedAuthToken(){
        // Reads the stored token on every call, so a token changed in settings applies to the next
        // request; the encoding itself is left to AuthTokenHelper.
        return AuthTokenHelper.Companion.getEncodedAuthToken(settingsManager.getAuthToken());
    }

    /**
     * execute a URLConnection by using the Auth-Token header to authenticate over the WS
     */
    protected String executeRequestWithAuthToken(URLConnection urlConnection, KnowledgePulseAppManager appMgr) throws KPBaseException {

        //set AuthToken header
        urlConnection.setRequestProperty("x-auth-token", getEncodedAuthToken());

        // getResponse opens the connection via getInputStream, which is why the header is set just
        // above and not afterwards.
        String res = getResponse(urlConnection, appMgr);
        Timber.d("Received result: "+res);
        return res;
    }

    /**
     * Parses a cookie String into its name and value.
     *
     * @param rawCookie a raw cookie string
     */
    private Map.Entry<String,String> parseRawCookie(String rawCookie) {
        Timber.d("parsing cookie: %s" , rawCookie);
        String[] splitAtFirstSemicolon = rawCookie.split(";");
        String trimmedCookieStringWithoutPath = splitAtFirstSemicolon[0];
        String[] splitNowAtFirstEqualSymbol = trimmedCookieStringWithoutPath.split("=");

        if (splitNowAtFirstEqualSymbol.length != 2)
            return null;

        String cookieAttributeName = splitNowAtFirstEqualSymbol[0].trim();
        String cookieAttributeValue = splitNowAtFirstEqualSymbol[1].trim();

        return new AbstractMap.SimpleEntry<>(cookieAttributeName, cookieAttributeValue);
    }

    /**
     * Logs a detected redirection.
     *
     * @param loginAuthProviderServletUrlString the location the request was redirected to.
     */
    private void reactToRedirection(String loginAuthProviderServletUrlString){
        Timber.d("detected redirect to: %s", loginAuthProviderServletUrlString);
    }

    /**
     * Routine checking the URL-length and sending the actual request
     */
    private String getResponse(URLConnection uc, KnowledgePulseAppManager appMgr) throws KPAuthorizationFailureException, KPNetworkCommunicationException, KPTrustFailureException, KPObjectNotFoundErrorException, KPResourceConflictedException {
        // Measured on the full URL including the query string. Exceeding SAFE_URL_LENGTH only logs
        // an error and the request is still sent.
        int urlLength =uc.getURL().toString().length();
        if (urlLength>SAFE_URL_LENGTH){
            Timber.e("getResponse: URL is longer than "+SAFE_URL_LENGTH+" SAFE_URL_LENGTH: "+urlLength);
        }
        try {
            // The body is read before the status code is checked, so it is fully consumed even
            // when a 401 later throws.
            InputStream in = uc.getInputStream();
            // getResponseString picks Base64 or plain text from the Content-Type.
            String res = getResponseString(in, uc.getContentType());
            in.close();

            //HTTP error status handling
            int responseCode = getResponseCode(uc);
            // Redirect codes are only logged with their Location header; the body already read is
            // still returned.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String redirectionValue = uc.getHeaderField("Location");
                reactToRedirection(redirectionValue);
            } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new KPAuthorizationFailureException("");
            } else if (responseCode == HttpURLConnection.HTTP_CREATED) {
                // 201 and 204 are only logged. Like any status not listed, they fall through to
                // return the body, which for an empty body is the empty string.
                Timber.d("SC_CREATED: res=" + res + "; location=" + uc.getHeaderField("Location"));
            } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                Timber.d("SC_NO_CONTENT. Successfully executed request.");
            }

            return res;
        } catch (SSLException e) {
            Timber.w("SSL Error when executeRequest(URI)");
            throw new KPTrustFailureException();
        } catch (IOException e) {
            try {
                // HttpURLConnection's getInputStream throws for error statuses, so the status is
                // read here to choose a specific exception. For example, a 404 reply ends in
                // KPObjectNotFoundErrorException rather than a generic network error.
                int responseCode = getResponseCode(uc);
                if (responseCode == HttpURLConnection.HTTP_CONFLICT) {
                    throw new KPResourceConflictedException("HttpStatus " + HttpURLConnection.HTTP_CONFLICT);
                } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new KPAuthorizationFailureException("");
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    Timber.d("SC_NOT_FOUND.");
                    throw new KPObjectNotFoundErrorException("HttpStatus " + HttpURLConnection.HTTP_NOT_FOUND);
                } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    String errorMessage = getErrorMessage(uc);
                    // A 400 reply whose error text contains errorCode is returned as a normal
                    // result, so callers must inspect the string for an error. Other 400 bodies
                    // fall through to KPNetworkCommunicationException.
                    if (errorMessage.contains("errorCode")) {
                        return errorMessage;
                    }
                }
            } catch (IOException e1) {
                // If the status cannot be read, the original IOException is still classified
                // below.
                Timber.e(e1, "Error reading ResponseCode or ErrorMessage");
            }

            // IOExceptions whose message contains "verified" are also treated as trust failures.
            if (e.getMessage() != null && e.getMessage().contains("verified")) {
                Timber.w("SSL related IO Error when executeRequest(URI)");
                throw new KPTrustFailureException();
            }
            Timber.e(e, "ERROR executeRequest(URI)");
        } finally {
            // Runs on every path, including a successful return, so no connection used here stays
            // connected after the method ends.
            disconnect(uc);
        }
        // Reached only when the IOException branch neither threw nor returned.
        throw new KPNetworkCommunicationException("");
    }

    private String getResponseString(InputStream inputStream, String contentType) throws IOException {
        // A null content type takes the text branch.
        if(contentType != null && contentType.startsWith("image")) {
            // image responses are returned Base64-encoded
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int nRead;

            // read returns -1 at end of stream, which ends the loop; a 0 return also stops it.
            while ((nRead = inputStream.read(buffer)) > 0) {
                baos.write(buffer, 0, nRead);
            }

            baos.close();

            return Base64.encodeBytes(baos.toByteArray());
        } else {
            // The \A delimiter makes the whole stream a single token, decoded with the platform
            // default charset. An empty stream gives the empty string.
            Scanner s = new Scanner(inputStream).useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }
    }

    private WSCallFinishedListener loadResponseToParser(URLConnection uc, KnowledgePulseAppManager appMgr, XmlPullParser parser) throws KPAuthorizationFailureException, KPNetworkCommunicationException, KPTrustFailureException, KPObjectNotFoundErrorException {

        // Records whether the open connection passes to the returned listener; until it is set,
        // finally disconnects.
        boolean loaded = false;
        try {
            // The parser pulls from this stream after the method returns, so the connection must
            // stay open. Reads go through an 8192-byte buffer.
            InputStream responseIn = new BufferedInputStream(uc.getInputStream(), 8192); // 8k buffer size
            // A null encoding lets the parser determine the document encoding itself.
            parser.setInput(responseIn, null);

            //HTTP status handling
            int responseCode = getResponseCode(uc);
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                reactToRedirection(uc.getHeaderField("Location"));
            } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // Thrown before loaded is set, so finally disconnects the connection.
                throw new KPAuthorizationFailureException("");
            }
            loaded = true;

        } catch (SSLException e) {
            Timber.w("SSL Error when executeRequest(URI)");
            throw new KPTrustFailureException();
        } catch (IOException e) {
            // Unlike getResponse, only 401 and 404 get specific exceptions here. A 400 or 409 ends
            // as KPNetworkCommunicationException unless the message mentions "verified".
            try {
                int responseCode = getResponseCode(uc);
                if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new KPAuthorizationFailureException("");
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    Timber.d("SC_NOT_FOUND.");
                    throw new KPObjectNotFoundErrorException("HttpStatus " + HttpURLConnection.HTTP_NOT_FOUND);
                }
            } catch (IOException e1) {
                Timber.e(e1, "Error reading ResponseCode");
            }

            if (e.getMessage() != null && e.getMessage().contains("verified")) {
                Timber.w("SSL related IO Error when executeRequest(URI)");
                throw new KPTrustFailureException();
            }
            Timber.e(e, "ERROR executeRequest(URI)");
            throw new KPNetworkCommunicationException("");
        } catch (XmlPullParserException e) {
            throw new KPNetworkCommunicationException();
        } finally {
            if (!loaded) {
                disconnect(uc);
            }
        }

        // Reached only with loaded set to true; the listener keeps the connection for the caller
        // to close.
        return new WSCallFinishedListenerImpl(uc);
    }

    //wraps the call to disconnect once parsing is done
    public class WSCallFinishedListenerImpl implements WSCallFinishedListener{
        private URLConnection mConn;

        public WSCallFinishedListenerImpl(URLConnection uc) {
            this.mConn = uc;
        }

        @Override
        public void finished() {
            // Guards against a null connection. Calling finished twice calls disconnect twice.
            if(mConn != null) {
                disconnect(mConn);
            }
        }
    }

    /**
     * Callback a caller invokes once it has finished consuming a parser-based response.
     */
    public interface WSCallFinishedListener {
        void finished();
    }
}
