/*
 * Sends a GET to the stored target URI by forwarding each execute variant to the matching
 * executeGET method of the SchemeDependentWSRequest it is given. Unlike the DELETE and POST
 * requests, it supports all four variants: the two that return the response as a String, and the
 * two that take an XmlPullParser and return a WSCallFinishedListener instead of a string.
 */
package at.sollaria.knowledgepulse.webservice.requests.impl;

import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.SchemeDependentWSRequest;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest;

import java.net.URI;

import org.xmlpull.v1.XmlPullParser;

public class WSGetRequestImpl extends AbstractWSRequest {


    public WSGetRequestImpl(URI targetURI, KnowledgePulseAppManager appMgr,
                            WSRequest.ResponseFormat format) {
        super(targetURI, appMgr, format);
    }

    @Override
    protected String executeWithoutAuthentication(SchemeDependentWSRequest requestImpl) throws KPBaseException {
        // GET carries no body, so only the URI and the app manager are forwarded.
        return requestImpl.executeGETWithoutAuthentication(requestUri, appMgr);
    }

    @Override
    protected String executeWithAuthToken(SchemeDependentWSRequest requestImpl) throws KPBaseException {
        return requestImpl.executeGETWithAuthToken(requestUri, appMgr);
    }

    @Override
    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithoutAuthentication(SchemeDependentWSRequest requestImpl, XmlPullParser xpp) throws KPBaseException {
        // The parser xpp is handed to the helper unchanged, and the helper's listener is returned
        // to the caller.
        return requestImpl.executeGETWithoutAuthentication(requestUri, appMgr, xpp);
    }

    @Override
    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithAuthToken(SchemeDependentWSRequest requestImpl, XmlPullParser xpp) throws KPBaseException {
        return requestImpl.executeGETWithAuthToken(requestUri, appMgr, xpp);
    }

}
