/*
 * Describes one configurable web search source: a query URL prefix, the names of the result
 * elements to read, a result array path, a display name and a favicon. An instance persists as one
 * tab-separated line: toString writes eight fields and the String constructor reads them back in
 * the same order. The favicon bitmap is transient and is not part of that line.
 */
package at.sollaria.knowledgepulse.common;

import android.graphics.drawable.BitmapDrawable;

import java.io.Serializable;
import java.net.URLEncoder;

public class SearchEngine implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No field may contain a tab, or the written line splits into more than eight parts and the
     * parsing constructor rejects it.
     */
    private static final String DELIM = "\t";

    protected String queryUrl;
    protected String titleElement;
    protected String linkElement;
    protected String descriptionElement;
    protected String resultArrayPath;
    protected int id;
    protected String name;
    protected String faviconUrl;
    /**
     * Neither serialized nor written by toString, so it is lost on either round trip.
     */
    private transient BitmapDrawable favicon;


    public String getDescriptionElement() {
        return descriptionElement;
    }

    public void setDescriptionElement(String descriptionElement) {
        this.descriptionElement = descriptionElement;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkElement() {
        return linkElement;
    }

    public void setLinkElement(String linkElement) {
        this.linkElement = linkElement;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    public String getResultArrayPath() {
        return resultArrayPath;
    }

    public void setResultArrayPath(String resultArrayPath) {
        this.resultArrayPath = resultArrayPath;
    }

    public String getTitleElement() {
        return titleElement;
    }

    public void setTitleElement(String titleElement) {
        this.titleElement = titleElement;
    }

    /**
     * Appends the form-encoded phrase straight onto queryUrl, so the prefix must end where the
     * phrase belongs; for example, "a b" is appended as "a+b".
     */
    public String getQueryStringForSearchPhrase(String searchQuery) {
        return queryUrl + URLEncoder.encode(searchQuery);
    }

    @Override
    public String toString() {
        // The field order here must match the indices read by the String constructor.
        return descriptionElement + DELIM + id + DELIM + linkElement + DELIM + queryUrl + DELIM + resultArrayPath + DELIM + titleElement + DELIM + name
                + DELIM + faviconUrl;
    }

    // Parses a line in the format written by toString()
    public SearchEngine(String line) throws Exception {
        // A negative limit keeps trailing empty strings, so a line whose last fields are empty
        // still has 8 parts.
        String[] strings = line.split(DELIM, -1);

        // A wrong field count throws a bare Exception, and a non-numeric id fails in
        // Integer.parseInt.
        if (strings.length != 8) {
            throw new Exception();
        }

        descriptionElement = field(strings[0]);
        id = Integer.parseInt(strings[1]);
        linkElement = field(strings[2]);
        queryUrl = field(strings[3]);
        resultArrayPath = field(strings[4]);
        titleElement = field(strings[5]);
        name = field(strings[6]);
        faviconUrl = field(strings[7]);
    }

    // toString() writes a null field as the word null; it is read back as null.
    private static String field(String value) {
        return "null".equals(value) ? null : value;
    }

    public SearchEngine() {

    }

    public String getFaviconUrl() {
        return faviconUrl;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clearing faviconUrl means a later toString writes null for it, so a loaded bitmap replaces
     * the URL instead of sitting beside it.
     */
    public void setFavicon(BitmapDrawable favicon) {
        faviconUrl = null;
        this.favicon = favicon;
    }

    public BitmapDrawable getFavicon() {
        return favicon;
    }
}
