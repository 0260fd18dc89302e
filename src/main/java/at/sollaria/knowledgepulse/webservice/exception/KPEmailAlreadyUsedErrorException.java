/*
 * Exception that ExceptionUtil raises for both server codes 15 and 16. It always records errorCode
 * 16, and its localized message is the Error_MailAlreadyUsed resource.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPEmailAlreadyUsedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -612948318980761842L;

    public static final int ERROR_MAIL_ALREADY_USED =
            R.string.Error_MailAlreadyUsed;

    public KPEmailAlreadyUsedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 16;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_MailAlreadyUsed);
    }

}
