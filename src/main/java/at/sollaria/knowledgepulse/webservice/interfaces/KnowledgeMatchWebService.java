/*
 * Declares the client operations of a match service. They cover reading public or private user
 * profiles, managing profile pictures and avatars, and listing previous or course-subscriber
 * opponents and rankings. They also create, load and update matches, invitations and turns, and
 * fetch a course summary. Every method declares KPBaseException, so each call site must handle or
 * rethrow it. The opponent lookups come in pairs: one form returns bare ids and the other returns
 * profile objects.
 */
package at.sollaria.knowledgepulse.webservice.interfaces;

import at.sollaria.knowledgepulse.common.Avatar;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Invitation;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.common.PublicUserProfile;
import at.sollaria.knowledgepulse.common.RankEntry;
import at.sollaria.knowledgepulse.common.Turn;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;

import java.util.List;

public interface KnowledgeMatchWebService {
    long getCurrentUserId() throws KPBaseException;

    PublicUserProfile getPublicUserProfile(long userId) throws KPBaseException;

    PrivateUserProfile getMyUserProfile(long userId) throws KPBaseException;

    boolean setMyUserProfile(PrivateUserProfile pup, boolean b) throws KPBaseException;

    byte[] getUserProfilePicture(long userId) throws KPBaseException;

    void uploadUserProfilePicture(long userId, byte[] imageBytes, String fileName, String mimetype) throws KPBaseException;

    void deleteUserProfilePicture(long userId) throws KPBaseException;

    void setAvatar(long userId, Avatar avatar) throws KPBaseException;

    byte[] getPictureByUrl(String url) throws KPBaseException;

    List<Avatar> getAvatars() throws KPBaseException;

    Avatar getAvatar(long id) throws KPBaseException;

    /**
     * Takes the user id first and the course id second, the reverse of
     * getCourseSubscriberOpponentIds. Both are long, so the compiler cannot catch swapped
     * arguments.
     */
    long[] getPreviousOpponentIds(long userId, long courseId) throws KPBaseException;

    List<? extends PublicUserProfile> getPreviousOpponentProfiles(long userId, long courseId) throws KPBaseException;

    long[] getCourseSubscriberOpponentIds(long courseId, long userId) throws KPBaseException;

    List<? extends PublicUserProfile> getCourseSubscriberOpponentProfiles(long courseId, long userId) throws KPBaseException;

    List<RankEntry> getRankings(long user, int n, int m) throws KPBaseException;

    List<Match> getMatchesSince(long timestamp, long userId) throws KPBaseException;

    long[] getMatchIdsChangedAfter(long timestamp, long userId) throws KPBaseException;

    Match getMatch(long matchId) throws KPBaseException;

    /**
     * Overload of getMatch that takes a timestamp, a user id and a string parameter instead of a
     * match id.
     */
    Match getMatch(long timestamp, long userId, String urlParameter) throws KPBaseException;

    Match createMatch(Match match) throws KPBaseException;

    boolean setMatchStatus(long matchId, short statusCode) throws KPBaseException;

    Invitation getInvitation(long invitationId) throws KPBaseException;

    Invitation getInvitationByMatchId(long matchId) throws KPBaseException;

    void acceptInvitation(Invitation invitation, long fromUserId) throws KPBaseException;

    List<Turn> getTurns(long matchId) throws KPBaseException;

    /**
     * Overload of getTurns that also takes a turn number.
     */
    List<Turn> getTurns(long matchId, int turnNumber) throws KPBaseException;

    boolean submitTurn(Turn turn) throws KPBaseException;

    Course getCourseSummaryData(long courseId) throws KPBaseException;
}
