/*
 * Exception for server error code 26. Its localized message returns the
 * Error_CourseRepeatNotAllowed resource instead of the service text, and that resource id is also
 * public so it can be used without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPFailedRequestCourseRepeatNotAllowedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_COURSE_REPEAT_NOT_ALLOWED =
            R.string.Error_CourseRepeatNotAllowed;

    public KPFailedRequestCourseRepeatNotAllowedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 26;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_CourseRepeatNotAllowed);
    }

}
