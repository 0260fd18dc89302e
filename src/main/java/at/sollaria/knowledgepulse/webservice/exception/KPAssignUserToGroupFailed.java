/*
 * Exception for server error code 903, which only code in this package can create because its
 * constructor is package-private.
 */
package at.sollaria.knowledgepulse.webservice.exception;

public class KPAssignUserToGroupFailed extends KPWebServiceException {

	KPAssignUserToGroupFailed(String serviceMessage) {
		super(serviceMessage);
	}

	@Override
	public String getLocalizedMessage() {
        return null;
	}
	
	
}
