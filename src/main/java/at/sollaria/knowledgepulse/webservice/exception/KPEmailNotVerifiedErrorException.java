/*
 * Exception for server error code 13. Its localized message returns the Error_MailNotVerified
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPEmailNotVerifiedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1207752945804350179L;

    public static final int ERROR_MAIL_NOT_VERIFIED =
            R.string.Error_MailNotVerified;

    public KPEmailNotVerifiedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 13;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_MailNotVerified);
    }

}
