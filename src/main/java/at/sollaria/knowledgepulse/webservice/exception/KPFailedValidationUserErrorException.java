/*
 * Exception for server error code 19. Its localized message returns the Error_FailedValidationUser
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPFailedValidationUserErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1623441713464414678L;

    public static final int ERROR_FAILED_VALIDATION_USER =
            R.string.Error_FailedValidationUser;

    public KPFailedValidationUserErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 19;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_FailedValidationUser);
    }

}
