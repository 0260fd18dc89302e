/*
 * Holds one web-service request target (URI, response format, app manager) and executes it through
 * a scheme-dependent request that SchemeWSRequestFactory builds on each call. Before delegating to
 * the subclass's executeWithAuthToken, the authenticated execute calls require the URI path to
 * carry a service version of at least 3.0 and a non-empty stored auth token. They return either
 * the response string or a parser listener. executeWithoutAuth skips both checks. An authorization
 * failure from the subclass is rethrown with a message that separates a rejected token from a
 * missing one.
 */
package at.sollaria.knowledgepulse.webservice.requests.impl;

import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.webservice.exception.KPAuthorizationFailureException;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.exception.KPUnspecifiedServerErrorException;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.SchemeDependentWSRequest;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest;

import java.net.URI;

import org.koin.java.KoinJavaComponent;
import org.xmlpull.v1.XmlPullParser;

import timber.log.Timber;

public abstract class AbstractWSRequest implements WSRequest {
    protected KnowledgePulseAppManager appMgr;

    protected URI requestUri;
    protected ResponseFormat responseFormat;

    protected SettingsManager settingsManager;

    public AbstractWSRequest(URI uri, KnowledgePulseAppManager appMgr, WSRequest.ResponseFormat responseFormat) {
        this.requestUri = uri;
        this.appMgr = appMgr;
        this.responseFormat = responseFormat;

        // Resolved from Koin, so the container must be running when a request is built.
        settingsManager = KoinJavaComponent.get(SettingsManager.class);
    }

    @Override
    public String executeWithoutAuth() throws KPBaseException {
        // Skips both the version check and the token check that execute applies.
        return executeWithoutAuthentication();
    }

    @Override
    public String execute() throws KPBaseException {
        // getWSVersion returns 0.0 when no path segment holds a version, so such URIs are
        // rejected. A path like /ws/2.5/x gives 2.5 and throws, while /ws/3.1/x passes.
        if(!(getWSVersion(requestUri) >= 3.0f))
            throw new KPUnspecifiedServerErrorException("WebService versions smaller than 3.0 are no longer supported!");

        return executeWithAuthentication();
    }

    @Override
    public AbstractMethodWSRequest.WSCallFinishedListener execute(XmlPullParser parser) throws KPBaseException {
        if(!(getWSVersion(requestUri) >= 3.0f))
            throw new KPUnspecifiedServerErrorException("WebService versions smaller than 3.0 are no longer supported!");

        return executeWithAuthentication(parser);
    }

    protected abstract String executeWithAuthToken(SchemeDependentWSRequest swsReq) throws KPBaseException;

    protected abstract String executeWithoutAuthentication(SchemeDependentWSRequest swsReq) throws KPBaseException;

    protected abstract AbstractMethodWSRequest.WSCallFinishedListener executeWithAuthToken(SchemeDependentWSRequest swsReq, XmlPullParser parser) throws KPBaseException;

    protected abstract AbstractMethodWSRequest.WSCallFinishedListener executeWithoutAuthentication(SchemeDependentWSRequest swsReq, XmlPullParser parser) throws KPBaseException;

    protected String executeWithoutAuthentication() throws KPBaseException {
        // A new scheme-dependent request is built on every call from requestUri and
        // responseFormat.
        SchemeDependentWSRequest swsReq = SchemeWSRequestFactory.getSchemeDependentWSRequest(requestUri, responseFormat);
        return executeWithoutAuthentication(swsReq);
    }

    protected String executeWithAuthentication() throws KPBaseException {

        SchemeDependentWSRequest swsReq = SchemeWSRequestFactory.getSchemeDependentWSRequest(requestUri, responseFormat);

        //ensure user authenticated
        if (settingsManager.getAuthToken().isEmpty()){
            throw new KPAuthorizationFailureException("AuthToken not set");
        }

        try {
            return executeWithAuthToken(swsReq);
        } catch (KPAuthorizationFailureException e) {
            Timber.d("Auth-Token was not accepted - implement re-authentication");
            throw new KPAuthorizationFailureException("AuthToken not valid");
        }
    }

    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithoutAuthentication(XmlPullParser parser) throws KPBaseException {
        SchemeDependentWSRequest swsReq = SchemeWSRequestFactory.getSchemeDependentWSRequest(requestUri, responseFormat);
        return executeWithoutAuthentication(swsReq, parser);
    }

    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithAuthentication(XmlPullParser parser) throws KPBaseException {

        // Same token checks as the string variant; the returned listener must be finished by the
        // caller.
        SchemeDependentWSRequest swsReq = SchemeWSRequestFactory.getSchemeDependentWSRequest(requestUri, responseFormat);

        //ensure user authenticated
        if (settingsManager.getAuthToken().isEmpty()){
            throw new KPAuthorizationFailureException("AuthToken not set");
        }

        try {
            return executeWithAuthToken(swsReq, parser);
        } catch (KPAuthorizationFailureException e) {
            Timber.d("Auth-Token was not accepted - implement re-authentication");
            throw new KPAuthorizationFailureException("AuthToken not valid");
        }
    }

    /**
     * Returns the first path segment matching the version pattern, parsed as a float. For
     * /rest/3.0/match the split gives "", "rest", "3.0", "match", so the result is 3.0.
     */
    private float getWSVersion(URI requestURI) {
        if (requestURI != null) {
            String path = requestURI.getPath();
            if (path != null) {
                String[] parts = path.split("/");

                for (int i = 0; i < parts.length; i++) {
                    String part = parts[i];
                    if (part.matches("\\d+.\\d+")) {
                        return Float.parseFloat(part);
                    }
                }
            }
        }

        // A null URI, a null path or no matching segment all yield 0.0.
        return 0.0f;
    }
}
