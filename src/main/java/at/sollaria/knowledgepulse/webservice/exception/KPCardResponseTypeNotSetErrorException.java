/*
 * Exception for server error code 11. Its localized message returns the Error_ResponseTypeNotSet
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPCardResponseTypeNotSetErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -3908084523285474456L;

    public static final int ERROR_RESPONSE_TYPE_NOT_SET =
            R.string.Error_ResponseTypeNotSet;

    public KPCardResponseTypeNotSetErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 11;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_ResponseTypeNotSet);
    }

}
