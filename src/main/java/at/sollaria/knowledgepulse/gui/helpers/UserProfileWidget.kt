/*
 * An image view that shows a user's profile photo, or an avatar icon when no photo is available.
 * Each setUserProfile call stores the profile, builds a drawable for it and then applies that
 * drawable to the view. A photo is only requested for a positive userId, and it gets 8 px padding.
 * The skinned avatar icon is shown without padding.
 */
package at.sollaria.knowledgepulse.gui.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import at.sollaria.knowledgepulse.common.DummyUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import org.koin.java.KoinJavaComponent

class UserProfileWidget(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs) {
    /**
     * Resolved from Koin when the view is constructed, so Koin must be running before this view is
     * inflated.
     */
    private val userProfileManager: UserProfileManager = KoinJavaComponent.get(UserProfileManager::class.java)
    private var drawableForUser: Drawable? = null
    /**
     * Starts as a dummy profile, so drawable generation always has a profile to read.
     */
    private var userProfile: PublicUserProfile = DummyUserProfile()

    init {
        setUserProfile(DummyUserProfile())
    }

    /**
     * A null argument keeps the previous profile but still regenerates and reapplies the drawable.
     */
    fun setUserProfile(up: PublicUserProfile?) {
        if (up != null) {
            userProfile = up
        }
        generateDrawableForUser()
        updateView()
    }

    private fun updateView() {
        val drawable = drawableForUser
        // CENTER_INSIDE together with adjustViewBounds keeps the image's aspect ratio and never
        // scales it beyond the view.
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setImageDrawable(drawable)
        adjustViewBounds = true
    }

    private fun generateDrawableForUser() {
        //Set up bitmap
        var bm: Bitmap? = null
        // A null userId counts as 0L, so for example a null id skips the lookup and falls back to
        // the avatar icon.
        if ((userProfile.userId ?: 0L) > 0L) {
            bm = userProfileManager.getProfileImage(userProfile)
        }

        //Use the profile image if available, otherwise the avatar icon
        if (bm != null) {
            drawableForUser = UserProfileDrawable(bm, 0)
            // setPadding takes pixels, so the photo is inset by 8 px on each side regardless of
            // screen density.
            setPadding(8, 8, 8, 8)
        } else {
            drawableForUser = NeoSkinningHelper.getInstance().getNeoIconDrawable(context, NeoIconKey.IC_AVATAR, NeoIconColorType.PRIMARY)
            setPadding(0, 0, 0, 0)
        }
    }
}
