/*
 * Configures a SearchEngine for the app's own search web service, either for a single course or
 * across subscribed courses. Both constructors fill the inherited fields the same way, except for
 * the id and the query URL, which WebServiceHandlerImpl builds.
 */
package at.sollaria.knowledgepulse.common;

import at.sollaria.knowledgepulse.webservice.impl.WebServiceHandlerImpl;

public class KPInternalSearchEngine extends SearchEngine {

    private static final long serialVersionUID = 1L;

    public KPInternalSearchEngine(String queryUrl, Long courseId, String name) {
        this.queryUrl = WebServiceHandlerImpl.getQueryForCourseSearchEngine(queryUrl, courseId);
        // Id 0 marks the single-course engine, while the subscribed-courses constructor uses -1.
        this.id = 0;
        this.descriptionElement = "content";
        this.titleElement = "title";
        // Result field names read from each entry of the searchResult array in the response.
        this.linkElement = "[url]";
        this.resultArrayPath = "searchResult";
        this.faviconUrl = "android.resource://at.sollaria.knowledgepulse/2131623936";
        this.name = name;
    }

    public KPInternalSearchEngine(String queryUrl, String name) {
        this.queryUrl = WebServiceHandlerImpl.getQueryForSubscribedCoursesSearchEngine(queryUrl);
        this.id = -1;
        this.descriptionElement = "content";
        this.titleElement = "title";
        this.linkElement = "[url]";
        this.resultArrayPath = "searchResult";
        this.faviconUrl = "android.resource://at.sollaria.knowledgepulse/2131623936";
        this.name = name;
    }
}
