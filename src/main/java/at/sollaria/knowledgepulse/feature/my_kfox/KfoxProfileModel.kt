/*
 * Backs the profile screen: it loads the avatar list, the signed-in user's profile and the server
 * info, and copies profile fields into LiveData the UI observes. Edits to the name, nickname,
 * extra data, match flag, avatar and picture go back through the profile manager. Rx results and
 * errors return through postValue, and every subscription joins one CompositeDisposable that
 * cleanup clears. Call preload before serverInfo, or that getter throws. Several methods block the
 * calling thread with blockingGet or blockingAwait.
 */
package at.sollaria.knowledgepulse.feature.my_kfox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.exceptions.UserProfileMissingException
import at.sollaria.knowledgepulse.business.exceptions.ValidationException
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase
import at.sollaria.knowledgepulse.common.Avatar
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.feature.analytics.EventProfileChangeName
import at.sollaria.knowledgepulse.feature.analytics.EventProfileChangePicture
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class KfoxProfileModel(
    private val tracking: KFoxTracking,
    internal val userProfileManager: UserProfileManager,
    private val initAppUseCase: InitAppUseCase,
    private val serverInfoRepository: ServerInfoRepository
) : ViewModel() {

    /**
     * Failures of loads, avatar or picture changes, and a missing profile in enableKMatchAndSafe
     * go to liveThrowable. Rejected updates and nickname validation errors go to
     * liveUpdateThrowable.
     */
    var liveAvatars = MutableLiveData<List<Avatar>>()
    var liveUserProfile = MutableLiveData<PrivateUserProfile>()
    var liveUserUpdateResource = MutableLiveData<Resource<PrivateUserProfile>>()
    var liveThrowable = MutableLiveData<Throwable>()
    var liveUpdateThrowable = MutableLiveData<Throwable>()

    /**
     * Only refreshLiveData posts to these field mirrors. The string mirrors start as "", and
     * matchEnabled starts with no value.
     */
    var firstname: MutableLiveData<String?> = MutableLiveData("")
    var isSocialUser: MutableLiveData<Boolean?> = MutableLiveData(false)


    var lastname: MutableLiveData<String?> = MutableLiveData("")

    var displayName: MutableLiveData<String?> = MutableLiveData("")

    var nickName: MutableLiveData<String?> = MutableLiveData("")

    var auxData: MutableLiveData<String?> = MutableLiveData("")

    var matchEnabled: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Null until preload assigns it, so the nickname and extra-data checks return false before
     * then.
     */
    private var currentServerInfo: ServerInfo? = null

    internal var disposables = CompositeDisposable()

    /**
     * The two loads start subscriptions first; the server info lookup then blocks this thread
     * until it resolves.
     */
    fun preload() {
        loadAvatars()
        reloadUserProfile()
        currentServerInfo = serverInfoRepository.getCurrentServerInfo().blockingGet()
    }

    /**
     * Throws NullPointerException if read before preload has set currentServerInfo.
     */
    val serverInfo: ServerInfo get() {
        return currentServerInfo!!
    }

    /**
     * True only when server info is loaded and has both nicknameEnabled and enableKnowledgeMatch
     * set.
     */
    fun shouldShowNickname(): Boolean {
        return if (currentServerInfo != null && currentServerInfo!!.nicknameEnabled && currentServerInfo!!.enableKnowledgeMatch) {
            true
        } else {
            false
        }
    }

    fun isAuxDataEnabled(): Boolean {
        return if (currentServerInfo != null && currentServerInfo!!.isAuxDataEnabled()) {
            true
        } else {
            false
        }
    }

    /**
     * clear disposes pending subscriptions but leaves the container usable, so later calls can
     * still add to it.
     */
    fun cleanup() {
        disposables.clear()
    }

    /**
     * The callback runs only if the session and cache are deleted; a failure is only logged.
     */
    fun logout(function: () -> Unit) {
        Timber.w("Logout clicked!")
        disposables.add(
            initAppUseCase.deleteSessionAndCache(doLoadOfflineCache = true, removeAuth = true)
                .subscribe({ function() }, { Timber.w("Could not logout!") })
        )
    }

    /**
     * Also reached from reloadUserProfile when the match flag is null. If the profile itself is
     * null, the missing-profile exception lands in liveThrowable. Only matchEnabled is refreshed
     * here, from the server's reply, and the nickname is never sent.
     */
    fun enableKMatchAndSafe(newValue: Boolean) {
        val userProfile = userProfileManager.getMyUserProfile().blockingGet().getOrNull()
        try {
            if (userProfile == null) {
                throw UserProfileMissingException("Can't access kfox profile without a logged in user")
            }
            userProfile.knowledgeMatchEnabled = newValue
            Timber.i("Set updateMyUserProfile.knowledgeMatchEnabled = ${newValue}")
            userProfileManager.updateMyUserProfile(userProfile, updateNickname = false)
                .subscribe(
                    {
                        liveUserUpdateResource.postValue(it)
                        matchEnabled.postValue(it.data?.knowledgeMatchEnabled)
                    },
                    { liveUpdateThrowable.postValue(it) }
                ).let { disposables.add(it) }
        } catch (throwable: Throwable) {
            liveThrowable.postValue(throwable)
        }
    }

    /**
     * Returns false only when nickname validation fails. True means the request was sent, not that
     * it succeeded. A missing profile throws to the caller instead of being posted.
     */
    fun updateMyUserProfile(firstname: String, lastname: String, nickname: String, auxData: String): Boolean {
        val updateNickName = shouldShowNickname()

        val profile = userProfileManager.getMyUserProfile()
            .blockingGet()
            .getOrNull() ?: throw UserProfileMissingException("Can't use this part of the UI without a logged in user profile")

        // When nicknames are hidden, the nickname argument is ignored and updateNickName=false
        // keeps the stored one.
        if (updateNickName) { // We should show and update the nickname
            validateNicknamePattern(nickname)?.let {
                liveUpdateThrowable.postValue(it)
                return false
            }
            profile.nickname = nickname
        }

        // The auxData argument is dropped unless the server enables it.
        if (isAuxDataEnabled()) {
            profile.auxData = auxData
        }

        profile.firstName = firstname
        profile.lastName = lastname

        userProfileManager
            .updateMyUserProfile(profile, updateNickName)
            .subscribe(
                {
                    Timber.i("Updated UserProfile via Server $it")
                    tracking.track(EventProfileChangeName())
                    liveUserUpdateResource.postValue(it)
                    refreshLiveData(it.data!!)
                },
                { liveUpdateThrowable.postValue(it) }
            ).let { disposables.add(it) }

        return true
    }

    /**
     * Returns the first failed rule. "ab" gives nickname.minlength. "john doe" has a length of 8
     * but contains a space, so it gives nickname.pattern. Only letters, digits, _, -, . and @
     * pass.
     */
    private fun validateNicknamePattern(nickname: String): ValidationException? {
        return when {
            nickname.length > 32 -> ValidationException("nickname.maxlength", "Nickname is too long")
            nickname.length < 3 -> ValidationException("nickname.minlength", "Nickname is too short")
            !nickname.matches(Regex("[a-zA-Z0-9_\\-.@]{3,}")) -> ValidationException("nickname.pattern", "Invalid nickname format")
            else -> null
        }
    }

    /**
     * Three branches. A null match flag turns matching on instead of refreshing the fields. A
     * picture URL defers the refresh until the image downloads; if the download fails, it is only
     * logged and nothing is refreshed. Otherwise the fields refresh at once.
     */
    private fun reloadUserProfile() {
        userProfileManager.loadMyUserProfile()
            .subscribe(
                {

                    val userProfile = it.getOrNull()
                    Timber.i("Reload UserProfile via Repo $userProfile")

                    if (userProfile?.knowledgeMatchEnabled == null) {
                        Timber.w("Must activate KMatch if it was null")
                        enableKMatchAndSafe(true)
                    } else if (userProfile.userProfilePictureUrl != null) {
                        disposables.add(
                            userProfileManager.downloadImageForUrl(userProfile.userProfilePictureUrl!!)
                                .subscribe({ _ -> refreshLiveData(userProfile) }, { Timber.w(it, "Could not download profile picture") })
                        )
                    } else {
                        refreshLiveData(userProfile)
                    }
                    Timber.i("Refresh avatars:")
                },
                { liveThrowable.postValue(it) }
            ).let { disposables.add(it) }
    }

    internal fun refreshLiveData(userProfile: PrivateUserProfile) {
        // A nickname and displayName that are both null also count as equal here.
        isSocialUser.postValue(userProfile.nickname == userProfile.displayName)
        firstname.postValue(userProfile.firstName)
        lastname.postValue(userProfile.lastName)
        nickName.postValue(userProfile.nickname)
        displayName.postValue(userProfile.displayName)
        auxData.postValue(userProfile.auxData)
        matchEnabled.postValue(userProfile.knowledgeMatchEnabled)
        liveUserProfile.postValue(userProfile)
    }

    /**
     * On success the list goes to liveAvatars; any error goes to liveThrowable.
     */
    private fun loadAvatars() {
        userProfileManager.loadAvatars()
            .subscribe(
                {
                    Timber.i("Refresh avatars:")
                    liveAvatars.postValue(it)
                },
                { liveThrowable.postValue(it) }
            ).let { disposables.add(it) }
    }

    /**
     * Blocks until the current picture is deleted. If that fails, the exception reaches the caller
     * and the avatar is not set. The profile reloads only after setAvatar succeeds.
     */
    fun updateAvatar(selectedAvatar: Avatar) {
        userProfileManager.deleteMyProfilePicture()
            .blockingAwait()
        tracking.track(EventProfileChangePicture())
        userProfileManager
            .setAvatar(selectedAvatar)
            .subscribe(
                {
                    reloadUserProfile()
                },
                { liveThrowable.postValue(it) }
            ).let { disposables.add(it) }
    }

    /**
     * userId comes from the last profile delivered to liveUserProfile. Before the first refresh it
     * is null, so the upload is skipped and only a warning is logged.
     */
    fun updatePicture(bytes: ByteArray) {
        when (val userId: Long? = liveUserProfile.value?.userId) {
            null -> Timber.w("Current user cannot be used")
            else -> userProfileManager
                .uploadProfileImage(userId, bytes)
                .subscribe({ reloadUserProfile() }, { liveThrowable.postValue(it) })
                .let { disposables.add(it) }
        }
    }
}
