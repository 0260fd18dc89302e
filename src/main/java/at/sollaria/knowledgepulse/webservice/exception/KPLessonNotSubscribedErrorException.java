/*
 * Exception for server error code 10. Its localized message returns the Error_LessonNotSubscribed
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPLessonNotSubscribedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = 7099517082770186977L;

    public static final int ERROR_LESSON_NOT_SUBSCRIBED =
            R.string.Error_LessonNotSubscribed;

    public KPLessonNotSubscribedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 10;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_LessonNotSubscribed);
    }

}
