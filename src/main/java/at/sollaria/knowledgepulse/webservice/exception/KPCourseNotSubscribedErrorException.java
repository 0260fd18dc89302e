/*
 * Exception for server error code 7. Its localized message returns the Error_CourseNotSubscribed
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPCourseNotSubscribedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 1946685842164912975L;

    public static final int ERROR_COURSE_NOT_SUBSCRIBED =
            R.string.Error_CourseNotSubscribed;

    public KPCourseNotSubscribedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 7;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_CourseNotSubscribed);
    }

}
