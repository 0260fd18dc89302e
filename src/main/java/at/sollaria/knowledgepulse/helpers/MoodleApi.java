package at.sollaria.knowledgepulse.helpers;

import com.github.scribejava.core.builder.api.DefaultApi20;

/**
 * scribejava's OAuth 2.0 API for a Moodle site with the local/oauth plugin: authorization at
 * local/oauth/login.php, token at local/oauth/token.php (the user info lies beside them, see
 * MoodleOAuthUserDataApi).
 */
public class MoodleApi extends DefaultApi20 {

    private final String providerUri;

    /**
     * @param providerUri the Moodle site's URL, ending in "/"
     */
    public MoodleApi(String providerUri) {
        this.providerUri = providerUri;
    }

    @Override
    public String getAccessTokenEndpoint() {
        return providerUri + "local/oauth/token.php";
    }

    @Override
    protected String getAuthorizationBaseUrl() {
        return providerUri + "local/oauth/login.php";
    }
}
