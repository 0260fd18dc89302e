/*
 * Reads an InputStream to its end and decodes all bytes as UTF-8 at once, so multi-byte characters
 * split across 1 KB chunks stay intact; the stream is left open for the caller.
 */
package at.sollaria.knowledgepulse.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    public static String copyToString(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        return output.toString("UTF-8");
    }
}
