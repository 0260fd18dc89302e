package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPVoucherCodeInvalidException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 401 matches the server code that ExceptionUtil maps to this class.
     */
    public KPVoucherCodeInvalidException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 401;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_VoucherCodeInvalid);
    }

}
