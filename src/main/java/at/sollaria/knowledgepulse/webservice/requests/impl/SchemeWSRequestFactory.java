/*
 * Picks the connection helper for a URI: HttpsWSRequest when the scheme is exactly "https",
 * HttpWSRequest otherwise.
 */
package at.sollaria.knowledgepulse.webservice.requests.impl;

import at.sollaria.knowledgepulse.webservice.requests.interfaces.SchemeDependentWSRequest;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest;

import java.net.URI;

public class SchemeWSRequestFactory {

    private static final String HTTPS = "https";

    public static SchemeDependentWSRequest getSchemeDependentWSRequest(URI uri, WSRequest.ResponseFormat format) {
        return isHttps(uri) ? new HttpsWSRequest(format) : new HttpWSRequest(format);
    }


    private static boolean isHttps(URI url) {

        // A null or empty URI counts as non-https, so it goes to HttpWSRequest.
        if (url == null || url.toASCIIString().isEmpty()) {
            return false;
        }
        final String scheme = url.getScheme();
        // equals is case-sensitive, so a scheme of "HTTPS" also selects HttpWSRequest.
        return scheme != null && HTTPS.equals(scheme);
    }

}
