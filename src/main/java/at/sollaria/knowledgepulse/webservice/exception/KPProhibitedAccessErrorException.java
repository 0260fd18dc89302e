package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPProhibitedAccessErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 22 matches the server code that ExceptionUtil maps to this class.
     */
    public KPProhibitedAccessErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 22;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_ProhibitedAccess);
    }

}
