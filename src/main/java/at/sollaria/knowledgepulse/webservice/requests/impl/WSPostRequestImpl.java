/*
 * Sends a POST with a string body to the stored target URI through the executePOST methods of the
 * SchemeDependentWSRequest it is given. The body is either passed in directly or built from
 * key/value pairs by the deprecated constructor. The content type's field value is forwarded as
 * dataFormat. Only the String-returning variants work; both XmlPullParser variants throw
 * NotImplementedException.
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

public class WSPostRequestImpl extends AbstractWSRequest {

    /**
     * Never null after construction: the main constructor maps null to "" and getParamString
     * returns a string.
     */
    private String mPostData;
    /**
     * The deprecated constructor never assigns this field, so it keeps FORMDATA.
     */
    private WSRequest.ContentType mContentType = WSRequest.ContentType.FORMDATA;

    public WSPostRequestImpl(URI targetURI, String postData, KnowledgePulseAppManager appMgr,
                             WSRequest.ResponseFormat format, WSRequest.ContentType contentType) {
        super(targetURI, appMgr, format);
        // A null contentType is stored as is and makes getFieldValue() throw a
        // NullPointerException when the request is executed.
        mContentType = contentType;
        mPostData = (postData == null) ? "" : postData;
    }

    @Deprecated
    public WSPostRequestImpl(URI targetURI, List<Map.Entry<String, String>> list, KnowledgePulseAppManager appMgr,
                             WSRequest.ResponseFormat format) {
        super(targetURI, appMgr, format);
        // Encodes the pairs as a form string; for example [("a","1"),("b","x y")] gives
        // "a=1&b=x+y".
        mPostData = getParamString(list);
    }

    @Override
    protected String executeWithoutAuthentication(SchemeDependentWSRequest requestImpl) throws KPBaseException {
        // In HttpWSRequest and HttpsWSRequest, a non-null dataFormat sets Content-Type to
        // application/json whatever its value, so the effect depends on what getFieldValue
        // returns.
        return requestImpl.executePOSTWithoutAuthentication(requestUri, appMgr, mPostData, mContentType.getFieldValue());
    }

    @Override
    protected String executeWithAuthToken(SchemeDependentWSRequest requestImpl) throws KPBaseException {
        return requestImpl.executePOSTWithAuthToken(requestUri, appMgr, mPostData, mContentType.getFieldValue());
    }

    @Override
    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithoutAuthentication(SchemeDependentWSRequest requestImpl, XmlPullParser xpp) throws KPBaseException {
        // A parser-based POST is unsupported; callers get an unchecked NotImplementedException.
        throw new NotImplementedException("executeWithoutAuthentication");
    }

    @Override
    protected AbstractMethodWSRequest.WSCallFinishedListener executeWithAuthToken(SchemeDependentWSRequest requestImpl, XmlPullParser xpp) throws KPBaseException {
        throw new NotImplementedException("executeWithAuthToken");
    }


    /**
     * Generates a HTTP GET-params string from a NameValuePair-list.
     * So a HTTP POST data string will be created.
     *
     * @param keyValuePairs - NameValuePair-list which should be used to create POST data string.
     * @return generated POST data string.
     */
    @Deprecated
    private String getParamString(List<Map.Entry<String, String>> keyValuePairs) {
        // URLEncoder encodes a space as '+' and other reserved characters as %XX; a null list, key
        // or value throws a NullPointerException.
        StringBuilder result = new StringBuilder();
        boolean first = true;

        //for every name-value-pair format it to URL name=value and concat them to complete string.
        for (Map.Entry<String, String> p : keyValuePairs) {
            // The first flag puts '&' only between pairs, so an empty list gives "".
            if (first) {
                first = false;
            } else result.append("&");
            try {
                result.append(URLEncoder.encode(p.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(p.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If encoding fails, the whole result becomes "" rather than the pairs encoded so
                // far.
                return "";
            }
        }
        return result.toString();
    }

}
