/*
 * Exception for server error code 9. Its localized message returns the Error_LessonAlreadyFinished
 * resource instead of the service text, and that resource id is also public so it can be used
 * without an instance.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPLessonAlreadyFinishedErrorException extends KPWebServiceException {

    private static final long serialVersionUID = -1496679163904562814L;

    public static final int ERROR_LESSON_ALREADY_FINISHED =
            R.string.Error_LessonAlreadyFinished;

    public KPLessonAlreadyFinishedErrorException(String serviceMessage) {
        super(serviceMessage);
        errorCode = 9;
    }

    @Override
    public String getLocalizedMessage() {
        return getString(R.string.Error_LessonAlreadyFinished);
    }

}
