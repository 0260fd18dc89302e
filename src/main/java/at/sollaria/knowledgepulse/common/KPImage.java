/*
 * Mutable value object describing an image: its Android source Uri, file name, alt text, where the
 * multimedia is linked from, and an optional multimedia id. The constructor sets every field, and
 * each has a plain getter and setter with no validation.
 */
package at.sollaria.knowledgepulse.common;

import android.net.Uri;

public class KPImage {
    private Uri srcUri;
    private String filename;
    private String altText;
    /**
     * Location type nested in MultimediaLinkedBy; stored exactly as passed, with no null check.
     */
    private MultimediaLinkedBy.MultimediaLocation location;
    /**
     * Boxed so that null can stand for no id; the constructor overwrites this default with
     * whatever is passed, null included.
     */
    private Long multimediaId = null;


    public KPImage(Uri srcUri, String filename, String altText,
                   MultimediaLinkedBy.MultimediaLocation multimediaLocation, Long multimediaId) {
        this.srcUri = srcUri;
        this.filename = filename;
        this.altText = altText;
        this.location = multimediaLocation;
        this.multimediaId = multimediaId;
    }


    public Uri getSrcUri() {
        return srcUri;
    }

    public void setSrcUri(Uri srcUri) {
        this.srcUri = srcUri;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public MultimediaLinkedBy.MultimediaLocation getLocation() {
        return location;
    }

    public void setLocation(MultimediaLinkedBy.MultimediaLocation location) {
        this.location = location;
    }

    public Long getMultimediaId() {
        return multimediaId;
    }

    public void setMultimediaId(Long multimediaId) {
        this.multimediaId = multimediaId;
    }
}
