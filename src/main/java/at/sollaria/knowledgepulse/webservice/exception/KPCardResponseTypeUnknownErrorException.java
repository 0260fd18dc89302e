/*
 * Exception for server error code 12. Its localized message returns the Error_ResponseTypeUnknown
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPCardResponseTypeUnknownErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -7551921427397028398L;

    public static final int ERROR_RESPONSE_TYPE_UNKNOWN =
            R.string.Error_ResponseTypeUnknown;

    public KPCardResponseTypeUnknownErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 12;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_ResponseTypeUnknown);
    }

}
