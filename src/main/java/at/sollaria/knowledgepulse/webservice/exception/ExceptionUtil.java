/*
 * Turns a numeric error code from the web service into the matching KPWebServiceException
 * subclass, which carries the service's message, and then throws it. The mapping is a short if
 * chain for scattered codes followed by a switch for the numbered ranges. Each branch only assigns
 * the exception, and one throw at the end raises it.
 */
package at.sollaria.knowledgepulse.webservice.exception;

public class ExceptionUtil {

    /**
     * The method always throws, because every branch assigns e and the final throw has no
     * condition, so a caller never gets a normal return. A null errorMessage is passed on to the
     * chosen constructor as it is.
     */
    public static void throwExceptionForErrorCode(final int errorCode, String errorMessage)
            throws KPWebServiceException {

        KPWebServiceException e;

        // mapping errorCodes to exceptions
        if (errorCode == 231) {
            e = new KPOrganizationNonExistentException(errorMessage);
        } else if (errorCode == 401) {
            e = new KPVoucherCodeInvalidException(errorMessage);
        } else if (errorCode == 666) {
            e = new KPUnspecifiedServerErrorException(errorMessage);
        } else if (errorCode == 302) {
            e = new KPVoucherStateCashedException(errorMessage);
        } else if (errorCode == 303) {
            e = new KPVoucherStateNotAcknowledged(errorMessage);
        } else {
            // Codes 1 to 28 and 901 to 903 each map to their own subclass, except that 15 and 16
            // share one. For example, 7 gives KPCourseNotSubscribedErrorException and 902 gives
            // KPGettingGroupFailed.
            switch (errorCode) {
                case 1:
                    e = new KPAuthenticationFailedErrorException(errorMessage);
                    break;
                case 2:
                    e = new KPInternalDatabaseErrorException(errorMessage);
                    break;
                case 3:
                    e = new KPObjectNotFoundErrorException(errorMessage);
                    break;
                case 4:
                    e = new KPObjectAlreadyExistsErrorException(errorMessage);
                    break;
                case 5:
                    e = new KPMultipleObjectsExistErrorException(errorMessage);
                    break;
                case 6:
                    e = new KPCourseAlreadyFinishedErrorException(errorMessage);
                    break;
                case 7:
                    e = new KPCourseNotSubscribedErrorException(errorMessage);
                    break;
                case 8:
                    e = new KPInvalidLessonErrorException(errorMessage);
                    break;
                case 9:
                    e = new KPLessonAlreadyFinishedErrorException(errorMessage);
                    break;
                case 10:
                    e = new KPLessonNotSubscribedErrorException(errorMessage);
                    break;
                case 11:
                    e = new KPCardResponseTypeNotSetErrorException(errorMessage);
                    break;
                case 12:
                    e = new KPCardResponseTypeUnknownErrorException(errorMessage);
                    break;
                case 13:
                    e = new KPEmailNotVerifiedErrorException(errorMessage);
                    break;
                case 14:
                    e = new KPMailServiceErrorException(errorMessage);
                    break;
                // Both codes fall through to the same exception, and its constructor stores
                // errorCode 16 in either case.
                case 15:
                case 16:
                    e = new KPEmailAlreadyUsedErrorException(errorMessage);
                    break;
                case 17:
                    e = new KPCourseNotAvailableForDefaultGroupErrorException(errorMessage);
                    break;
                case 18:
                    e = new KPMissingArgumentException(errorMessage);
                    break;
                case 19:
                    e = new KPFailedValidationUserErrorException(errorMessage);
                    break;
                case 20:
                    e = new KPExtendedClientLoggingDisabledErrorException(errorMessage);
                    break;
                case 21:
                    e = new KPWebserviceRegistrationDisabledErrorException(errorMessage);
                    break;
                case 22:
                    e = new KPProhibitedAccessErrorException(errorMessage);
                    break;
                case 23:
                    e = new KPFailedValidationCardErrorException(errorMessage);
                    break;
                case 24:
                    e = new KPFailedValidationMultimediaErrorException(errorMessage);
                    break;
                case 25:
                    e = new KPFailedValidationSearchCourseErrorException(errorMessage);
                    break;
                case 26:
                    e = new KPFailedRequestCourseRepeatNotAllowedErrorException(errorMessage);
                    break;
                case 27:
                    e = new KPFailedRequestCourseRepeatCourseUnfinishedErrorException(errorMessage);
                    break;
                case 28:
                    e = new KPNoKnowledgeMatchOpponentAvailableErrorException(errorMessage);
                    break;
                case 901:
                    e = new KPGettingUserIdFailedException(errorMessage);
                    break;
                case 902:
                    e = new KPGettingGroupFailed(errorMessage);
                    break;
                case 903:
                    e = new KPAssignUserToGroupFailed(errorMessage);
                    break;
                // Any other value, such as 0, a negative number or 404, becomes
                // KPUnspecifiedServerErrorException, the same type that code 666 produces.
                default:
                    e = new KPUnspecifiedServerErrorException(errorMessage);
            }
        }

        throw e;
    }
}
