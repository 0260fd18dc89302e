/*
 * Exception for server error code 902, which only code in this package can create because its
 * constructor is package-private. Its message is the Error_KfoxGettingGroupFailed resource.
 */
package at.sollaria.knowledgepulse.webservice.exception;

import at.sollaria.knowledgepulse.R;

public class KPGettingGroupFailed extends KPWebServiceException {

	public static final int ERROR_KFOX_GETTING_GROUP_FAILED =
			R.string.Error_KfoxGettingGroupFailed;

	KPGettingGroupFailed(String serviceMessage) {
		super(serviceMessage);
		errorCode = 902;
	}

	@Override
	public String getLocalizedMessage() {
		return getString(R.string.Error_KfoxGettingGroupFailed);
	}

}
