package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPVoucherStateCashedException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 302 matches the server code that ExceptionUtil maps to this class.
     */
    public KPVoucherStateCashedException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 302;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_VoucherStateCashed);
    }

}
