package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPOrganizationNonExistentException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 231 matches the server code that ExceptionUtil maps to this class.
     */
    public KPOrganizationNonExistentException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 231;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_KfoxOrganizationNonExistent);
    }

}
