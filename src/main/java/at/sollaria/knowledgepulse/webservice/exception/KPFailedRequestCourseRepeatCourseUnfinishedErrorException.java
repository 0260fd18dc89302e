/*
 * Exception for server error code 27. Its localized message returns the
 * Error_CourseRepeatNotFinished resource instead of the service text, and that resource id is also
 * public so it can be used without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPFailedRequestCourseRepeatCourseUnfinishedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_COURSE_REPEAT_NOT_FINISHED =
            R.string.Error_CourseRepeatNotFinished;

    public KPFailedRequestCourseRepeatCourseUnfinishedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 27;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_CourseRepeatNotFinished);
    }

}
