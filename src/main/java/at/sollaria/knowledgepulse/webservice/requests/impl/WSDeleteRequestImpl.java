/*
 * Sends a DELETE to the stored target URI by forwarding to the executeDELETE methods of the
 * SchemeDependentWSRequest it is given, with the URI and app manager held in AbstractWSRequest.
 * Only the String-returning variants work, with or without the auth token; both XmlPullParser
 * variants throw NotImplementedException, so a DELETE response cannot be streamed into a parser.
 */
package at.sollaria.knowledgepulse.webservice.requests.impl;

import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.SchemeDependentWSRequest;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest;

import java.net.URI;

import org.apache.commons.lang3.NotImplementedException;
import org.xmlpull.v1.XmlPullParser;

public class WSDeleteRequestImpl extends AbstractWSRequest {


    public WSDeleteRequestImpl(URI targetURI, KnowledgePulseAppManager appMgr,
                               WSRequest.ResponseFormat format) {
        super(targetURI, appMgr, format);
    }

    @Override
    protected String executeWithoutAuthentication(SchemeDependentWSRequest requestImpl) throws KPBaseException {
        // No body is passed; only the URI and app manager go to the helper.
        return requestImpl.executeDELETEWithoutAuthentication(requestUri, appMgr);
    }

    @Override
    protected String executeWithAuthToken(SchemeDependentWSRequest requestImpl) throws KPBaseException {
        return requestImpl.executeDELETEWithAuthToken(requestUri, appMgr);
    }

    @Override
    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithoutAuthentication(SchemeDependentWSRequest requestImpl, XmlPullParser xmlPullParser) throws KPBaseException {
        // The unchecked NotImplementedException reaches any caller that requests a parser-based
        // DELETE.
        throw new NotImplementedException("executeWithoutAuthentication");
    }

    @Override
    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithAuthToken(SchemeDependentWSRequest requestImpl, XmlPullParser xmlPullParser) throws KPBaseException {
        throw new NotImplementedException("executeWithAuthToken");
    }

}
