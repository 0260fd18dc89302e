package at.sollaria.knowledgepulse.helpers;

/**
 * Stand-in: in the app this decrypts the OAuth client secret that the server hands out for a
 * social login provider. This build decodes nothing and holds no key; it hands the value the
 * server sent on unchanged.
 */
public class CryptoHelper {

    public static String decryptOAuthClientSecret(String clientSecret) {
        return clientSecret;
    }
}
