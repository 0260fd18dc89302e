/*
 * Builds the web page addresses for imprint, terms of use and privacy policy from a server base,
 * with a bundled default base, and wraps a link as an HTML anchor for text views.
 */
package at.sollaria.knowledgepulse.webservice;

import android.content.Context;

import at.sollaria.knowledgepulse.R;

public class WebURIConstants {

    private final String serverUrl;
    private final Context context;

    private static final String IMPRINT =   "client/site?type=imprint";
    private static final String TERMS =     "client/site?type=termsofuse";
    private static final String POLICY =    "client/site?type=privacypolicy";
    private static final String ROOT =      "/KnowledgePulse/";

    public WebURIConstants(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    // make URI clickable within TextViews
    public String buildHyperlink(CharSequence url, CharSequence text) {
        // The anchor sits inside a CDATA section, and url and text are placed into it unchanged.
        return "<![CDATA[<a href=\"" + url + "\">" + text + "</a>]]>";
    }

    // build urls
    public String getURIPolicy(){
        return (getRoot()+POLICY);
    }

    public String getURITerms(){
        return (getRoot()+TERMS);
    }

    public String getURIImprint(){
        return (getRoot()+IMPRINT);
    }

    public CharSequence getRoot() {
        String url = serverUrl;
        // A null or empty serverUrl falls back to the default_server_uri resource; for base X the
        // policy page becomes X/KnowledgePulse/client/site?type=privacypolicy.
        if(url==null || url.isEmpty()) {
            url = context.getResources().getText(R.string.default_server_uri) + ROOT;
        } else {
            url = serverUrl + ROOT;
        }
        return url;
    }

}
