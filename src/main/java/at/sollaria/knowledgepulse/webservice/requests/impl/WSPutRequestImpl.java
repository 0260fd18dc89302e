/*
 * Holds the body of an HTTP PUT web-service request, fixed at construction: either a
 * caller-supplied string sent with an explicit content type, or URL-encoded key=value pairs joined
 * by '&'. The String-returning execute hooks pass the URI, app manager, stored body and the
 * content type's header value to a SchemeDependentWSRequest, using either its authenticated or its
 * unauthenticated PUT method.
 */
package at.sollaria.knowledgepulse.webservice.requests.impl;

import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.SchemeDependentWSRequest;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;
import org.xmlpull.v1.XmlPullParser;

public class WSPutRequestImpl extends AbstractWSRequest {

    /**
     * Defaults to FORMDATA, whose field value is null; only the string-body constructor replaces
     * it, so list-based bodies always use FORMDATA.
     */
    private WSRequest.ContentType mContentType = WSRequest.ContentType.FORMDATA;
    private String mPutData;

    public WSPutRequestImpl(URI requestUri, String putData, KnowledgePulseAppManager appMgr, WSRequest.ResponseFormat responseFormat,
                            WSRequest.ContentType contentType) {
        super(requestUri, appMgr, responseFormat);
        mContentType = contentType;
        // A null body becomes an empty string, so the executors always receive a non-null payload.
        mPutData = putData == null ? "" : putData;
    }

    public WSPutRequestImpl(URI requestUri, List<Map.Entry<String, String>> putData, KnowledgePulseAppManager appMgr,
                            WSRequest.ResponseFormat responseFormat) {
        super(requestUri, appMgr, responseFormat);
        // The list is encoded once here, so later changes to the caller's list do not affect the
        // body that is sent.
        mPutData = getParamString(putData);
    }

    @Override
    protected String executeWithoutAuthentication(SchemeDependentWSRequest schemeExecutor) throws KPBaseException {
        return schemeExecutor.executePUTWithoutAuthentication(requestUri, appMgr, mPutData, mContentType.getFieldValue());
    }

    @Override
    protected String executeWithAuthToken(SchemeDependentWSRequest schemeExecutor) throws KPBaseException {
        return schemeExecutor.executePUTWithAuthToken(requestUri, appMgr, mPutData, mContentType.getFieldValue());
    }

    @Override
    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithoutAuthentication(SchemeDependentWSRequest schemeExecutor,
                                                                                          XmlPullParser parser) throws KPBaseException {
        throw new NotImplementedException("executeWithoutAuthentication");
    }

    @Override
    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithAuthToken(SchemeDependentWSRequest schemeExecutor, XmlPullParser parser)
            throws KPBaseException {
        throw new NotImplementedException("executeWithAuthToken");
    }

    /**
     * Keeps list order and any duplicate keys, and URL-encodes each key and value as UTF-8; for
     * example [("a b","1"), ("c","x&y")] gives "a+b=1&c=x%26y", and an empty list gives "".
     */
    private String getParamString(List<Map.Entry<String, String>> putData) {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, String> param : putData) {
            // The flag puts '&' before every entry except the first, so the result has no leading
            // or trailing separator.
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
        return sb.toString();
    }

}
