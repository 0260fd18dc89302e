/*
 * Builds HttpURLConnection objects for plain https URIs, opening the URI exactly as given, without
 * the scheme repair that HttpWSRequest applies. getUrlConnection opens the connection and sets a
 * connect timeout, charset, content-type and an Accept header chosen by the responseFormat passed
 * to the constructor. Each method-specific variant then sets the HTTP method, adds the
 * x-auth-token header in the WithAuthToken variants, and writes the UTF-8 body for POST and PUT.
 * Exceptions are logged and not thrown, so a caller may get null when opening failed, or a
 * connection whose method or body was not applied.
 */
package at.sollaria.knowledgepulse.webservice.requests.impl;

import at.sollaria.knowledgepulse.helpers.StreamUtil;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.SchemeDependentWSRequest;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

class HttpsWSRequest extends AbstractMethodWSRequest implements SchemeDependentWSRequest {

    private WSRequest.ResponseFormat responseFormat;

    public HttpsWSRequest(WSRequest.ResponseFormat format) {
        responseFormat = format;
    }

    @Override
    protected URLConnection getUrlConnection(URI uri) {
        // Starts as null so that a failing uri.toURL() or openConnection() makes the method return
        // null rather than throw.
        HttpURLConnection conn = null;
        try {
            //opens connection and set properties
            conn = (HttpURLConnection) uri.toURL().openConnection();
            // 5000 ms bounds only the connection setup; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("accept-charset", "UTF-8");
            // text/xml is the default body type; the POST and PUT variants set Content-Type to
            // application/json afterwards when dataFormat is non-null.
            conn.setRequestProperty("content-type", "text/xml; charset=utf-8");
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

    @Override
    protected URLConnection getUrlConnectionForPOST(URI uri, String postData, String dataFormat) {

        // When opening failed, the null is returned straight away and no method or body is set.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {
            try {
                //set request method
                ((HttpURLConnection) conn).setRequestMethod("POST"); // HTTP POST
                // Only the nullness of dataFormat is checked, not its value: any non-null string
                // yields application/json.
                if (dataFormat != null)
                    conn.setRequestProperty("Content-Type", "application/json");


                //put data in new object
                conn.setDoOutput(true);
                // setRequestMethod and setDoOutput must come before this call, because
                // getOutputStream connects, and after that the method and request headers can no
                // longer be changed.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                // A null postData makes write throw; that exception is caught below, so the
                // connection is still returned without a body.
                writer.write(postData);

                writer.flush();
                // Closing the writer also closes the underlying stream os, ending the request
                // body.
                writer.close();
                os.close();
            } catch (Exception e) {
                // Any failure while setting the method or writing the body is only logged; the
                // caller still receives the connection.
                Timber.e(e, "getUrlConnectionForPost(URI, List<NameValuePair>)");
            }
        }

        return conn;
    }

    @Override
    protected URLConnection getUrlConnectionForPUT(URI uri, String putData, String dataFormat) {
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {
            try {
                //set request method
                ((HttpURLConnection) conn).setRequestMethod("PUT");
                if (dataFormat != null)
                    conn.setRequestProperty("Content-Type", "application/json");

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

    /**
     * Prepares a HTTP DELETE request to a specified <code>URI</code>.
     *
     * @param uri - the complete URI of the request.
     * @return the prepared connection, or null if it could not be opened.
     */
    @Override
    protected URLConnection getUrlConnectionForDELETE(URI uri) {
        // DELETE sends no body, so only the method is changed on the opened connection.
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
            , String dataFormat) {

        // The auth token header below is set outside the try block, so an exception from
        // getEncodedAuthToken is not caught in this method.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {

            //set auth token to authorize the request
            conn.setRequestProperty("x-auth-token", getEncodedAuthToken());
            try {
                //set request method
                ((HttpURLConnection) conn).setRequestMethod("POST"); // HTTP POST

                if (dataFormat != null)
                    conn.setRequestProperty("Content-Type", "application/json");

                //put data in new object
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
    protected URLConnection getUrlConnectionForPUTWithAuthToken(URI uri, String postData
            , String dataFormat) {

        // Same sequence as the POST variant: token header first, then method, optional JSON
        // content type and the UTF-8 body.
        URLConnection conn = getUrlConnection(uri);
        if (conn != null) {

            //set auth token to authorize the request
            conn.setRequestProperty("x-auth-token", getEncodedAuthToken());
            try {
                //set request method
                ((HttpURLConnection) conn).setRequestMethod("PUT"); // HTTP PUT

                if (dataFormat != null)
                    conn.setRequestProperty("Content-Type", "application/json");

                //put data in new object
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
    protected URLConnection getUrlConnectionForDELETEWithAuthToken(URI uri) {

        // No body is written; the connection gets only the token header and the DELETE method.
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
        // Reading the response code sends the request if it has not been sent yet;
        // HttpURLConnection returns -1 when the response is not valid HTTP.
        return ((HttpURLConnection) conn).getResponseCode();
    }

    @Override
    protected String getErrorMessage(URLConnection conn) throws IOException {
        // getErrorStream yields a body only after the server answered with an error status;
        // otherwise it is null, and the result then depends on StreamUtil.copyToString.
        return StreamUtil.copyToString(((HttpURLConnection) conn).getErrorStream());
    }

    @Override
    protected void disconnect(URLConnection conn) {
        ((HttpURLConnection) conn).disconnect();
    }

}
