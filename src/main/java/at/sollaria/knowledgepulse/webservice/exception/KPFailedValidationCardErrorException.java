/*
 * Exception for server error code 23. Its localized message returns the Error_CardValidationFailed
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPFailedValidationCardErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_CARD_VALIDATION_FAILED =
            R.string.Error_CardValidationFailed;

    public KPFailedValidationCardErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 23;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_CardValidationFailed);
    }

}
