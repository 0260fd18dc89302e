package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPUnspecifiedServerErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 666 matches the server code that ExceptionUtil maps to this class.
     */
    public KPUnspecifiedServerErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 666;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_UnspecifiedServerError);
    }

}
