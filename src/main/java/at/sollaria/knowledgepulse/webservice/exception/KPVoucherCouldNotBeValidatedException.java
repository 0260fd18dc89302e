package at.sollaria.knowledgepulse.webservice.exception;

/**
 * The voucher service answered with no error code that ExceptionUtil maps; the message holds its
 * answer.
 */
public class KPVoucherCouldNotBeValidatedException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public KPVoucherCouldNotBeValidatedException(String serviceMessage) {
        super(serviceMessage);
    }

}
