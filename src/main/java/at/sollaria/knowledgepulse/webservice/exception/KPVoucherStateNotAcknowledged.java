package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPVoucherStateNotAcknowledged extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * errorCode 303 matches the server code that ExceptionUtil maps to this class.
     */
    public KPVoucherStateNotAcknowledged(String serviceMessage) {
        super(serviceMessage);
        errorCode = 303;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_VoucherStateNotAcknowledged);
    }

}
