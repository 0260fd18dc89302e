/*
 * Exception for server error code 17, which it stores in errorCode. Its localized message returns
 * the Error_CourseNotAvailableForDefaultGroup resource instead of the service text, and that
 * resource id is also public so it can be used without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPCourseNotAvailableForDefaultGroupErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -3880369681508190432L;

    public static final int ERROR_COURSE_NOT_AVAILABLE_FOR_DEFAULT_GROUP =
            R.string.Error_CourseNotAvailableForDefaultGroup;

    public KPCourseNotAvailableForDefaultGroupErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 17;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_CourseNotAvailableForDefaultGroup);
    }

}
