/*
 * Exception for server error code 25. Its localized message returns the
 * Error_SearchValidationFailed resource instead of the service text, and that resource id is also
 * public so it can be used without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPFailedValidationSearchCourseErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_SEARCH_VALIDATION_FAILED =
            R.string.Error_SearchValidationFailed;

    public KPFailedValidationSearchCourseErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 25;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_SearchValidationFailed);
    }

}
