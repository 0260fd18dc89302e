package at.sollaria.knowledgepulse;

/**
 * Holds request-code constants for runtime permission requests.
 */
public class PermissionsRuntime {

	/**
	 * constant for permission write to external storage
	 */
	public final static int WRITE_EXTERNAL_STORAGE = 10001;
}
