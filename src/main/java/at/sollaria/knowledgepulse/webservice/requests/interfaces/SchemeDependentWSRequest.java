/*
 * Declares the per-scheme operations a request delegates to, one per HTTP method (GET, POST, PUT,
 * DELETE), each with an unauthenticated and an auth-token variant. Most return the response as a
 * String; the two GET overloads that take an XmlPullParser return a WSCallFinishedListener
 * instead.
 */
package at.sollaria.knowledgepulse.webservice.requests.interfaces;

import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.requests.impl.AbstractMethodWSRequest;

import java.net.URI;

import org.xmlpull.v1.XmlPullParser;

public interface SchemeDependentWSRequest {
    String executeGETWithoutAuthentication(URI requestUri, KnowledgePulseAppManager appMgr) throws KPBaseException;

    /**
     * contentType is the header value taken from WSRequest.ContentType, which is null for
     * FORMDATA, so implementations receive null for form data.
     */
    String executePOSTWithoutAuthentication(URI requestUri, KnowledgePulseAppManager appMgr, String payload, String contentType)
            throws KPBaseException;

    String executeGETWithAuthToken(URI requestUri, KnowledgePulseAppManager appMgr) throws KPBaseException;

    String executePOSTWithAuthToken(URI requestUri, KnowledgePulseAppManager appMgr, String payload, String contentType) throws KPBaseException;

    String executeDELETEWithoutAuthentication(URI requestUri, KnowledgePulseAppManager appMgr) throws KPBaseException;

    String executeDELETEWithAuthToken(URI requestUri, KnowledgePulseAppManager appMgr) throws KPBaseException;

    /**
     * putData is the finished body, either raw text or an '&'-joined, URL-encoded parameter string
     * built by WSPutRequestImpl.
     */
    String executePUTWithoutAuthentication(URI requestUri, KnowledgePulseAppManager appMgr, String putData, String contentType)
            throws KPBaseException;

    String executePUTWithAuthToken(URI requestUri, KnowledgePulseAppManager appMgr, String putData, String contentType) throws KPBaseException;

    /**
     * Used for streaming XML responses: the parser is supplied by the caller, and the returned
     * listener signals the end of the call.
     */
    AbstractMethodWSRequest.WSCallFinishedListener executeGETWithoutAuthentication(URI requestUri, KnowledgePulseAppManager appMgr,
                                                                                   XmlPullParser xmlParser) throws KPBaseException;

    AbstractMethodWSRequest.WSCallFinishedListener executeGETWithAuthToken(URI requestUri, KnowledgePulseAppManager appMgr,
                                                                           XmlPullParser xmlParser) throws KPBaseException;

}
