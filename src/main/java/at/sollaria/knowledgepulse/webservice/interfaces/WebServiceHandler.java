/*
 * Declares web-service operations for search, course and category listing, multimedia URL lookup,
 * and several deprecated calls. All methods except the two ping overloads declare KPBaseException;
 * the ping overloads only return a boolean.
 */
package at.sollaria.knowledgepulse.webservice.interfaces;

import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Category;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.SearchEngine;
import at.sollaria.knowledgepulse.common.SearchEntry;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface WebServiceHandler {
    List<SearchEntry> performSearchRequest(SearchEngine searchEngine, String query) throws KPBaseException;

    /**
     * Takes a nullable Long user id and five boolean filters. The filters are positional and share
     * one type, so callers must pass them in exactly this order.
     */
    Collection<Course> getAvailableCourses(Long userId, boolean excludeSubscribedCourses, boolean includeArchivedCourses, boolean addUnpublishedCardsToPublishedCourses, boolean excludeStartedCourses, boolean excludeOwnCourses) throws KPBaseException;

    Collection<Course> getNewCourses(String moodleAuthToken, long lastExistingCourseId, boolean updatedMoodleCreatedCourses, boolean getOnlyUnpublishedCourses) throws KPBaseException;

    List<Category> getCategoriesForUser() throws KPBaseException;

    Map<Long, String> getMultimediaServletUrls(Collection<Long> multimediaIds, Integer width, Integer height, Boolean scale) throws KPBaseException;

    /**
     * The members from here on are marked deprecated, so the compiler warns at each call site that
     * uses them.
     */
    @Deprecated
    Card getCardById(Long cardID) throws KPBaseException;

    @Deprecated
    boolean repeatCourse(Course course) throws KPBaseException;

    @Deprecated
    boolean ping();

    @Deprecated
    boolean ping(String appVersion);

    @Deprecated
    String sendUserFeedback(String text, Long courseId, int rating, String name, long userID) throws KPBaseException;
}
