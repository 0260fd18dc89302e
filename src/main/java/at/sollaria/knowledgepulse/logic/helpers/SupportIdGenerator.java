package at.sollaria.knowledgepulse.logic.helpers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SupportIdGenerator {

    public static final int MAX_LEN = 9;

    /**
     * Generates a new support id.
     *
     * @return support id string
     */
    public String generateId() {
        long timeInMilis = System.currentTimeMillis();
        // Scales the time by a random factor in [1, 2), so the value lies between t and 2t.
        long timeInMilisEnlarged = (long) (timeInMilis + timeInMilis * Math.random());
        // offset lies within the first half of the length of the enlarged time string
        int offset = (int) (Math.random() * String.valueOf(timeInMilisEnlarged).length() / 2.0);
        // Takes MAX_LEN hex characters from the offset, turns every '0' into 'X' and uppercases
        // the letters.
        return hash(String.valueOf(timeInMilisEnlarged)).substring(offset, offset + MAX_LEN).replaceAll("0", "X").toUpperCase();
    }

    protected String hash(String s) {
        try {

            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return "";
    }
}
