package at.sollaria.knowledgepulse.webservice.requests.impl;

import at.sollaria.knowledgepulse.helpers.StreamUtil;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.SchemeDependentWSRequest;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * A <code>SchemeDependentWSRequest</code> for URIs that are not plain <code>https</code> URIs.
 * <p/>
 * URIs without a scheme are repaired to <code>https</code> URLs before the connection is opened.
 * Errors while preparing a connection are logged.
 */
class HttpWSRequest extends AbstractMethodWSRequest implements SchemeDependentWSRequest {

    /**
     * Scheme names checked by fixUrl to decide whether a URI is used as given or rebuilt as an
     * https URL.
     */
    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    private WSRequest.ResponseFormat responseFormat;

    public HttpWSRequest(WSRequest.ResponseFormat format) {
        responseFormat = format;
    }

    /**
     * Opens a connection to the given <code>URI</code> and sets the default request properties.
     *
     * @param uri - the complete URI of the request.
     * @return the opened connection, or null if it could not be opened.
     */
    @Override
    protected URLConnection getUrlConnection(URI uri) {
        // Stays null if opening fails, because the exception is only logged. If a later step
        // throws, the partly configured connection is still returned.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) fixUrl(uri).openConnection();
            // 5000 ms is a 5 second limit on connecting only. No read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("accept-charset", "UTF-8");
            conn.setRequestProperty("content-type", "text/xml; charset=utf-8");
            // Any other response format leaves the accept header unset.
            if (responseFormat == WSRequest.ResponseFormat.JSON) {
                conn.setRequestProperty("accept", "application/json");
            } else if (responseFormat == WSRequest.ResponseFormat.IMAGE_ANY) {
                conn.setRequestProperty("accept", "image/*");
            }
        } catch (Exception e) {
            Timber.e(e, "getUrlConnection(URI)");
        }
        return conn;
    }

    /**
     * Turns the given URI into a URL; a URI without http/https scheme is rebuilt as an https URL,
     * taking the part of the path before the first '/' as host.
     *
     * @param uri the URL to be checked
     * @return the given URL with fixes applied
     * @throws MalformedURLException
     */
    private URL fixUrl(URI uri) throws MalformedURLException {

        // An empty URI is logged and handed to toURL unchanged rather than repaired.
        if (uri == null || uri.toASCIIString().isEmpty()) {
            Timber.e("URL might be empty: %s", uri);
            return uri.toURL();
        }
        final String scheme = uri.getScheme();
        // The check uses contains, so any scheme containing "https" or "http" is used as given.
        if (scheme != null && scheme.contains(HTTPS)) {
            return uri.toURL();
        } else if (scheme != null && scheme.contains(HTTP)) {
            return uri.toURL();
        } else {
            try {
                // Example: for raw path "h/b/c" and raw query "x=1", host becomes "h", path "/b/c"
                // and the file part "/b/c?x=1", giving an https URL on host "h". Raw values keep
                // their percent-escapes.
                String path = uri.getRawPath();
                String query = uri.getRawQuery();
                String host = path.substring(0, path.indexOf("/"));
                path = path.substring(path.indexOf("/"));
                // A null or empty query adds nothing, so no trailing '?' is produced.
                query = query == null || query.isEmpty() ? "" : "?" + query;
                // No port is given, so the default https port applies.
                URL fixedUrl = new URL(HTTPS, host, path + query);
                Timber.d("URL might be broken: %s", uri);
                Timber.i("repaired to : %s", fixedUrl);
                return fixedUrl;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return uri.toURL();
            }
        }
    }

    /**
     * Prepares a HTTP POST request to a specified <code>URI</code> and writes the given data to it.
     *
     * @param uri        - the URI of the request without parameters.
     * @param postData   - data which should be transfered via POST.
     * @param dataFormat - if not null, the content type is set to JSON.
     * @return the prepared connection, or null if it could not be opened.
     */
    @Override
    protected URLConnection getUrlConnectionForPOST(URI uri, String postData, String dataFormat) throws KPBaseException {
        // Method and headers must be set before getOutputStream. Opening the output stream
        // connects, and after that the request can no longer be changed.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {
            try {
                ((HttpURLConnection) conn).setRequestMethod("POST"); // HTTP POST
                // Header names match case-insensitively, so this replaces the text/xml content
                // type set when the connection was opened. Any non-null dataFormat selects JSON.
                if (dataFormat != null)
                    conn.setRequestProperty("Content-Type", "application/json");

                // The body is always encoded as UTF-8. Closing the writer ends the body, and no
                // response is read here.
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                // A null body makes write throw. That exception is logged below and the connection
                // is still returned.
                writer.write(postData);

                writer.flush();
                writer.close();
                os.close();
            } catch (Exception e) {
                // Failures are only logged, so the caller may get a connection without method or
                // body.
                Timber.e(e, "getUrlConnectionForPost(URI, List<NameValuePair>)");
            }
        }
        return conn;
    }

    /**
     * Prepares a HTTP PUT request to a specified <code>URI</code> and writes the given data to it.
     *
     * @param uri        - the URI of the request without parameters.
     * @param putData    - data which should be transfered via PUT.
     * @param dataFormat - if not null, the content type is set to JSON.
     * @return the prepared connection, or null if it could not be opened.
     */
    @Override
    protected URLConnection getUrlConnectionForPUT(URI uri, String putData, String dataFormat) throws KPBaseException {
        // Same flow as POST, with the PUT method.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {
            try {
                ((HttpURLConnection) conn).setRequestMethod("PUT");
                if (dataFormat != null)
                    conn.setRequestProperty("Content-Type", "application/json");

                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(putData);

                writer.flush();
                writer.close();
                os.close();
            } catch (Exception e) {
                Timber.e(e, "getUrlConnectionForPost(URI, List<NameValuePair>)");
            }
        }
        return conn;
    }

    /**
     * Prepares a HTTP DELETE request to a specified <code>URI</code>.
     *
     * @param uri - the complete URI of the request.
     * @return the prepared connection, or null if it could not be opened.
     */
    @Override
    protected URLConnection getUrlConnectionForDELETE(URI uri) throws KPBaseException {
        // DELETE sends no body, so only the method is changed.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {
            try {
                ((HttpURLConnection) conn).setRequestMethod("DELETE");
            } catch (Exception e) {
                Timber.e(e, "getUrlConnectionForDELETE(URI, List<NameValuePair>)");
            }
        }
        return conn;
    }

    @Override
    protected URLConnection getUrlConnectionForPOSTWithAuthToken(URI uri, String postData
            , String dataFormat) throws KPBaseException {

        // The token header and content type are set before the method and body, while the
        // connection can still take headers.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {

            //set auth token to authorize the request
            conn.setRequestProperty("x-auth-token", getEncodedAuthToken());

            //set data format information
            if (dataFormat != null)
                conn.setRequestProperty("Content-Type", "application/json");

            try {
                //set request method
                ((HttpURLConnection) conn).setRequestMethod("POST"); // HTTP POST

                //output data
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(postData);

                writer.flush();
                writer.close();
                os.close();

            } catch (Exception e) {
                Timber.e(e, "getUrlConnectionForPost(URI, List<NameValuePair>)");
            }
        }
        return conn;
    }

    @Override
    protected URLConnection getUrlConnectionForPUTWithAuthToken(URI uri, String putData
            , String dataFormat) throws KPBaseException {

        // Same order as the POST variant: headers first, then method, then body.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {

            //set auth token to authorize the request
            conn.setRequestProperty("x-auth-token", getEncodedAuthToken());

            //set data format information
            if (dataFormat != null)
                conn.setRequestProperty("Content-Type", "application/json");

            try {
                //set request method
                ((HttpURLConnection) conn).setRequestMethod("PUT"); // HTTP PUT


                //put data in new object
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(putData);

                writer.flush();
                writer.close();
                os.close();
            } catch (Exception e) {
                Timber.e(e, "getUrlConnectionForPost(URI, List<NameValuePair>)");
            }
        }
        return conn;
    }

    @Override
    protected URLConnection getUrlConnectionForDELETEWithAuthToken(URI uri) throws KPBaseException {

        // The token header goes on before the method is set. No body is written.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {

            //set auth token to authorize the request
            conn.setRequestProperty("x-auth-token", getEncodedAuthToken());

            try {
                //set request method
                ((HttpURLConnection) conn).setRequestMethod("DELETE"); // HTTP DELETE
            } catch (Exception e) {

                Timber.e(e, "getUrlConnectionForDELETE(URI, List<NameValuePair>)");
            }
        }
        return conn;
    }

    @Override
    protected int getResponseCode(URLConnection conn) throws IOException {
        // Reading the response code sends the request if it was not sent yet. The result is -1 if
        // the response is not valid HTTP.
        return ((HttpURLConnection) conn).getResponseCode();
    }

    @Override
    protected String getErrorMessage(URLConnection conn) throws IOException {
        // getErrorStream returns null when the server sent no error body.
        return StreamUtil.copyToString(((HttpURLConnection) conn).getErrorStream());
    }

    @Override
    protected void disconnect(URLConnection conn) {
        ((HttpURLConnection) conn).disconnect();
    }


}
