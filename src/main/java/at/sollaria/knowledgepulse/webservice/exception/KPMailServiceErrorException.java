/*
 * Exception for server error code 14. Its localized message returns the Error_MailServiceError
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPMailServiceErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 943114862678531304L;

    public static final int ERROR_MAIL_SERVICE_ERROR =
            R.string.Error_MailServiceError;

    public KPMailServiceErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 14;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_MailServiceError);
    }

}
