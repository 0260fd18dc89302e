/*
 * Declares the Retrofit HTTP contract for the learning side of the app: courses, categories,
 * cards, learning and user feedback, progress, tests, card and multimedia creation, password
 * checks, skins, device tokens and video tokens. Each method only describes a request, and the
 * returned RxJava 2 stream sends it when subscribed. Paths that start with a slash resolve against
 * the host of the configured base URL. Any @Query parameter is appended after the query string
 * already fixed in the annotation.
 */
package at.sollaria.knowledgepulse.business.api


import at.sollaria.knowledgepulse.business.model.dto.DeviceRegistrationTokenRequest
import at.sollaria.knowledgepulse.business.model.dto.IntroCourseIdDto
import at.sollaria.knowledgepulse.business.model.dto.MatchIdsDto
import at.sollaria.knowledgepulse.business.model.dto.OnlineNeoSkin
import at.sollaria.knowledgepulse.business.model.dto.PasswordPolicyMessage
import at.sollaria.knowledgepulse.business.model.dto.PasswordStrengthResult
import at.sollaria.knowledgepulse.business.model.dto.VideoTokenDto
import at.sollaria.knowledgepulse.business.model.dto.rest_garbage.CardsWithStatusDto
import at.sollaria.knowledgepulse.business.model.dto.rest_garbage.CreateCardResponseDto
import at.sollaria.knowledgepulse.business.model.dto.rest_garbage.MultimediaUploadedDto
import at.sollaria.knowledgepulse.business.model.dto.rest_garbage.SubscribedCoursesListDTO
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.CardFeedback
import at.sollaria.knowledgepulse.common.Category
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Progress
import at.sollaria.knowledgepulse.webservice.exception.ResponseOkResponse

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface GeneralApi {
    /**
     * Every include flag is fixed in the path, so callers cannot turn one off, and the whole
     * subscription list arrives in one SubscribedCoursesListDTO.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/courses/subscribed?includeMultimedia=true&includeVideo=true&includeProgress=true&includeFillIn=true&includeOrder=true&includeDescriptions=true")
    fun coursesSubscribed(): Single<SubscribedCoursesListDTO>

    /**
     * This uses the same endpoint and flags as coursesSubscribed, with id appended after the fixed
     * flags (for example ...&includeDescriptions=true&id=42). The response is read as a single
     * Course rather than the list wrapper.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/courses/subscribed?includeMultimedia=true&includeVideo=true&includeProgress=true&includeFillIn=true&includeOrder=true&includeDescriptions=true")
    fun getSubscribedCourseById(
        @Query("id") courseId: Long
    ): Single<Course>

    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/categories")
    fun courseCategories(@Path("userId") userId: Long): Single<List<Category>>

    /**
     * This uses the same include flags and DTO type as the subscribed list, narrowed by groupId.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/courses/available?includeMultimedia=true&includeVideo=true&includeProgress=true&includeFillIn=true&includeOrder=true&includeDescriptions=true")
    fun coursesAvailable(
        @Query("groupId") groupId: Long
    ): Single<SubscribedCoursesListDTO>

    @GET("/KnowledgePulse/ws/rest/client/3.0/cards/list?includeMultimedia=true&includeVideo=true")
    fun cardsList(@Query("lessonId") lessonId: Long): Single<CardsWithStatusDto>

    @GET("/KnowledgePulse/ws/rest/client/3.0/cards/get")
    fun cardById(@Query("cardId") cardId: Long): Single<Card>

    /**
     * Although it records a learning result, this is a GET. The lessonId, cardId, response string
     * and timestamp all travel as URL-encoded query parameters, and the server's answer is read as
     * CardFeedback.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/cards/learn")
    fun sendLearntCardFeedback(
        @Query("lessonId") lessonId: Long,
        @Query("cardId") cardId: Long,
        @Query("response") response: String,
        @Query("timestamp") timestamp: Long
    ): Single<CardFeedback>

    /**
     * The feedbackCategory value is sent as an integer under the query name category, and the
     * free-text comment is URL-encoded into the query string.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/feedback/create")
    fun sendUserFeedback(
        @Query("cardId") cardId: Long,
        @Query("category") feedbackCategory: Int,
        @Query("comment") comment: String,
        @Query("timestamp") timestamp: Long
    ): Single<ResponseOkResponse>

    /**
     * This shares its path with MatchApi.getRelevantMatchIds but narrows the result with userId
     * and an editedAfter timestamp.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/matchids")
    fun matchIds(
        @Query("userId") userId: Long,
        @Query("editedAfter") editedAfter: Long
    ): Single<MatchIdsDto>

    @GET("/KnowledgePulse/ws/rest/client/3.0/progress/get")
    fun courseProgress(
        @Query("lessonId") lessonId: Long
    ): Single<Progress>

    @GET
    fun getUrl(@Url serverUrlWithPath: String): Completable

    @Headers("isAuthorizable: false")
    @POST("/KnowledgePulse/ws/rest/client/3.0/emailVerification")
    fun emailVerification(
        @Query("userid") userId: String,
        @Query("uid") uid: String
    ): Completable

    /**
     * File metadata goes in the query string, while the content travels as a base64 form field.
     * Form encoding percent-escapes that field, so a + becomes %2B.
     */
    @FormUrlEncoded
    @POST("/KnowledgePulse/ws/rest/multimedia/3.0/multimedia")
    fun uploadMultimedia(
        @Query("fileName") fileName: String,
        @Query("altText") altText: String,
        @Field("base64") base64: String
    ): Single<MultimediaUploadedDto>

    /**
     * The five answer slots pair by index with isAnswerCorrect1 to 5. Retrofit omits fields whose
     * value is null, so a two-answer card sends answerText1, answerText2, isAnswerCorrect1 and
     * isAnswerCorrect2 and nothing for slots 3 to 5. String defaults such as questionContext go
     * out as empty fields, and releaseStatus is SHARED unless given. These Kotlin defaults apply
     * only when a Kotlin caller leaves the argument out.
     */
    @FormUrlEncoded
    @POST("/KnowledgePulse/ws/rest/client/3.0/cards/create")
    fun createCard(
        @Query("lessonId") lessonId: Long,
        @Field("title") title: String,
        @Field("cardtype") cardType: String,
        @Field("question") question: String,
        @Field("questionContext") questionContext: String = "",
        @Field("answerContext") answerContext: String = "",
        @Field("questionImage") questionImage: String? = null,
        @Field("questionContextImage") questionContextImage: String? = null,
        @Field("answerImage") answerImage: String? = null,
        @Field("answerContextImage") answerContextImage: String? = null,
        @Field("releaseStatus") releaseStatus: String = "SHARED",
        @Field("answerText1") answerText1: String? = null,
        @Field("answerText2") answerText2: String? = null,
        @Field("answerText3") answerText3: String? = null,
        @Field("answerText4") answerText4: String? = null,
        @Field("answerText5") answerText5: String? = null,
        @Field("isAnswerCorrect1") isAnswerCorrect1: Boolean? = null,
        @Field("isAnswerCorrect2") isAnswerCorrect2: Boolean? = null,
        @Field("isAnswerCorrect3") isAnswerCorrect3: Boolean? = null,
        @Field("isAnswerCorrect4") isAnswerCorrect4: Boolean? = null,
        @Field("isAnswerCorrect5") isAnswerCorrect5: Boolean? = null
    ): Single<CreateCardResponseDto>

    /**
     * Maybe lets the intro course id be absent instead of forcing a value.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/users/{userId}/introcourseid")
    fun introCourseId(
        @Path("userId") userId: Long
    ): Maybe<IntroCourseIdDto>

    @GET("/KnowledgePulse/ws/rest/client/3.0/passwords/policy")
    @Headers("isAuthorizable: false")
    fun getPasswordsPolicy(@Query("lang") lang: String): Single<PasswordPolicyMessage>

    /**
     * The raw password is the request body, so how it is encoded depends on the converter
     * registered for String bodies.
     */
    @Headers("isAuthorizable: false")
    @POST("/KnowledgePulse/ws/rest/client/3.0/passwords/strength")
    fun evaluatePasswordStrength(@Body password: String): Single<PasswordStrengthResult>

    /**
     * The skin id is an Int, unlike the Long ids used elsewhere, and images and colour data are
     * requested through fixed flags.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/skins/{id}?includeImages=true&includeColorsLite=true")
    @Headers("isAuthorizable: false")
    fun neoSkin(@Path("id") id: Int): Single<OnlineNeoSkin>

    @POST("/KnowledgePulse/ws/rest/client/3.0/devices/registrationToken")
    fun updateDeviceRegistrationToken(@Body json: DeviceRegistrationTokenRequest): Single<Any>

    /**
     * Both test calls are plain GETs carrying client-side times. The result string goes through
     * unchanged as a query value.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/test/start")
    fun startTest(@Query("lessonId") lessonId: Long, @Query("starttime") startTime: Long): Completable

    @GET("/KnowledgePulse/ws/rest/client/3.0/test/finish")
    fun finishTest(@Query("lessonId") lessonId: Long, @Query("endtime") endTime: Long, @Query("result") result: String): Completable

    @GET("/KnowledgePulse/ws/rest/client/3.0/courses/subscribe")
    fun subscribeCourse(@Query("courseId") courseId: Long): Completable

    @GET("/KnowledgePulse/ws/rest/multimedia/3.0/video/{multimediaId}/token")
    fun getVideoToken(@Path("multimediaId") multimediaId: Long): Single<VideoTokenDto>
}
