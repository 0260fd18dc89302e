/*
 * Exception for server error code 24. Its localized message returns the
 * Error_MultimediaValidationFailed resource instead of the service text, and that resource id is
 * also public so it can be used without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPFailedValidationMultimediaErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_MULTIMEDIA_VALIDATION_FAILED =
            R.string.Error_MultimediaValidationFailed;

    public KPFailedValidationMultimediaErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 24;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_MultimediaValidationFailed);
    }

}
