/*
 * Extracts each entry of a zip stream as a file under a destination directory and refuses entries
 * whose canonical path lands outside it. The stream can be read only once, so an instance can
 * unzip only one time. unzip closes the stream whether or not it succeeds.
 */
package at.sollaria.knowledgepulse.helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    private ZipInputStream mZipInputStream;
    private String mDestination;

    public ZipExtractor(InputStream zipInputStream, String destination) {
        this.mZipInputStream = new ZipInputStream(zipInputStream);
        // Dropping one trailing slash lets entry names be joined with a single "/".
        if (destination.endsWith("/")) {
            destination = destination.substring(0, destination.length() - 1);
        }
        mDestination = destination;
    }

    public void unzip() throws IOException {
        ZipEntry zipEntry;
        try {
            // The added separator keeps a sibling such as "/data/skin2" from passing as inside
            // "/data/skin".
            String destinationPath = new File(mDestination).getCanonicalPath() + File.separator;
            while ((zipEntry = mZipInputStream.getNextEntry()) != null) {

                File outputFile = new File(mDestination + "/" + zipEntry.getName());
                // Canonical paths resolve "..", so an entry named "../x" falls outside and aborts
                // the whole extraction with an IOException; files already written stay.
                if (!outputFile.getCanonicalPath().startsWith(destinationPath)) {
                    throw new IOException("Zip entry outside destination: " + zipEntry.getName());
                }
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                try {
                    byte[] readByteArray = new byte[4096];

                    int bytesRead = mZipInputStream.read(readByteArray);
                    while (bytesRead != -1) {
                        fileOutputStream.write(readByteArray, 0, bytesRead);
                        bytesRead = mZipInputStream.read(readByteArray);
                    }

                    // Closing the entry here lets the next getNextEntry start at the following
                    // entry.
                    mZipInputStream.closeEntry();
                } finally {
                    fileOutputStream.close();
                }

            }
        } finally {
            mZipInputStream.close();
        }
    }
}
