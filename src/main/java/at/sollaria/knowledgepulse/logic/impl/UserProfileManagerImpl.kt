/*
 * Manages the signed-in user's private profile, other users' public profiles, avatars and images
 * by combining calls to the match web service with local DAO storage and two in-memory bitmap
 * caches. Most methods build an Rx Single, Maybe or Completable with create and pass it through
 * wrap with an OfflineMode. Several create blocks block on other methods of this class; for
 * example, setAvatar, uploadProfileImage and deleteMyProfilePicture obtain the private profile
 * through getMyUserProfile. The profile fetch and store paths delete every private profile row
 * before writing, so that table holds one row. The MY_PROFILE cache timer decides whether
 * getMyUserProfile asks the server or reads the local row, and clearData and resetCache empty the
 * stored data, the timers and the bitmap caches.
 */
package at.sollaria.knowledgepulse.logic.impl

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.exceptions.OfflineModeException
import at.sollaria.knowledgepulse.business.exceptions.UnexpectedAuthorizationFailedException
import at.sollaria.knowledgepulse.business.exceptions.UserProfileMissingException
import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao
import at.sollaria.knowledgepulse.business.persistence.dao.PrivateProfileDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao
import at.sollaria.knowledgepulse.business.repository.CachedRepository
import at.sollaria.knowledgepulse.common.Avatar
import at.sollaria.knowledgepulse.common.Image
import at.sollaria.knowledgepulse.common.PrivateProfile
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.UserProfile
import at.sollaria.knowledgepulse.helpers.CrashHelper
import at.sollaria.knowledgepulse.helpers.Optional
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.webservice.exception.KPAuthorizationFailureException
import at.sollaria.knowledgepulse.webservice.exception.KPUnspecifiedServerErrorException
import at.sollaria.knowledgepulse.webservice.interfaces.KnowledgeMatchWebService

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import timber.log.Timber

class UserProfileManagerImpl(
    private val settingsManager: SettingsManager,
    private val matchWebService: KnowledgeMatchWebService,
    private val userProfileDao: UserProfileDao,
    private val imageDao: ImageDao,
    private val avatarDao: AvatarDao,
    private val privateProfileDao: PrivateProfileDao,
    private val apiBuilder: ApiBuilder
) : CachedRepository(settingsManager), UserProfileManager {

    companion object {
        /**
         * Key under which the private profile's cache time is set and checked through the
         * CachedRepository helpers.
         */
        const val MY_PROFILE: String = "MY_PROFILE"
        /**
         * 1000 * 60 * 5 = 300000 ms, or five minutes. It is used as the private profile's cache
         * lifetime and is also returned by getRefreshDelay for every key.
         */
        const val MY_PROFILE_TTI = 1000 * 60 * 5L
    }

    /**
     * Decoded avatar bitmaps keyed by avatarId and filled only from avatarDao. Each read and write
     * is done inside synchronized on the map itself, because getProfileImage runs its lookups on
     * the IO dispatcher.
     */
    val avatarCache: HashMap<Long, Bitmap> = HashMap()
    /**
     * Decoded profile pictures keyed by the picture URL, not by user id, so a profile whose URL
     * changes misses the cache and is downloaded again. Entries are removed by resetImageCache and
     * resetCache.
     */
    val pictureCache: HashMap<String, Bitmap> = HashMap()

    override fun getMyUserId(): Single<Long> = Single.create<Long> { emitter ->
        var userId = settingsManager.userId
        // The server is asked only when no id is stored (0) and an auth token exists. With no
        // token the result stays 0, which loadMyUserProfile treats as having no profile.
        if (userId == 0L && settingsManager.authToken.isNotEmpty()) {
            try {
                userId = matchWebService.currentUserId
            } catch (e: KPAuthorizationFailureException) {
                // Whether an auth token was present is recorded for crash reports before the error is
                // rethrown as UnexpectedAuthorizationFailedException.
                CrashHelper.getInstance().optionalWrite("failedAuthToken", if (settingsManager.authToken.isNullOrEmpty()) "missing" else "present")
                throw UnexpectedAuthorizationFailedException("Auth token failed to load user profile", e)
            }
            // The fetched id is persisted, so later calls return it without a network request.
            settingsManager.userId = userId
        }
        emitter.onSuccess(userId)
    }.wrap(OfflineMode.ONLINE_ONLY)

    override fun getMyUserProfile(force: Boolean): Single<Optional<PrivateUserProfile>> {
        return if (force || isCacheExpired(MY_PROFILE)) {
            loadMyUserProfile().onErrorReturn {
                // Only offline failures fall back to the local row; every other error is rethrown
                // and reaches the subscriber.
                if (it !is OfflineModeException) throw it

                var privateProfile = privateProfileDao.findById(settingsManager.userId)
                // When no local row exists, a blank PrivateProfile carrying only the stored userId
                // becomes the sole row. Callers therefore still receive a non-empty Optional while
                // offline.
                if (privateProfile == null) {
                    privateProfile = PrivateProfile().apply {
                        userId = settingsManager.userId
                    }
                    privateProfileDao.deleteAll()
                    privateProfileDao.insert(privateProfile)
                }

                Optional.of(privateProfile)
            }

        } else Single.create<Optional<PrivateUserProfile>> { emitter ->
            var privateProfile = privateProfileDao.findById(settingsManager.userId)
            // This is the same blank-profile fallback as the offline branch, used here while the
            // MY_PROFILE cache time has not expired.
            if (privateProfile == null) {
                privateProfile = PrivateProfile().apply {
                    userId = settingsManager.userId
                }
                privateProfileDao.deleteAll()
                privateProfileDao.insert(privateProfile!!)
            }

            emitter.onSuccess(Optional.ofNullable(privateProfile))
        }.wrap(OfflineMode.CACHED)
    }

    override fun storeMyUserProfile(profile: PrivateUserProfile): Completable {
        return Completable.create { emitter ->
            if (profile is PrivateProfile) {
                // Restarting the timer makes getMyUserProfile read this stored row instead of the
                // server for the next five minutes.
                setCacheTime(MY_PROFILE, MY_PROFILE_TTI)

                privateProfileDao.deleteAll()
                privateProfileDao.insert(profile)
            }

            emitter.onComplete()
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun loadMyUserProfile(): Single<Optional<PrivateUserProfile>> {
        return Single.create<Optional<PrivateUserProfile>> { emitter ->
            val userId = getMyUserId().blockingGet()
            // A user id of 0 means the user is unknown; the result is an empty Optional with no
            // server call.
            if (userId == 0L) {
                emitter.onSuccess(Optional.ofNullable(null))
                return@create
            }

            if (settingsManager.authToken.isEmpty()) {
                Timber.w("Can't load user profile for userId $userId due to missing authToken")
                emitter.onSuccess(Optional.ofNullable(null))
                return@create
            }

            var privateUserProfile: PrivateUserProfile? = null

            try {
                privateUserProfile = matchWebService.getMyUserProfile(userId)
            } catch (e: KPAuthorizationFailureException) {
                CrashHelper.getInstance().optionalWrite("failedAuthToken", if (settingsManager.authToken.isNullOrEmpty()) "missing" else "present")
                emitter.onError(UnexpectedAuthorizationFailedException("Auth token failed to load user profile", e))
            }

            // This runs only when the server returned a profile. The cast relies on the web
            // service handing back a PrivateProfile, and the timer restarts just as
            // storeMyUserProfile does.
            privateUserProfile?.let { profile ->
                privateProfileDao.deleteAll()
                privateProfileDao.save(profile as PrivateProfile)
                setCacheTime(MY_PROFILE, MY_PROFILE_TTI)
            }

            emitter.onSuccess(Optional.ofNullable(privateUserProfile))
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun updateMyUserProfile(
        profile: PrivateUserProfile,
        updateNickname: Boolean
    ): Single<Resource<PrivateUserProfile>> {
        return Single.create<Resource<PrivateUserProfile>> { emitter ->
            try {
                // The server is updated first, and the local copy and cache timer are written only
                // if that call succeeds. A failure therefore leaves the stored profile unchanged
                // and reaches the subscriber.
                matchWebService.setMyUserProfile(profile, updateNickname)
                storeMyUserProfile(profile).blockingAwait()
                emitter.onSuccess(Resource.success(profile))
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    /**
     * This reads only the local table and completes empty when the user was never stored;
     * loadUserProfile is the method that fetches and stores.
     */
    override fun getUserProfile(userId: Long): Maybe<PublicUserProfile> {
        return Maybe.create<PublicUserProfile> { emitter ->
            val userProfile: UserProfile? = userProfileDao.findById(userId)
            if (userProfile != null) {
                emitter.onSuccess(userProfile)
                return@create
            }
            emitter.onComplete()
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun loadUserProfile(userId: Long): Maybe<PublicUserProfile> {
        return Maybe.create<PublicUserProfile> { emitter ->
            val userProfile: PublicUserProfile = matchWebService.getPublicUserProfile(userId)
            userProfileDao.save(userProfile as UserProfile)
            emitter.onSuccess(userProfile)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun getPublicUserProfiles(userIds: List<Long>): Single<ArrayList<PublicUserProfile>> {
        // Each id goes through loadUserProfile, and the results are collected into one list.
        // flatMapMaybe does not keep the order of userIds, and an error for any id fails the whole
        // Single. An empty id list yields an empty list.
        return Observable
            .fromIterable(userIds)
            .flatMapMaybe { userId -> loadUserProfile(userId) }
            .reduce(
                arrayListOf<PublicUserProfile>(),
                { userProfiles, userProfile ->
                    userProfiles.add(userProfile)
                    userProfiles
                }
            )
    }

    /**
     * This writes only to the local table; the server is not told.
     */
    override fun updateUserProfile(userProfile: PublicUserProfile): Single<PublicUserProfile> {
        return Single.create<PublicUserProfile> { emitter ->
            userProfileDao.save(userProfile as UserProfile)
            emitter.onSuccess(userProfile)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun getAvatars(): Single<List<Avatar>> {
        return Single.create<List<Avatar>> { emitter ->
            val avatars: List<Avatar> = avatarDao.findAll()
            emitter.onSuccess(avatars)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun loadAvatars(): Single<List<Avatar>> {
        // The server's avatar list is saved locally, which is what getAvatars and cachedAvatar
        // later read.
        return Single.create<List<Avatar>> { emitter ->
            val avatars: List<Avatar> = matchWebService.avatars
            avatarDao.saveAll(avatars)
            emitter.onSuccess(avatars)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun setAvatar(selectedAvatar: Avatar): Single<PrivateProfile> {
        return Single.create<PrivateProfile> { emitter ->
            val privateUserProfile: PrivateUserProfile? = getMyUserProfile().blockingGet().getOrNull()
            if (privateUserProfile == null) {
                throw UserProfileMissingException("Can't set avatar: no user profile found for current user!")
            }

            //delete profilePicture
            deleteMyProfilePicture().blockingAwait()

            // At this point the profile picture has already been deleted on the server and its
            // bitmap dropped from pictureCache. Only then are the server avatar and the local row
            // updated.
            matchWebService.setAvatar(privateUserProfile.userId!!, selectedAvatar)
            privateUserProfile.avatar = selectedAvatar
            privateUserProfile.avatarId = selectedAvatar.avatarId

            // This saves without deleteAll, updating the current row in place.
            privateProfileDao.save(privateUserProfile as PrivateProfile)
            emitter.onSuccess(privateUserProfile!!)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun getProfileImage(userId: Long): Maybe<Bitmap> {
        return Maybe.create<Bitmap> { emitter ->
            val profile: UserProfile? = userProfileDao.findById(userId)
            var publicUserProfile: PublicUserProfile? = profile

            if (publicUserProfile == null) {
                publicUserProfile = privateProfileDao.findAll().firstOrNull { it.userId == userId }
            }

            if (publicUserProfile == null) {
                emitter.onComplete()
                return@create
            }

            // This is the blocking overload below; the bitmap itself may still be downloaded.
            val bitmap: Bitmap? = getProfileImage(publicUserProfile)

            bitmap?.let {
                emitter.onSuccess(it)
            } ?: emitter.onComplete()
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    /**
     * Blocking getProfileImage
     */
    override fun getProfileImage(user: PublicUserProfile): Bitmap? {
        // This blocks the calling thread while the work runs on the IO dispatcher. A picture URL
        // takes precedence over the avatar. For example, a user with a URL and avatarId 7 gets the
        // picture; with no URL, or if the picture yields null, the user gets avatar 7; with
        // neither, the result is null. Any exception, such as a failed download, is logged and
        // turned into null.
        return runBlocking(Dispatchers.IO) {
            return@runBlocking try {
                user.userProfilePictureUrl?.let { url ->
                    cachedUserPicture(user.userId!!, url)
                } ?: run {
                    user.avatarId?.let { cachedAvatar(it) }
                }
            } catch (e: Exception) {
                Timber.w(e, "Cannot retrieve image: ")
                null
            }
        }
    }

    private suspend fun cachedAvatar(avatarId: Long): Bitmap? {
        // The avatar is decoded from the stored avatar data, never downloaded. When no avatar or
        // data exists, nothing is cached and null is returned.
        if (!synchronized(avatarCache) { avatarCache.containsKey(avatarId) }) {
            val avatar: Avatar? = avatarDao.findById(avatarId)
            val bytes = avatar?.data
            if (bytes != null) {
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                synchronized(avatarCache) { avatarCache[avatarId] = bitmap }
            }
        }

        val cached = synchronized(avatarCache) { avatarCache[avatarId] }
        return if (cached != null)
            Bitmap.createBitmap(
                cached
            )
        else null
    }

    private suspend fun cachedUserPicture(userId: Long, userProfilePictureUrl: String): Bitmap? {
        if (!synchronized(pictureCache) { pictureCache.containsKey(userProfilePictureUrl) }) {
            // The picture is fetched by userId but cached under the URL. If decodeByteArray
            // returns null, that null is stored, so later calls for the same URL return null
            // without downloading until the entry is removed.
            val result = matchWebService.getUserProfilePicture(userId)
            val bitmap = BitmapFactory.decodeByteArray(result, 0, result.size)
            synchronized(pictureCache) { pictureCache[userProfilePictureUrl] = bitmap }
        }

        val cached = synchronized(pictureCache) { pictureCache[userProfilePictureUrl] }
        return if (cached != null)
            Bitmap.createBitmap(
                cached
            )
        else null
    }

    override fun getImageForUrl(href: String): Maybe<Image> {
        return Maybe.create<Image> { emitter ->
            var image = imageDao.findByHref(href)

            // The local image table is checked first, and the image is downloaded and stored only
            // when missing.
            if (image == null) {
                image = downloadImageForUrl(href).blockingGet()
            }

            emitter.onSuccess(image)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    override fun downloadImageForUrl(href: String): Single<Image> {
        return Single.create<Image> { emitter ->
            val bytes = matchWebService.getPictureByUrl(href)

            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, only the header is decoded. An outHeight of 0 or less
            // means the bytes are not a decodable image, so nothing is saved and a server error is
            // raised.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            if (options.outHeight <= 0) {
                throw KPUnspecifiedServerErrorException("invalid image")
            }

            // Both timestamps are set to the download time.
            val image = Image().apply {
                this.href = href
                this.data = bytes
                this.lastAccess = System.currentTimeMillis()
                this.createdAt = System.currentTimeMillis()
            }
            imageDao.save(image)
            emitter.onSuccess(image)
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun clearData(keepServerData: Boolean): Single<Resource<Boolean>> {
        // Stored DAO data is deleted first, then user settings are cleared with keepServerData
        // passed through, then the API auth token is set to null, and finally the in-memory timers
        // and bitmaps are reset.
        return Single.create<Resource<Boolean>> { emitter ->
            try {
                runBlocking {
                    deleteStoredData()
                }
                settingsManager.clearUserData(keepServerData)
                apiBuilder.refreshAuthToken(null)
                resetCache()
                emitter.onSuccess(Resource.success(true))
            } catch (t: Throwable) {
                emitter.onError(t)
            }
        }.wrap(OfflineMode.UNIFORM)
    }

    override fun uploadProfileImage(userId: Long, imageData: ByteArray): Completable {
        return Completable.create { emitter ->
            val user = getMyUserProfile().blockingGet().getOrNull()
            if (user != null) {
                // The stale bitmap is dropped before the upload, so the next getProfileImage call
                // for that URL downloads the new picture.
                resetImageCache(user)
                matchWebService.uploadUserProfilePicture(
                    userId,
                    imageData,
                    "$userId.jpg",
                    "image/jpeg"
                )
                emitter.onComplete()
            } else {
                emitter.onError(UserProfileMissingException("Can't profile image because user profile could not be loaded"))
            }
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    /**
     * This removes public profiles and avatars only; private profile and image rows are left in
     * place.
     */
    override suspend fun deleteStoredData() {
        userProfileDao.deleteAll()
        avatarDao.deleteAll()
    }

    /**
     * This fails with UserProfileMissingException when the profile cannot be obtained. Otherwise
     * it evicts the cached picture and deletes the picture on the server for the profile's own
     * userId.
     */
    override fun deleteMyProfilePicture(): Completable {
        return Completable.create { emitter ->
            val user = getMyUserProfile().blockingGet().getOrNull()
            if (user != null) {
                resetImageCache(user)
                matchWebService.deleteUserProfilePicture(user.userId!!)
                emitter.onComplete()
            } else {
                emitter.onError(UserProfileMissingException("Can't delete profile picture because user profile could not be loaded"))
            }
        }.wrap(OfflineMode.ONLINE_ONLY)
    }

    private fun resetImageCache(user: PublicUserProfile) {
        // Only the entry for the user's current URL is removed. Profiles without a URL, and every
        // other cached picture, are left untouched.
        user.userProfilePictureUrl?.let {
            synchronized(pictureCache) {
                if (pictureCache.containsKey(it)) {
                    pictureCache.remove(it)
                }
            }
        }
    }

    /**
     * Clears all ram based image and avatar caches
     */
    override fun resetCache() {
        // Cache timers are reset first. Bitmaps cleared here are rebuilt on the next
        // getProfileImage call, from avatarDao or by downloading.
        resetCacheTimers()
        synchronized(pictureCache) { pictureCache.clear() }
        synchronized(avatarCache) { avatarCache.clear() }
    }

    /**
     * Every key gets the same five-minute delay.
     */
    override fun getRefreshDelay(key: String): Long = MY_PROFILE_TTI
}
