/*
 * Exception for server error code 8. Its localized message returns the Error_InvalidLesson
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPInvalidLessonErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -7947544804856051997L;

    public static final int ERROR_INVALID_LESSON =
            R.string.Error_InvalidLesson;

    public KPInvalidLessonErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 8;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_InvalidLesson);
    }

}
