package at.sollaria.knowledgepulse.helpers;

import java.io.IOException;

/**
 * Base64 for the web service's image bodies, avatars and JWT segments. decode(String) reads the
 * standard alphabet and skips line breaks; decode(String, URL_SAFE) reads base64url, where the
 * padding may be missing (as in JWT segments).
 */
public class Base64 {

    /** Flag for decode(String, int): the input uses the URL-safe alphabet ('-' and '_'). */
    public static final int URL_SAFE = 8;

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /** Same as encodeBytes. */
    public static String encode(byte[] source) {
        return encodeBytes(source);
    }

    public static byte[] decode(String s) throws IOException {
        return decode(s, 0);
    }

    public static byte[] decode(String s, int options) throws IOException {
        if (s == null) {
            throw new IOException("Cannot decode null");
        }
        try {
            if ((options & URL_SAFE) != 0) {
                return java.util.Base64.getUrlDecoder().decode(s.trim());
            }
            return java.util.Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 input", e);
        }
    }
}
