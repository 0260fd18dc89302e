/*
 * Turns strings into SHA digests written as text: lowercase hex for a chosen algorithm, uppercase
 * hex for SHA-1, or Base64 of SHA-1 over UTF-8 bytes. The HashAlgorithm enum maps the short codes
 * "type1" and "type2" to digest names. Those codes round-trip through toString and fromString,
 * with SHA-1 as the fallback.
 */
package at.sollaria.knowledgepulse.helpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureHashing {

    /**
     * Each digest byte becomes two lowercase hex digits, so SHA-256 gives 64 characters. If the
     * algorithm is unavailable, the exception is printed and an empty string is returned.
     */
    public static String getHashedPassword(String input, HashAlgorithm hashType) {
        String hashedPw = "";
        StringBuilder sb = new StringBuilder();
        byte[] byteArray = input.getBytes();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(hashType.getHashTypeString());
            byte[] hashedBytes = md.digest(byteArray);
            for (int i = 0; i < hashedBytes.length; i++)
                sb.append(String.format("%1$02x", hashedBytes[i]));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        hashedPw = sb.toString();
        return hashedPw;
    }

    public enum HashAlgorithm {
        SHA1("type1", "SHA1"),
        SHA256("type2", "SHA-256");

        private String mSiRepresentation;
        private String mHashTypeString;

        HashAlgorithm(String siRepresentation, String hashTypeString) {
            this.mSiRepresentation = siRepresentation;
            this.mHashTypeString = hashTypeString;
        }

        public String getHashTypeString() {
            return mHashTypeString;
        }

        @Override
        public String toString() {
            return mSiRepresentation;
        }

        /**
         * Matching ignores case, so "TYPE2" gives SHA256; any other text falls back to getDefault.
         */
        public static HashAlgorithm fromString(String text) {
            if (text.equalsIgnoreCase("type1")) {
                return SHA1;
            } else if (text.equalsIgnoreCase("type2")) {
                return SHA256;
            } else {
                return getDefault();
            }
        }

        public static HashAlgorithm getDefault() {
            return SHA1;
        }
    }

    /**
     * Produces the same digest as getHashedPassword with SHA1, but in uppercase hex.
     */
    public static String getSHA1_Hex_EncodedString(String SHA1String) {
        String returnString;
        char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

        MessageDigest instance = null;
        try {
            instance = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] byteStr = instance
                .digest(SHA1String.getBytes());
        char[] chars = new char[byteStr.length * 2];

        // Masking before the unsigned shift keeps negative bytes in range: byte 0xFF is the int
        // -1, and (-1 & 0xf0) >>> 4 is 15, which gives 'F'.
        for (int i = 0; i < byteStr.length; i++) {
            // convert byte to int
            int bint = byteStr[i];

            // get first 4 bits (from left)
            int c = (bint & 0xf0) >>> 4;

            // then get matching char in our char array
            chars[2 * i] = HEX_CHARS[c];

            // get last 4 bits (by zeroing the left bits)
            c = bint & 0x0f;
            // then get matching char in our char array
            chars[2 * i + 1] = HEX_CHARS[c];
        }

        returnString = new String(chars);

        return returnString;
    }

    /**
     * Encodes the input as UTF-8 explicitly and turns any failure into a RuntimeException that
     * carries the input string.
     */
    public static String getSHA1_Base64_EncodedString(String SHA1String) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(SHA1String.getBytes(StandardCharsets.UTF_8));

            return Base64.encodeBytes(digest.digest());
        } catch (Exception ignored) {
            ignored.printStackTrace();
            throw new RuntimeException("Error encoding String " + SHA1String + " to SHA1 Base64");
        }
    }

}
