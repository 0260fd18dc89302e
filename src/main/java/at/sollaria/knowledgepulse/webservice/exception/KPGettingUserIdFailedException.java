/*
 * Exception for server error code 901, which only code in this package can create because its
 * constructor is package-private. Its message is the Error_KfoxGettingUserIdFailed resource.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPGettingUserIdFailedException extends KPWebServiceException {

	public static final int ERROR_KFOX_GETTING_USER_ID_FAILED =
			R.string.Error_KfoxGettingUserIdFailed;

	KPGettingUserIdFailedException(String serviceMessage) {
		super(serviceMessage);
		errorCode = 901;
	}

	@Override
	public String getLocalizedMessage() {
		return getString(R.string.Error_KfoxGettingUserIdFailed);
	}

}
