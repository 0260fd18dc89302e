/*
 * Declares profile operations for other users and for the signed-in user, mostly as RxJava Single,
 * Maybe or Completable results. These cover public profiles and their images, avatars, images by
 * URL, and reading, updating, storing or clearing the own private profile. Pairs named get and
 * load, such as getUserProfile and loadUserProfile, are declared side by side.
 */
package at.sollaria.knowledgepulse.logic.interfaces

import android.graphics.Bitmap

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.common.Avatar
import at.sollaria.knowledgepulse.common.Image
import at.sollaria.knowledgepulse.common.PrivateProfile
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.helpers.Optional

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.ArrayList

interface UserProfileManager {
    /**
     * Maybe may complete empty, so callers must handle a user without an image.
     */
    fun getProfileImage(userId: Long): Maybe<Bitmap>

    /**
     * Synchronous counterpart that yields null instead of an empty stream.
     */
    fun getProfileImage(user: PublicUserProfile): Bitmap?
    fun getUserProfile(userId: Long): Maybe<PublicUserProfile>
    fun loadUserProfile(userId: Long): Maybe<PublicUserProfile>
    fun updateUserProfile(userProfile: PublicUserProfile): Single<PublicUserProfile>
    fun uploadProfileImage(userId: Long, imageData: ByteArray): Completable
    /**
     * All requested profiles arrive together in one ArrayList emission.
     */
    fun getPublicUserProfiles(userIds: List<Long>): Single<ArrayList<PublicUserProfile>>

    fun getAvatars(): Single<List<Avatar>>

    fun loadAvatars(): Single<List<Avatar>>

    fun getImageForUrl(href: String): Maybe<Image>

    fun downloadImageForUrl(href: String): Single<Image>

    /**
     * Declared suspend, so unlike the other members it must be called from a coroutine.
     */
    suspend fun deleteStoredData()

    /**
     * Fetches the data of the authenticated user
     */
    fun loadMyUserProfile(): Single<Optional<PrivateUserProfile>>

    /**
     * Fetches the data of the authenticated user or returns stored data result if unavailable
     */
    fun getMyUserProfile(force: Boolean = false): Single<Optional<PrivateUserProfile>>


    fun getMyUserId(): Single<Long>

    fun updateMyUserProfile(profile: PrivateUserProfile, updateNickname: Boolean): Single<Resource<PrivateUserProfile>>

    fun storeMyUserProfile(profile: PrivateUserProfile): Completable

    /**
     * Set or change the current user's avatar image
     * @param selectedAvatar avatar to be set for current user
     */
    fun setAvatar(selectedAvatar: Avatar): Single<PrivateProfile>


    /**
     * keepServerData defaults to false, and the outcome is wrapped in a Resource.
     */
    fun clearData(keepServerData: Boolean = false): Single<Resource<Boolean>>

    fun deleteMyProfilePicture(): Completable

}
