/*
 * Runs the app's startup sequence and its session teardown, each as an RxJava Single whose body
 * runs on the io scheduler and blocks on the repository and API calls it makes. prepareApp first
 * loads server info, then the auth token and user profile, and records what it gets in an
 * InitAppLog. Only when both the token and the profile exist does it start several optional tasks
 * in parallel under runBlocking; it emits the log after all of them finish. deleteSessionAndCache
 * clears each repository in parallel, and keepServerData decides which server-related data
 * survives.
 */
package at.sollaria.knowledgepulse.business.usecase

import android.net.Uri

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.helper.FirebaseHelper
import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.business.model.dto.DeviceRegistrationTokenRequest
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.KnowledgeMatchIntermediateRepository
import at.sollaria.knowledgepulse.business.repository.LearningPlatformRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.repository.SkinRepository
import at.sollaria.knowledgepulse.business.repository.addNotNull
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.helpers.CameraImageContentProvider
import at.sollaria.knowledgepulse.helpers.Optional
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.service.interfaces.KPCardService
import at.sollaria.knowledgepulse.skinning.neolight.ManagedNeoSkin

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import timber.log.Timber

class DefaultInitAppUseCase(
    private val skinRepository: SkinRepository,
    private val serverInfoRepository: ServerInfoRepository,
    private val authTokenRepository: AuthTokenRepository,
    private val cardService: KPCardService,
    private val settingsManager: SettingsManager,
    private val coursesRepository: CoursesRepository,
    private val sentUnsentCardFeedbackUseCase: SendUnsentCardFeedbackUseCase,
    private val userProfileManager: UserProfileManager,
    private val knowledgeMatchIntermediateRepository: KnowledgeMatchIntermediateRepository,
    private val learningPlatformRepository: LearningPlatformRepository,
    private val firebaseHelper: FirebaseHelper,
    private val generalApi: GeneralApi
) : KFoxUseCase(), InitAppUseCase {

    /**
     * Always emits the log with whatever fields were filled; errors reach the subscriber only when
     * the server info step throws.
     */
    override fun prepareApp(
        fetchSkin: Boolean,
        fetchCourses: Boolean,
        extraStartIntent: String?,
        extraStartIntentQuery: Uri?
    ): Single<InitAppLog> {
        // Because of subscribeOn(io), this body and every blockingGet inside it run on an io
        // thread, never on the subscriber's thread.
        return Single.create<InitAppLog> { emitter ->
            val log = InitAppLog()

            try {
                /*
                MUST HAVE Data!!!
            */
                val serverInfo = prepareServerInfo().blockingGet()
                log.serverInfo = serverInfo

                val authToken = tryGet { prepareAuthToken().blockingGet() }
                // The log keeps only the unwrapped token, so a missing or failed token becomes
                // null here and later selects the "User not available" branch.
                log.authToken = authToken?.getOrNull()

                val userProfile = tryGet { prepareUserProfile().blockingGet() }
                log.userProfile = userProfile?.getOrNull()

                if (log.serverInfo == null) {
                    Timber.w("serverInfo not available: $log")
                    emitter.onSuccess(log)
                }

                if (log.authToken != null && log.userProfile != null) {
                    /*
                        OPTIONAL FEATURES
                        if these fail the app can still start but our user experience is degraded
                    */

                    runBlocking {
                        launch(Dispatchers.IO) {
                            try {
                                val fcmToken = firebaseHelper.getInstanceId().blockingGet()
                                // A null or empty token is skipped rather than sent to the server.
                                if (!fcmToken.isNullOrEmpty()) {
                                    generalApi.updateDeviceRegistrationToken(
                                        DeviceRegistrationTokenRequest(
                                            fcmToken
                                        )
                                    ).blockingGet()
                                }
                            } catch (e: Exception) {
                                Timber.w(
                                    e,
                                    "FCM registration could not be updated, notifications over FCM won't work correctly"
                                )
                            }
                        }

                        launch(Dispatchers.IO) {
                            try {
                                if (fetchSkin) {
                                    // loadOnlineSkin throws if the server info has no default
                                    // skin; the catch below turns that into a log line and neoSkin
                                    // stays unset.
                                    log.neoSkin = loadOnlineSkin(serverInfo).blockingGet()
                                    Timber.i("Received neoSkin: ${log.neoSkin}")
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "Cannot loadOnlineSkin")
                            }
                        }

                        launch(Dispatchers.IO) {
                            try {
                                // Verification runs only for this exact intent extra with a query
                                // present; any other start intent adds no action result.
                                if (extraStartIntent == "EXTRA_INTENT_VERIFY" && extraStartIntentQuery != null) {
                                    log.actionResults.addNotNull(verifyUser(extraStartIntentQuery))
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "Cannot verifyUser")
                            }
                        }

                        launch(Dispatchers.IO) {
                            try {
                                // Sending unsent feedback and fetching courses share one coroutine
                                // and run in that order, so a failure while sending also skips the
                                // course fetch.
                                val unsentCardFeedback = sentUnsentCardFeedbackUseCase.sendAllUnsentData().blockingGet()
                                Timber.i("Performed sendAllUnsentData: ${unsentCardFeedback?.data}")

                                if (fetchCourses) {
                                    prepareMyCourses().blockingGet()
                                    Timber.i("Received courses")
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "Cannot sendAllUnsentData and prepareMyCourses")
                            }
                        }

                        // Without a dispatcher this child runs on the runBlocking thread itself,
                        // interleaved with nothing else there since it does not suspend.
                        launch {
                            try {
                                // If prepareCamera throws, abortRunningTest is skipped because
                                // both share this try.
                                prepareCamera()
                                abortRunningTest()
                            } catch (e: Exception) {
                                Timber.e(e, "Cannot prepareCamera and abortRunningTest")
                            }
                        }

                        launch {
                            try {
                                knowledgeMatchIntermediateRepository.prepareData()
                                    .blockingGet()
                            } catch (e: Exception) {
                                Timber.e(e, "Cannot prepareCamera and abortRunningTest")
                            }
                        }
                    }

                    emitter.onSuccess(log)
                } else {
                    Timber.w("User not available: $log")
                    emitter.onSuccess(log)
                }
            } catch (throwable: Throwable) {
                Timber.e(throwable, "Without ServerInfo app is offline or broken!")
                emitter.onError(throwable)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * Used by prepareApp, which blocks on it; its error is the only one that fails prepareApp.
     */
    private fun prepareServerInfo(): Single<ServerInfo> {
        return serverInfoRepository.getCurrentServerInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun deleteSessionAndCache(
        keepServerData: Boolean,
        performLogout: Boolean
    ): Single<Resource<Boolean>> {
        // Each step is a separate child of runBlocking, so they run concurrently on the IO pool.
        // None catches its own exception: the first failure cancels the remaining children,
        // runBlocking rethrows it, and the catch below emits onError instead of success.
        return wrap(Single.create<Resource<Boolean>> { emitter ->
            Timber.i("Delete the current session and cache")

            try {
                runBlocking(Dispatchers.IO) {
                    launch {
                        // Logout is optional, while the local token data is always cleared further
                        // down.
                        if (performLogout) {
                            Timber.i("authTokenRepository.logout()")
                            authTokenRepository.logout().blockingGet()
                        }
                    }

                    launch {
                        // With keepServerData set, server info and the learning platform cache are
                        // kept, and the flag is passed on to the profile, settings and token
                        // clearing.
                        if (!keepServerData) {
                            Timber.i("serverInfoRepository.clearData")
                            serverInfoRepository.clearData().blockingGet()
                        }
                    }

                    launch {
                        Timber.i("coursesRepository.clearData")
                        coursesRepository.clearData().blockingGet()
                    }

                    launch {
                        Timber.i("userProfileManager.clearData")
                        userProfileManager.clearData(keepServerData).blockingGet()
                    }

                    launch {
                        Timber.i("settingsManager.clearUserData")
                        settingsManager.clearUserData(keepServerData)
                    }

                    launch {
                        Timber.i("authTokenRepository.deleteToken")
                        authTokenRepository.clearUserData(keepServerData).blockingGet()
                    }

                    launch {
                        Timber.i("knowledgeMatchIntermediateRepository.clearData")
                        knowledgeMatchIntermediateRepository.clearData().blockingGet()
                    }

                    launch {
                        if (!keepServerData) {
                            Timber.i("learningPlatformRepository.resetCache")
                            learningPlatformRepository.resetCache()
                        }
                    }
                }

                // Reached only after every child has completed without throwing.
                emitter.onSuccess(Resource.success(true))
            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            }
        }, OfflineMode.UNIFORM)
    }

    private fun prepareCamera() {
        // The provider's static Instance may be null, in which case the camera folder is not set
        // up.
        if (CameraImageContentProvider.Instance != null) {
            CameraImageContentProvider.Instance.initCameraImagesFolder()
        }
    }

    private fun abortRunningTest() {
        try {
            // A test still flagged as running in settings is stopped; any error is logged and
            // swallowed so startup continues.
            if (settingsManager.testRunning) {
                Timber.e("aborting a previously started test...")
                cardService.stopTest(true)
            }
        } catch (e: Exception) {
            Timber.e("error aborting previously started test!")
        }
    }

    /**
     * Tries a direct verification call with ids parsed from the query, and on any failure of that
     * call falls back to requesting the whole URI as a URL.
     */
    private suspend fun verifyUser(query: Uri): InitAppActionResult {
        return try {
            val encodedQuery = query.encodedQuery
            // The user id is the text after "userid=" up to the first "&", so that parameter must
            // come before the first "&". For "userid=42&uid=abc": start 0 + 7 = 7, "&" at 9,
            // giving "42".
            val userId =
                encodedQuery?.substring(encodedQuery.indexOf("userid=") + 7, encodedQuery.indexOf("&"))
            // The uid is everything after "uid="; in the same example "uid=" is at 10, so 10 + 4 =
            // 14 gives "abc".
            val uid = encodedQuery?.substring(encodedQuery.indexOf("uid=") + 4)

            try {
                // A null query makes these !! throw inside the inner try, which sends control to
                // the URL fallback; index errors from the substrings above are not covered by it.
                generalApi.emailVerification(userId!!, uid!!).blockingGet()
                Timber.d("Confirmed with URI and uid=$uid userId=$userId")
            } catch (exception: Exception) {
                val url = query.toString()
                generalApi.getUrl(url).blockingGet()
                Timber.d("Confirmed with URL")
            }

            InitAppActionResult.EMAIL_VERIFIED
        } catch (ex: Exception) {
            Timber.e(ex, "COULD NOT confirm with URL $query")
            // The exception is rethrown after logging, so the caller in prepareApp adds no action
            // result.
            throw ex
        }
    }

    private fun loadOnlineSkin(serverInfo: ServerInfo): Single<ManagedNeoSkin> {
        // The second argument is passed as false; the returned skin is stored in the log by
        // prepareApp.
        return skinRepository.loadAndDeployOnlineSkin(serverInfo.defaultSkin!!.id, false)
            .doOnSuccess {
                Timber.i("Loaded managed skin from server: ${it.skinColors.id}")
            }
            .doOnError {
                // Logging only; the error still propagates to the blockingGet caller.
                Timber.e(it, it.message)
            }
    }

    override fun sentUnsentCardFeedback(): Single<Resource<Boolean>> {
        return sentUnsentCardFeedbackUseCase.sendAllUnsentData()
    }

    /**
     * Consumed through tryGet in prepareApp, so its outcome decides whether the optional startup
     * tasks run.
     */
    private fun prepareAuthToken(): Single<Optional<AuthToken>> {
        return authTokenRepository.getAuthToken()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    private fun prepareUserProfile(): Single<Optional<PrivateUserProfile>> {
        return userProfileManager.getMyUserProfile(true)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * The course list is discarded by prepareApp, which only waits for the call to complete.
     */
    private fun prepareMyCourses(): Single<List<Course>> {
        return coursesRepository.getSubscribedCourses(true)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }
}
