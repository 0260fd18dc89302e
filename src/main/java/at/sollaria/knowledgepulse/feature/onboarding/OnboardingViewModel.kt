/*
 * Runs the onboarding flow as a small state machine whose current step, loading flag, server data
 * and per-action errors are published through LiveData for the UI to observe. init must run before
 * anything else, because every LiveData and the disposable container are lateinit and are created
 * there; cleanup detaches observers and disposes running subscriptions. User actions post LOADING,
 * call an Rx use case or repository, and on success post the next State through
 * postProgressAndState; failures go through handleError into the throwable LiveData that belongs
 * to that action. Back presses map each State to an earlier one in handleBackPressedState.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.exceptions.KFoxException
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.model.domain.LearningPlatform
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider
import at.sollaria.knowledgepulse.business.model.dto.PasswordPolicyMessage
import at.sollaria.knowledgepulse.business.model.dto.PasswordStrengthResult
import at.sollaria.knowledgepulse.business.repository.LearningPlatformRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase
import at.sollaria.knowledgepulse.common.SocialLoginUserData
import at.sollaria.knowledgepulse.feature.analytics.EventUserForgotPassword
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.feature.common.KFoxViewModel
import at.sollaria.knowledgepulse.logic.impl.MoodleLoginManager
import at.sollaria.knowledgepulse.logic.impl.OidcLoginManager
import at.sollaria.knowledgepulse.logic.interfaces.ISocialLoginProviderManager
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URL

import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * tracking is nullable, so analytics and exception reporting are skipped when no tracker is
 * supplied; the other dependencies are used directly.
 */
class OnboardingViewModel(
    internal val useCase: OnboardingUseCase,
    private val initAppUseCase: InitAppUseCase,
    private val serverInfoRepository: ServerInfoRepository,
    internal val tracking: KFoxTracking?,
    private val settingsManager: SettingsManager,
    private val contextConstantsHelper: ContextConstantsHelper,
    private val learningPlatformRepository: LearningPlatformRepository,
    internal val userProfileManager: UserProfileManager
) : KFoxViewModel() {

    /**
     * Steps of the onboarding flow; forward moves happen in the action methods, backward moves
     * only in handleBackPressedState, where INIT and EXIT are not handled and make it return
     * false.
     */
    enum class State {
        INIT,
        WELCOME,
        CONFIRM_SERVER,
        CHANGING_SERVER,
        CHANGING_SERVER_LOGINONLY,
        SELECTING_PLATFORM,
        SELECTING_PLATFORM_LOGINONLY,
        LOGIN_REGISTER,
        VERIFIED,
        FINISHED,
        AFTER_FINISHED,
        EXIT
    }

    /**
     * Driven by postProgressAndState and handleError; handleSecondaryError never touches it.
     */
    enum class LoadingState {
        LOADING,
        NOT_LOADING
    }

    /**
     * Acts as a precondition: performLogin and performForgotPassword require LOGIN,
     * performRegistration requires REGISTER, and each throws IllegalStateException otherwise.
     */
    enum class LoginRegisterType {
        LOGIN,
        REGISTER
    }

    /**
     * Set only by socialError, together with the posted throwable, so the UI can pick a message
     * for that error.
     */
    var lastMessageId: Int? = null
    /**
     * In the non-KApp branch of actionClickedLoginOrRegister this decides whether CONFIRM_SERVER
     * is skipped; it becomes true after performConfirmServer succeeds and is reset by init,
     * resetServer and back from LOGIN_REGISTER.
     */
    var doneServerChosen = false
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Holds every subscription started here so cleanup can dispose them together and no callback
     * posts into LiveData after the screen is gone.
     */
    internal lateinit var observers: CompositeDisposable
    /**
     * Mostly updated with postValue, which delivers later on the main thread, but a few actions
     * use value= which must run on the main thread and takes effect immediately.
     */
    lateinit var liveState: MutableLiveData<State>
    lateinit var liveLoginRegisterType: MutableLiveData<LoginRegisterType>
    lateinit var liveForgotPassword: MutableLiveData<Boolean>
    lateinit var liveLoadingState: MutableLiveData<LoadingState>
    lateinit var liveServerInfo: MutableLiveData<ServerInfo>
    lateinit var livePasswordPolicy: MutableLiveData<PasswordPolicyMessage>
    lateinit var liveEvaluatePasswordStrength: MutableLiveData<PasswordStrengthResult>
    lateinit var liveAvailableLearningPlatforms: MutableLiveData<List<LearningPlatform>>
    /**
     * Posted false when the server changes while a platform is being selected.
     */
    lateinit var liveSelectedPlatformValid: MutableLiveData<Boolean>

    // ERROR handling
    lateinit var liveForgotPasswordThrowable: MutableLiveData<Throwable>
    /**
     * One LiveData per action, so each screen observes only the errors of the action it started.
     */
    lateinit var liveLoginThrowable: MutableLiveData<Throwable>
    lateinit var liveRegisterThrowable: MutableLiveData<Throwable>
    lateinit var liveSocialLoginThrowable: MutableLiveData<Throwable>
    lateinit var liveServerInfoThrowable: MutableLiveData<Throwable>
    lateinit var liveChangeServerThrowable: MutableLiveData<Throwable>
    lateinit var livePasswordPolicyThrowable: MutableLiveData<Throwable>
    lateinit var liveEvaluatePasswordStrengthThrowable: MutableLiveData<Throwable>
    lateinit var liveFacebookLoginThrowable: MutableLiveData<Throwable>
    lateinit var liveRegisterDeviceTokenThrowable: MutableLiveData<Throwable>
    lateinit var liveFetchUserProfileThrowable: MutableLiveData<Throwable>

    /**
     * Must be called before any other member; calling it again replaces every LiveData, so
     * observers attached to the old instances receive nothing more.
     */
    fun init(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        observers = CompositeDisposable()

        liveState = MutableLiveData()
        liveLoginRegisterType = MutableLiveData()
        liveForgotPassword = MutableLiveData()
        liveLoadingState = MutableLiveData()
        liveServerInfo = MutableLiveData()
        livePasswordPolicy = MutableLiveData()
        liveEvaluatePasswordStrength = MutableLiveData()
        liveAvailableLearningPlatforms = MutableLiveData()
        liveSelectedPlatformValid = MutableLiveData()

        initThrowables()

        doneServerChosen = false

        // postValue is asynchronous, so liveState.value may still be null right after init
        // returns.
        liveState.postValue(State.INIT)
    }

    /**
     * removeObservers only drops observers bound to the lifecycleOwner stored by init; the
     * throwable LiveData are handled in cleanupThrowables.
     */
    public override fun cleanup() {
        liveState.removeObservers(lifecycleOwner)
        liveLoginRegisterType.removeObservers(lifecycleOwner)
        liveForgotPassword.removeObservers(lifecycleOwner)
        liveLoadingState.removeObservers(lifecycleOwner)
        liveServerInfo.removeObservers(lifecycleOwner)
        livePasswordPolicy.removeObservers(lifecycleOwner)
        liveEvaluatePasswordStrength.removeObservers(lifecycleOwner)
        liveAvailableLearningPlatforms.removeObservers(lifecycleOwner)
        liveSelectedPlatformValid.removeObservers(lifecycleOwner)
        liveRegisterDeviceTokenThrowable.removeObservers(lifecycleOwner)

        cleanupThrowables()

        // clear disposes all pending subscriptions but leaves the container usable, so actions
        // started afterwards can still register.
        observers.clear()
    }

    /**
     * Lets helper consumers tie their own subscriptions to the same lifetime as the ones started
     * here.
     */
    fun addDisposable(disposable: Disposable) {
        observers.add(disposable)
    }

    /**
     * Fresh instances discard the last error; a LiveData replays its latest value to new
     * observers, so reusing the old ones would show a stale error again.
     */
    private fun initThrowables() {
        liveLoginThrowable = MutableLiveData()
        liveForgotPasswordThrowable = MutableLiveData()
        liveRegisterThrowable = MutableLiveData()
        liveSocialLoginThrowable = MutableLiveData()
        liveFacebookLoginThrowable = MutableLiveData()
        liveChangeServerThrowable = MutableLiveData()
        liveServerInfoThrowable = MutableLiveData()
        livePasswordPolicyThrowable = MutableLiveData()
        liveEvaluatePasswordStrengthThrowable = MutableLiveData()
        liveRegisterDeviceTokenThrowable = MutableLiveData()
        liveFetchUserProfileThrowable = MutableLiveData()
    }

    private fun cleanupThrowables() {
        liveLoginThrowable.removeObservers(lifecycleOwner)
        liveForgotPasswordThrowable.removeObservers(lifecycleOwner)
        liveRegisterThrowable.removeObservers(lifecycleOwner)
        liveSocialLoginThrowable.removeObservers(lifecycleOwner)
        liveFacebookLoginThrowable.removeObservers(lifecycleOwner)
        liveChangeServerThrowable.removeObservers(lifecycleOwner)
        liveServerInfoThrowable.removeObservers(lifecycleOwner)
        livePasswordPolicyThrowable.removeObservers(lifecycleOwner)
        liveEvaluatePasswordStrengthThrowable.removeObservers(lifecycleOwner)
        liveRegisterDeviceTokenThrowable.removeObservers(lifecycleOwner)
        liveFetchUserProfileThrowable.removeObservers(lifecycleOwner)
    }

    /**
     * Returns true when the press is consumed. FINISHED, VERIFIED and AFTER_FINISHED consume it
     * without moving; INIT, EXIT and a null state fall into else and return false so the caller
     * handles it.
     */
    override fun handleBackPressedState(): Boolean {
        // Read before the throwables are reset so the transition uses the state the user was in.
        val state = liveState.value
        // Cleanup the Throwables on Back Press
        cleanupThrowables()
        // Errors of the screen being left must not be replayed on the screen being returned to.
        initThrowables()

        when (state) {
            State.AFTER_FINISHED -> Unit
            State.FINISHED -> Unit
            State.VERIFIED -> Unit
            State.WELCOME -> liveState.postValue(State.EXIT)
            State.CONFIRM_SERVER -> liveState.postValue(State.WELCOME)
            State.CHANGING_SERVER -> liveState.postValue(State.CONFIRM_SERVER)
            State.SELECTING_PLATFORM -> liveState.postValue(State.WELCOME)
            State.LOGIN_REGISTER -> {
                if (contextConstantsHelper.isKApp) {
                    Timber.i("Back for KApp -> WELCOME")
                    // A null list counts as size 0; for example, three platforms lead back to
                    // SELECTING_PLATFORM, while one or none lead to WELCOME.
                    if (liveAvailableLearningPlatforms.value?.size ?: 0 > 1) {
                        liveState.postValue(State.SELECTING_PLATFORM)
                    } else {
                        liveState.postValue(State.WELCOME)
                    }
                    // The KApp path picks its server itself, so the next login or register click
                    // goes straight to LOGIN_REGISTER.
                    doneServerChosen = true
                } else {
                    Timber.i("Back for !KApp Kfox -> CONFIRM_SERVER")
                    liveState.postValue(State.CONFIRM_SERVER)
                    // Outside KApp the server must be confirmed again before login.
                    doneServerChosen = false
                }
            }
            State.CHANGING_SERVER_LOGINONLY -> liveState.postValue(State.CONFIRM_SERVER)
            State.SELECTING_PLATFORM_LOGINONLY -> liveState.postValue(State.WELCOME)
            else -> {
                Timber.w("Undefined OnboardingViewModel.State used!")
                return false
            }
        }
        return true
    }

    fun actionClickLogin() {
        actionClickedLoginOrRegister(LoginRegisterType.LOGIN)
    }

    fun actionClickRegister() {
        actionClickedLoginOrRegister(LoginRegisterType.REGISTER)
    }

    /**
     * Each call starts its own evaluation without cancelling earlier ones, so results are posted
     * in the order the evaluations complete.
     */
    fun editRegisterPasswordChanged(password: String) {
        val disposable = useCase.evaluatePasswordStrength(password)
            .subscribe({ result ->
                liveEvaluatePasswordStrength.postValue(result)
            }, { throwable ->
                handleError(throwable, liveEvaluatePasswordStrengthThrowable)
            })
        observers.add(disposable)
    }

    fun performLogin(userName: String, password: String) {
        if (liveLoginRegisterType.value != LoginRegisterType.LOGIN) {
            throw IllegalStateException("Must be in LOGIN state")
        }

        // Shows progress before the request; the success path is handled by
        // PerformLoginTokenConsumer, which receives this view model.
        postProgressAndState(Resource.Status.LOADING)

        val disposable = useCase.loginUser(
            userName,
            password
        )
            .subscribe(PerformLoginTokenConsumer(this), { throwable ->
                handleError(throwable, liveLoginThrowable)
            })

        observers.add(disposable)
    }

    /**
     * A false result is not an error: it is logged, tracked and returns to LOGIN_REGISTER like
     * true; only a failing Single reaches liveForgotPasswordThrowable.
     */
    fun performForgotPassword(usernameEmail: String) {
        if (liveLoginRegisterType.value != LoginRegisterType.LOGIN) {
            throw IllegalStateException("Must be in LOGIN state")
        }

        postProgressAndState(Resource.Status.LOADING)

        val disposable = useCase.forgotPassword(usernameEmail)
            .subscribe({ result ->
                if (result) {
                    Timber.i("Triggered forgotPassword for $usernameEmail successfully")
                } else {
                    Timber.i("Triggered forgotPassword for $usernameEmail, but could not send a password reset request")
                }
                // Analytics
                tracking?.track(EventUserForgotPassword())
                // Return on initial state
                postProgressAndState(Resource.Status.SUCCESS, State.LOGIN_REGISTER)
                // post result
                liveForgotPassword.postValue(result)
            }, { throwable ->
                handleError(throwable, liveForgotPasswordThrowable)
            })

        observers.add(disposable)
    }

    /**
     * Like performLogin, but requires REGISTER and hands success to
     * PerformRegistrationTokenConsumer.
     */
    fun performRegistration(userName: String, password: String, email: String) {
        if (liveLoginRegisterType.value != LoginRegisterType.REGISTER) {
            throw IllegalStateException("Must be in REGISTER state")
        }

        postProgressAndState(Resource.Status.LOADING)

        val disposable = useCase.registerUser(
            userName,
            password,
            email,
        )
            .subscribe(PerformRegistrationTokenConsumer(this), { throwable ->
                handleError(throwable, liveRegisterThrowable)
            })

        observers.add(disposable)
    }

    /**
     * LOADING only shows progress; SUCCESS hides it and moves to successState unless that equals
     * the current state; every other status only hides progress. The comparison reads
     * liveState.value, which does not yet reflect a pending postValue.
     */
    internal fun postProgressAndState(resourceState: Resource.Status, successState: State? = null) {
        when (resourceState) {
            Resource.Status.LOADING -> liveLoadingState.postValue(LoadingState.LOADING)
            Resource.Status.SUCCESS -> {
                liveLoadingState.postValue(LoadingState.NOT_LOADING)
                successState?.let {
                    if (it != liveState.value) {
                        liveState.postValue(successState)
                    }
                }
            }
            else -> liveLoadingState.postValue(LoadingState.NOT_LOADING)
        }
    }

    /**
     * Hides progress, reports the error to tracking, then posts it. A KPWebServiceException is
     * posted directly, or unwrapped if it is the direct cause, one level deep only. A null
     * throwable becomes a KFoxException carrying errorMessage or the default text.
     */
    internal fun handleError(
        throwable: Throwable?,
        targetLiveThrowable: MutableLiveData<Throwable>,
        errorMessage: String? = null
    ) {
        liveLoadingState.postValue(LoadingState.NOT_LOADING)

        throwable?.let {
            tracking?.trackException(it)

            when (it) {
                is KPWebServiceException -> targetLiveThrowable.postValue(it)
                else -> {
                    if (it.cause is KPWebServiceException) {
                        targetLiveThrowable.postValue(it.cause as KPWebServiceException)
                    } else {
                        targetLiveThrowable.postValue(it)
                    }
                }
            }
        } ?: run {
            targetLiveThrowable.postValue(KFoxException(errorMessage ?: "UseCase Exception"))
        }
    }

    /**
     * Same error mapping as handleError but leaves the loading state alone, for background fetches
     * that must not end a progress display started by another action.
     */
    internal fun handleSecondaryError(
        throwable: Throwable?,
        targetLiveThrowable: MutableLiveData<Throwable>,
        errorMessage: String? = null
    ) {
        throwable?.let {
            tracking?.trackException(it)

            when (it) {
                is KPWebServiceException -> targetLiveThrowable.postValue(it)
                else -> {
                    if (it.cause is KPWebServiceException) {
                        targetLiveThrowable.postValue(it.cause as KPWebServiceException)
                    } else {
                        targetLiveThrowable.postValue(it)
                    }
                }
            }
        } ?: run {
            targetLiveThrowable.postValue(KFoxException(errorMessage ?: "UseCase Exception"))
        }
    }

    /**
     * Accepts AFTER_FINISHED too, so repeated clicks are allowed; uses value= so the change is
     * visible at once and must run on the main thread.
     */
    fun actionClickStartAfterFinish() {
        if (!(liveState.value == State.FINISHED || liveState.value == State.AFTER_FINISHED)) {
            throw IllegalStateException("Wrong state: ${liveState.value}. Should be FINISHED")
        }
        liveState.value = State.AFTER_FINISHED
    }

    /**
     * actionClickedLoginOrRegister clears the session, sets LOGIN synchronously and navigates
     * before the token swap starts. Success moves to VERIFIED, and errors go to
     * liveFacebookLoginThrowable.
     */
    fun performOidcTokenLogin(provider: SocialLoginProvider, oidcAccessToken: String) {
        actionClickedLoginOrRegister(LoginRegisterType.LOGIN)

        if (liveLoginRegisterType.value == null) {
            throw IllegalStateException("Must be in REGISTER state, is in state: ${liveLoginRegisterType.value}")
        }

        postProgressAndState(Resource.Status.LOADING)
        val disposable =
            useCase
                .registerByOidcTokenSwap(provider, oidcAccessToken)
                .subscribe({ result ->
                    Timber.i(
                        "Retrieved AuthTokenMessage $result from AuthTokenRepository"
                    )

                    postProgressAndState(Resource.Status.SUCCESS, State.VERIFIED)
                }, { throwable ->
                    handleError(throwable, liveFacebookLoginThrowable)
                })
        observers.add(disposable)
    }

    fun performSocialLogin(socialData: SocialLoginUserData) {
        actionClickedLoginOrRegister(LoginRegisterType.LOGIN)

        if (liveLoginRegisterType.value == null) {
            throw IllegalStateException("Must be in REGISTER state, is in state: ${liveLoginRegisterType.value}")
        }
        val userId = socialData.userId

        // Requires server info to be loaded; the !! throws NullPointerException before any request
        // otherwise.
        val serverUrl = liveServerInfo.value!!.serverUrl
        // The hash is derived from the social user id and the current server URL, so the same
        // account gives a different hash on another server.
        val socialLoginHash = useCase.getSocialLoginHash(userId, serverUrl)

        postProgressAndState(Resource.Status.LOADING)
        // The provider type is sent by its enum name; success is handled by
        // PerformSocialLoginTokenConsumer.
        val disposable =
            useCase
                .registerSocial(
                    userId,
                    socialData.email,
                    socialData.socialLoginProvider.socialLoginProviderType.name,
                    socialData.firstName,
                    socialData.lastName,
                    socialLoginHash
                )
                .subscribe(PerformSocialLoginTokenConsumer(this), { throwable ->
                    handleError(throwable, liveSocialLoginThrowable)
                })
        observers.add(disposable)
    }

    /**
     * LOADING is posted when this is called, but the returned Single is cold:
     * ChangeServerOnSubscribe does the work only once the caller subscribes, and that subscription
     * is not added to observers here.
     */
    fun actionChangeServer(serverUrl: String, loadOnlineSkin: Boolean = true): Single<ServerInfo> {
        postProgressAndState(Resource.Status.LOADING)

        if (liveState.value == State.SELECTING_PLATFORM ||
            liveState.value == State.SELECTING_PLATFORM_LOGINONLY
        ) {
            // The selected platform is no longer valid while the server changes
            liveSelectedPlatformValid.postValue(false)
        }

        return Single.create(
            ChangeServerOnSubscribe(
                this,
                serverUrl,
                loadOnlineSkin
            )
        )
    }

    /**
     * Blocks the calling thread. A null webServiceRegistrationEnabled counts as enabled and an
     * expired organisation disables registration; for example, null and not expired gives true.
     * Any failure also gives true.
     */
    fun actionCheckServerForRegister(): Boolean {
        return try {
            val serverInfo = serverInfoRepository.getCurrentServerInfo().blockingGet()
            (serverInfo.webServiceRegistrationEnabled != false && !serverInfo.orgExpired).also {
                Timber.w("CHECK Register is possible: $it")
            }
        } catch (e: Throwable) {
            Timber.w(e, "CheckRegister failed, return true as default")
            true
        }
    }

    /**
     * Unlike the register check, only an explicit true enables it and null gives false, yet a
     * failed lookup still gives true.
     */
    fun actionCheckServerForUsernamePasswordLogin(): Boolean {
        return try {
            val serverInfo = serverInfoRepository.getCurrentServerInfo().blockingGet()
            (serverInfo.usernamePasswordLoginEnabled == true).also {
                Timber.w("CHECK UsernamePasswordLogin is possible: $it")
            }
        } catch (e: Throwable) {
            Timber.w(e, "UsernamePasswordLogin failed, return true as default")
            true
        }
    }

    /**
     * Switches the type to LOGIN and moves to LOGIN_REGISTER without any request.
     */
    fun actionLoginAsFallback() {
        Timber.i("Perform LOGIN instead of REGISTER for strange server")
        liveLoginRegisterType.postValue(LoginRegisterType.LOGIN)
        postProgressAndState(Resource.Status.SUCCESS, State.LOGIN_REGISTER)
    }

    /**
     * Runs on the io scheduler. useCase.changeServer is called only when no server is known yet or
     * the current server URL differs from the known one; otherwise the current info is passed
     * through. Success marks the server as chosen and moves to LOGIN_REGISTER.
     */
    fun performConfirmServer() {
        postProgressAndState(Resource.Status.LOADING)
        val disposable = serverInfoRepository.getCurrentServerInfo()
            .subscribeOn(Schedulers.io())
            .flatMap { newServer ->
                // Only change the server if it differs from the one already known
                if (liveServerInfo.value == null || newServer.serverUrl != liveServerInfo.value!!.serverUrl) {
                    useCase.changeServer(newServer.serverUrl)
                } else {
                    Single.just(newServer)
                }
            }
            .subscribe({ result ->

                result?.let {
                    liveServerInfo.postValue(result)
                }
                doneServerChosen = true
                postProgressAndState(Resource.Status.SUCCESS, State.LOGIN_REGISTER)
            }, { throwable ->
                handleError(throwable, liveServerInfoThrowable)
            })

        observers.add(disposable)
    }

    /**
     * Unlike performConfirmServer it posts no LOADING, but a failure still posts NOT_LOADING
     * through handleError.
     */
    fun enterWelcome() {
        val disposable = serverInfoRepository.getCurrentServerInfo()
            .subscribe({ result ->
                result?.let {
                    liveServerInfo.postValue(result)
                }

                if (liveState.value != State.WELCOME) liveState.postValue(State.WELCOME)
            }, { throwable ->
                handleError(throwable, liveServerInfoThrowable)
            })

        observers.add(disposable)
    }

    /**
     * Blocks on deleting the session and cache, then sets the type with value=, so it must run on
     * the main thread. In KApp, more than one platform leads to SELECTING_PLATFORM; otherwise
     * performConfirmServer moves on to LOGIN_REGISTER asynchronously. Outside KApp,
     * doneServerChosen picks LOGIN_REGISTER or CONFIRM_SERVER.
     */
    private fun actionClickedLoginOrRegister(loginRegisterType: LoginRegisterType) {
        initAppUseCase.deleteSessionAndCache(true, false).blockingGet()

        liveLoginRegisterType.value = loginRegisterType

        if (contextConstantsHelper.isKApp) {
            val availableLearningPlatforms =
                learningPlatformRepository.getAvailableLearningPlatforms().blockingGet()
            if (availableLearningPlatforms.size > 1) {
                liveAvailableLearningPlatforms.postValue(availableLearningPlatforms)
                liveState.value = State.SELECTING_PLATFORM
            } else {
                performConfirmServer()
            }
        } else {
            if (doneServerChosen) {
                liveState.value = State.LOGIN_REGISTER
            } else {
                liveState.value = State.CONFIRM_SERVER
            }
        }

    }

    /**
     * Uses handleSecondaryError so a failed policy fetch does not change the loading state of the
     * screen.
     */
    fun fetchPasswordPolicy() {
        val disposable = useCase.getPasswordPolicyForCurrentLanguage()
            .subscribeOn(Schedulers.io())
            .subscribe({ passwordPolicyMessage ->
                livePasswordPolicy.postValue(passwordPolicyMessage)
            }, { throwable ->
                handleSecondaryError(throwable, livePasswordPolicyThrowable)
            })

        observers.add(disposable)
    }

    fun parseValidUrl(serverUrl: String): URL {
        val adaptedUrl = if (!serverUrl.startsWith("https://") && !serverUrl.startsWith("http://"))
            "https://$serverUrl" else serverUrl

        return URL(adaptedUrl)
    }

    /**
     * Forces the next login or register click outside KApp through CONFIRM_SERVER again.
     */
    fun resetServer() {
        doneServerChosen = false
        if (liveState.value != State.CONFIRM_SERVER) {
            liveState.postValue(State.CONFIRM_SERVER)
        }
    }

    /**
     * Returns null when no server info is loaded, for provider types other than MOODLE and OIDC,
     * or when configuration throws an Error; only Error is caught, so an Exception from
     * setConfiguration reaches the caller.
     */
    fun getSocialLoginProviderManager(provider: SocialLoginProvider): ISocialLoginProviderManager? {
        if (liveServerInfo.value == null)
            return null

        var manager: ISocialLoginProviderManager? = null
        try {
            when (provider.socialLoginProviderType) {
                SocialLoginProvider.SocialLoginProviderType.MOODLE -> {
                    manager = MoodleLoginManager()
                    Timber.i("Configure Moodle with $provider")
                    Timber.i("Configure Moodle with ${provider.providerUri}")
                    manager.setConfiguration(provider)
                }

                SocialLoginProvider.SocialLoginProviderType.OIDC -> {
                    manager = OidcLoginManager()
                    manager.setConfiguration(provider)
                }

                else -> {}
            }
        } catch (e: Error) {
            handleError(e, liveSocialLoginThrowable)
            return null
        }
        return manager
    }

    /**
     * Posts the error without touching the loading state.
     */
    fun socialError(error: Throwable, msgId: Int) {
        liveSocialLoginThrowable.postValue(error)
        lastMessageId = msgId
    }

    /**
     * Gets InitAppUseCase from Koin at call time and passes the negated KApp flag as the first
     * argument. Success moves to FINISHED, and errors are posted to liveLoginThrowable.
     */
    fun prepareInitApp() {
        val iauc = KoinJavaComponent.get<InitAppUseCase>(InitAppUseCase::class.java)
        // Start some initializing actions

        postProgressAndState(Resource.Status.LOADING)

        iauc
            .prepareApp(!contextConstantsHelper.isKApp, true)
            .subscribe({
                Timber.i("Done prepareInitApp ")
                postProgressAndState(Resource.Status.SUCCESS, State.FINISHED)
            }, { throwable ->
                handleError(throwable, liveLoginThrowable)
            })
            .apply(observers::add)
    }

    fun checkOnline(): Boolean = settingsManager.checkOnline()

    /**
     * Coming from either LOGINONLY state, a REGISTER type is switched to LOGIN before moving to
     * LOGIN_REGISTER; in every other case the type stays as it was.
     */
    fun goToLoginRegisterState() {
        if (liveLoginRegisterType.value == LoginRegisterType.REGISTER) {
            if (liveState.value == State.SELECTING_PLATFORM_LOGINONLY || liveState.value == State.CHANGING_SERVER_LOGINONLY) {
                liveLoginRegisterType.postValue(LoginRegisterType.LOGIN)
            }
        }
        liveState.postValue(State.LOGIN_REGISTER)
    }

    /**
     * Always false, so callers never enter a registration verification step.
     */
    fun needRegisterVerification(): Boolean = false
}
