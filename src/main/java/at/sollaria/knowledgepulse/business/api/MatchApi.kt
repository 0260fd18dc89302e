/*
 * Declares the Retrofit contract for head-to-head play: listing, loading, creating and advancing
 * matches, plus invitations, opponents, profiles, avatars, pictures, rankings and course
 * summaries. Several methods share one path and differ only in their query parameters or in the
 * type the response is read as, so picking the method picks the server variant. Each returned
 * RxJava stream sends its request on subscription.
 */
package at.sollaria.knowledgepulse.business.api

import at.sollaria.knowledgepulse.business.model.dto.MatchIdsDto
import at.sollaria.knowledgepulse.common.Avatar
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Invitation
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.RankEntry
import at.sollaria.knowledgepulse.common.Turn

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MatchApi {
    @GET("/KnowledgePulse/ws/rest/client/3.0/matches")
    fun getMatches(): Single<List<Match>>

    /**
     * This is the same /matches path as getMatches, with userId and createdAfter narrowing the
     * list.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/matches")
    fun getMatchesOfUserSince(@Query("userId") userId: Long, @Query("createdAfter") createdAfter: Long): Single<List<Match>>

    @GET("/KnowledgePulse/ws/rest/client/3.0/matches/{id}")
    fun getMatch(@Path("id") id: Long): Maybe<Match>

    /**
     * This is the same path as getMatch, with the invitation id and uid added so the match can be
     * loaded through an invitation.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/matches/{id}")
    fun loadMatchForInvitation(@Path("id") id: Long, @Query("invitationId") invitationId: Long, @Query("invitationUid") invitationUid: Long): Maybe<Match>

    /**
     * This is again /matches, but it filters with editedAfter instead of createdAfter and reads
     * the body as bare ids rather than Match objects.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/matches")
    fun getOutdatedMatchIds(@Query("userId") userId: Long, @Query("editedAfter") editedAfter: Long): Single<List<Long>>

    @GET("/KnowledgePulse/ws/rest/client/3.0/matchids")
    fun getRelevantMatchIds(): Single<MatchIdsDto>

    @POST("/KnowledgePulse/ws/rest/client/3.0/matches")
    fun createMatch(@Body match: Match): Single<Match>

    @GET("/KnowledgePulse/ws/rest/client/3.0/matches/{id}/moves")
    fun getMatchTurns(@Path("id") id: Long): Single<List<Turn>>

    /**
     * The turn is sent as the PUT body for the given match id, and the reply is read as a single
     * Boolean.
     */
    @PUT("/KnowledgePulse/ws/rest/client/3.0/matches/{id}/moves")
    fun submitMatchTurn(@Path("id") id: Long, @Body turn: Turn): Single<Boolean>

    @GET("/KnowledgePulse/ws/rest/client/3.0/invitations/{id}?projection=public")
    fun getInvitation(@Path("id") id: Long): Maybe<Invitation>

    @GET("/KnowledgePulse/ws/rest/client/3.0/matches/{matchId}/invitation")
    fun getInvitationOfMatch(@Path("matchId") matchId: Long): Maybe<Invitation>

    @POST("/KnowledgePulse/ws/rest/client/3.0/matches/{matchId}")
    fun acceptInvitation(@Path("matchId") matchId: Long, @Query("user2Id") user2Id: Long, @Query("uid") uid: Long): Maybe<Match>

    /**
     * The four opponent calls combine filter=previous or filter=subscribed with projection=public
     * or projection=id, and all sort by recently. The public projection reads PublicUserProfile
     * objects, and the id projection reads only Long ids.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/opponents?sortBy=recently&filter=previous&projection=public")
    fun getPreviousOpponents(@Path("userId") userId: Long, @Query("courseId") courseId: Long): Single<List<PublicUserProfile>>

    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/opponents?sortBy=recently&filter=previous&projection=id")
    fun getPreviousOpponentsIds(@Path("userId") userId: Long, @Query("courseId") courseId: Long): Single<List<Long>>

    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/opponents?sortBy=recently&filter=subscribed&projection=public")
    fun getCourseSubscribers(@Path("userId") userId: Long, @Query("courseId") courseId: Long): Single<List<PublicUserProfile>>

    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/opponents?sortBy=recently&filter=subscribed&projection=id")
    fun getCourseSubscribersIds(@Path("userId") userId: Long, @Query("courseId") courseId: Long): Single<List<Long>>

    /**
     * The id returned here can fill the myUserId path of the profile calls below.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/userid")
    fun getMyUserId(): Single<Long>

    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{id}/profile?projection=public")
    fun getPublicUserProfile(@Path("id") id: Long): Single<PublicUserProfile>

    /**
     * Without projection=public this reads the private profile, at the same path that
     * updateMyUserProfile writes with PUT.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{myUserId}/profile")
    fun getMyUserProfile(@Path("myUserId") myUserId: Long): Single<PrivateUserProfile>

    @PUT("/KnowledgePulse/ws/rest/client/3.0/users/{myUserId}/profile")
    fun updateMyUserProfile(@Path("myUserId") myUserId: Long, @Body profile: PrivateUserProfile): Single<PrivateUserProfile>

    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/opponents")
    fun getOpponents(@Path("userId") userId: Long): Single<List<PublicUserProfile>>

    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/avatar")
    fun getUserAvatar(@Path("userId") userId: Long): Maybe<Avatar>

    @GET("/KnowledgePulse/ws/rest/client/3.0/avatars/{id}")
    fun getAvatar(@Path("id") id: Long): Maybe<Avatar>

    @PUT("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/avatar")
    fun setUserAvatar(@Path("userId") userId: Long, @Body avatar: Avatar): Maybe<Avatar>

    /**
     * ResponseBody hands back the picture bytes unparsed, so the subscriber must read and close it
     * to release the connection.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/picture")
    fun getUserPicture(@Path("userId") userId: Long): Single<ResponseBody>

    /**
     * Kotlin callers that omit top and limit send top=3 and limit=10.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/rankings")
    fun getRankingsOfUser(
        @Path("userId") userId: Long,
        @Query("top") top: Long = 3,
        @Query("limit") limit: Long = 10
    ): Single<List<RankEntry>>

    @GET("/KnowledgePulse/ws/rest/client/3.0/courses/{id}?projection=summary")
    fun getCourseSummary(@Path("id") id: Long): Single<Course>

    @DELETE("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/picture")
    fun deleteUserPicture(@Path("userId") userId: Long): Completable

    @GET("/KnowledgePulse/ws/rest/client/3.0/avatars")
    fun getAvatars(): Single<List<Avatar>>
}
