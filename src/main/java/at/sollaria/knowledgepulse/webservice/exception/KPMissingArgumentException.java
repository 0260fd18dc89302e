/*
 * Exception for server error code 18. Its localized message returns the
 * Error_MissingArgumentException resource instead of the service text, and that resource id is
 * also public so it can be used without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPMissingArgumentException extends KPWebServiceException {

    private static final long serialVersionUID = 2006307963216354476L;

    public static final int ERROR_MISSING_ARGUMENT_EXCEPTION =
            R.string.Error_MissingArgumentException;

    public KPMissingArgumentException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 18;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_MissingArgumentException);
    }

}
