/*
 * Drives ExceptionUtil.throwExceptionForErrorCode through a table of server codes. For each code
 * it checks the thrown exception's class and its errorCode, and that the server's text comes back
 * unchanged as the exception message.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The server reports an error by number; ExceptionUtil turns it into the exception that the
 * screens and the error texts (chosen by errorCode) tell apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // KnowledgePulseApplication is not in the build yet
public class ExceptionUtilTest {

    @Test
    public void mapsEachServerErrorCodeToItsExceptionAndCode() {
        // The server code and the errorCode can differ: 15 gives KPEmailAlreadyUsedErrorException
        // with errorCode 16. Codes with no mapping of their own, such as 0 or 12345, fall back to
        // KPUnspecifiedServerErrorException with 666.
        Object[][] cases = {
                // server code, exception, its errorCode
                {1, KPAuthenticationFailedErrorException.class, 1},
                {3, KPObjectNotFoundErrorException.class, 3},
                {4, KPObjectAlreadyExistsErrorException.class, 4},
                {15, KPEmailAlreadyUsedErrorException.class, 16},
                {21, KPWebserviceRegistrationDisabledErrorException.class, 21},
                {22, KPProhibitedAccessErrorException.class, 22},
                {28, KPNoKnowledgeMatchOpponentAvailableErrorException.class, 28},
                {231, KPOrganizationNonExistentException.class, 231},
                {302, KPVoucherStateCashedException.class, 302},
                {303, KPVoucherStateNotAcknowledged.class, 303},
                {401, KPVoucherCodeInvalidException.class, 401},
                {902, KPGettingGroupFailed.class, 902},
                {666, KPUnspecifiedServerErrorException.class, 666},
                {0, KPUnspecifiedServerErrorException.class, 666},
                {12345, KPUnspecifiedServerErrorException.class, 666},
        };
        for (Object[] c : cases) {
            int code = (Integer) c[0];
            try {
                ExceptionUtil.throwExceptionForErrorCode(code, "server says " + code);
                // This is reached only if the call returns normally. fail throws an
                // AssertionError, which is not a KPWebServiceException, so the catch below lets it
                // pass and the test fails.
                fail("no exception for code " + code);
            } catch (KPWebServiceException e) {
                assertEquals("class for code " + code, c[1], e.getClass());
                assertEquals("errorCode for code " + code, c[2], e.getErrorCode());
                assertEquals("server says " + code, e.getMessage());
            }
        }
    }
}
