package at.sollaria.knowledgepulse.helpers;

import java.io.IOException;

/**
 * Base64 for the web service's image bodies, avatars and JWT segments, on top of
 * android.util.Base64: decode(String) reads the standard alphabet, decode(String, URL_SAFE)
 * base64url. Invalid input throws IOException.
 */
public class Base64 {

    /** Flag for decode(String, int): the input uses the URL-safe alphabet ('-' and '_'). */
    public static final int URL_SAFE = android.util.Base64.URL_SAFE;

    /** Standard alphabet with padding, on one line. */
    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /** Same as encodeBytes. */
    public static String encode(byte[] source) {
        return encodeBytes(source);
    }

    public static byte[] decode(String s) throws IOException {
        return decode(s, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(String s, int flags) throws IOException {
        if (s == null) {
            throw new IOException("Cannot decode null");
        }
        try {
            return android.util.Base64.decode(s, flags);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 input", e);
        }
    }
}
