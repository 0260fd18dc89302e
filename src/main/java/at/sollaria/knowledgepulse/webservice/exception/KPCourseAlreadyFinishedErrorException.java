/*
 * Exception for server error code 6. Its localized message returns the Error_CourseAlreadyFinished
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPCourseAlreadyFinishedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -8114983300834587117L;

    public static final int ERROR_COURSE_ALREADY_FINISHED =
            R.string.Error_CourseAlreadyFinished;

    public KPCourseAlreadyFinishedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 6;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_CourseAlreadyFinished);
    }

}
