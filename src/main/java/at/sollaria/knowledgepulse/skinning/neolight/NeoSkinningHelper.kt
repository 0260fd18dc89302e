/*
 * Applies a loaded ManagedNeoSkin to Android views. A singleton built by createInstance wraps the
 * skin, loads its icons and fills a map from skin tag strings to view-styling lambdas. Colour
 * lookups go through getFallbackIntegerResource, which walks a list of ColorKeys and returns the
 * first one the skin defines, so many properties fall back from launch to cockpit to primary
 * colours. The applySkinTo methods collect views, style special widget types, run the command
 * registered for each String tag and then apply fixed rules for particular view ids. Many commands
 * force-unwrap colours, so a skin lacking a needed key throws NullPointerException.
 */
package at.sollaria.knowledgepulse.skinning.neolight

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.DialogTitle
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.SdkVersionChecker
import at.sollaria.knowledgepulse.feature.cards.card_interactions.AnswerItemViewStyler
import at.sollaria.knowledgepulse.gui.KPInverseProgressBar
import at.sollaria.knowledgepulse.gui.KPProgressBar
import at.sollaria.knowledgepulse.gui.KPTestStrategyTimeBar
import at.sollaria.knowledgepulse.gui.helpers.KPSpinner
import at.sollaria.knowledgepulse.gui.iconbuttonbar.AbstractIconButton
import at.sollaria.knowledgepulse.helpers.Converter
import at.sollaria.knowledgepulse.skinning.CursorSkinningHelper
import at.sollaria.knowledgepulse.skinning.SkinTags
import at.sollaria.knowledgepulse.skinning.ToolbarColorizeHelper
import at.sollaria.knowledgepulse.skinning.neo_drawables.caches.NeoIconCache
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoColoredIcon
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.rengwuxian.materialedittext.MaterialEditText

import timber.log.Timber

/**
 * The constructor is private, so instances come only from createInstance and getInstance in the
 * companion.
 */
class NeoSkinningHelper private constructor(private val managedNeoSkin: ManagedNeoSkin) {

    /**
     * Keyed by tag string. prepare fills it once and executeTagCommand reads it.
     */
    internal var tagCommandMap: MutableMap<String, (View) -> Unit> = HashMap()

    /**
     * Returns the colour of the first key the skin defines, or null when none is set. For example,
     * launchIconColor with no launch icon colour but a cockpit icon colour yields the cockpit one.
     */
    fun getFallbackIntegerResource(vararg resourceKeys: ColorKey): Int? {
        for (key in resourceKeys) {
            val value: Int? = managedNeoSkin.getColor(key)
            if (value != null) {
                return value
            }
        }
        return null
    }

    /**
     * Throws when the skin parsed no wheel colours.
     */
    @Throws(Throwable::class)
    fun getRandomColor(): Int {
        return managedNeoSkin.getRandomColor()
    }

    /**
     * The same text always yields the same wheel colour, because String.hashCode is deterministic
     * and ManagedNeoSkin takes its absolute value modulo the wheel size. For example, a hash of -7
     * with three wheel colours picks index 1.
     */
    fun getRandomColor(text: String): Int {
        val id = text.hashCode()
        return managedNeoSkin.getRandomColor(id)
    }

    /**
     * Returns null when the skin has no image for the chosen orientation.
     */
    fun getLaunchBanner(context: Context): Bitmap? {
        val skinRes: ImageKey = chooseScreenOrientation(context,
            ImageKey.IMG_LAUNCHBANNER_PORTRAIT,
            ImageKey.IMG_LAUNCHBANNER_LANDSCAPE)
        return managedNeoSkin.getBitmap(skinRes)
    }

    fun getImageBitmap(skinResKey: ImageKey): Bitmap? {
        return managedNeoSkin.getBitmap(skinResKey)
    }

    /**
     * Builds a new three-layer drawable on each access: a transparent base, a green ClipDrawable
     * whose visible width follows the drawable level, and a transparent clip on top. None of these
     * colours come from the skin.
     */
    val skinnedProgressBarDialogDrawable: Drawable
        get() {
            val bgColor = ColorDrawable(Color.TRANSPARENT)
            val color = ClipDrawable(ColorDrawable(Color.GREEN), Gravity.LEFT, ClipDrawable.HORIZONTAL)
            val emptyClip = ClipDrawable(ColorDrawable(Color.TRANSPARENT),
                Gravity.LEFT,
                ClipDrawable.HORIZONTAL)
            return LayerDrawable(arrayOf(bgColor, color, emptyClip))
        }

    /**
     * Builds a new drawable on each access: a gradient in the progress colour with rounded
     * corners, clipped horizontally from the start so its width follows the level the ProgressBar
     * sets, above a transparent clip.
     */
    val skinnedRoundProgressBarDrawable: Drawable
        get() {
            val emptyClip = ClipDrawable(ColorDrawable(Color.TRANSPARENT),
                Gravity.START,
                ClipDrawable.HORIZONTAL)
            // Throws when neither the on-progress nor the primary colour is defined.
            val progressColor = getProgressBarProgressColor()!!
            val color = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(progressColor, progressColor))
            color.mutate()
            // The Long literal is narrowed to Int, which keeps the same ARGB bits for the Int
            // colour parameter. The 1-pixel stroke colour is fixed and not taken from the skin.
            color.setStroke(1, 0xFFAAAAAA.toInt())
            color.cornerRadius = 5f
            val color2 = ClipDrawable(color, Gravity.START, ClipDrawable.HORIZONTAL)
            return LayerDrawable(arrayOf(emptyClip, color2))
        }

    /**
     * The filled part uses the on-progress colour, else the primary colour.
     */
    fun getProgressBarProgressColor(): Int? {
        return getFallbackIntegerResource(ColorKey.NEO_ON_PROGRESS_COLOR,
            ColorKey.NEO_PRIMARY_COLOR)
    }

    /**
     * The track uses the progress colour, else the on-primary colour.
     */
    fun getProgressBarBackgroundColor(): Int? {
        return getFallbackIntegerResource(ColorKey.NEO_PROGRESS_COLOR, ColorKey.NEO_ON_PRIMARY_COLOR)
    }

    fun getCockpitBanner(context: Context): Bitmap? {
        val skinRes: ImageKey = chooseScreenOrientation(context,
            ImageKey.IMG_COCKPITBANNER_PORTRAIT,
            ImageKey.IMG_COCKPITBANNER_LANDSCAPE)
        return managedNeoSkin.getBitmap(skinRes)
    }

    /**
     * NEO_WHITE is filled by ManagedNeoSkin from a constant rather than from skin data, so it is
     * the last resort for the background.
     */
    private val neoDefaultBGColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_BACKGROUND_COLOR, ColorKey.NEO_WHITE)

    private val neoPrimaryColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_PRIMARY_COLOR)

    val neoOnPrimaryColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_ON_PRIMARY_COLOR)

    private val neoSecondaryColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_SECONDARY_COLOR)

    private val neoOnSecondaryColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_ON_SECONDARY_COLOR)

    val neoDarkGrey: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_DARK_GREY)

    val neoWhite: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_WHITE)

    /**
     * Launch-screen colours fall back first to the matching cockpit colour, then to a colour from
     * the primary family.
     */
    private val launchIconColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_LAUNCH_ICON_COLOR,
            ColorKey.NEO_COCKPIT_ICON_COLOR,
            ColorKey.NEO_ON_PRIMARY_COLOR)

    private val launchDividerColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_LAUNCH_DIVIDER_COLOR,
            ColorKey.NEO_COCKPIT_DIVIDER_COLOR,
            ColorKey.NEO_ON_PRIMARY_COLOR)

    private val launchBGColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_LAUNCH_BG_COLOR,
            ColorKey.NEO_COCKPIT_BG_COLOR,
            ColorKey.NEO_PRIMARY_COLOR)

    private val launchTextColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_LAUNCH_TEXT_COLOR,
            ColorKey.NEO_COCKPIT_TEXT_COLOR,
            ColorKey.NEO_ON_PRIMARY_COLOR)

    /**
     * Cockpit colours skip the launch step and fall back straight to the primary family.
     */
    private val cockpitDividerColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_COCKPIT_DIVIDER_COLOR,
            ColorKey.NEO_ON_PRIMARY_COLOR)

    private val cockpitIconColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_COCKPIT_ICON_COLOR,
            ColorKey.NEO_ON_PRIMARY_COLOR)

    private val cockpitTextColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_COCKPIT_TEXT_COLOR,
            ColorKey.NEO_ON_PRIMARY_COLOR)

    private val cockpitBGColor: Int?
        get() = getFallbackIntegerResource(ColorKey.NEO_COCKPIT_BG_COLOR, ColorKey.NEO_PRIMARY_COLOR)

    /**
     * The tint is dark grey while unchecked and colorOnFg while checked. ColorStateList uses the
     * first state set that matches, so the two state arrays pair by position with the colour
     * array. Throws if the button has no button drawable.
     */
    private fun skinCompundButton(nb: CompoundButton, colorOnFg: Int) {
        val colorGreyDarkInt = Converter.getColor(NEO_GREY_DARK_STRING)
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colorsRadFg = intArrayOf(colorGreyDarkInt, colorOnFg)
        val b = CompoundButtonCompat.getButtonDrawable(nb)
        DrawableCompat.setTintList(DrawableCompat.wrap(b!!), ColorStateList(states, colorsRadFg))
    }

    /**
     * All three keys are force-unwrapped with no fallback. The solution-wrong colour serves as
     * both the background and the wrong colour.
     */
    private fun skinKPTestProgressbar(pb: KPInverseProgressBar) {
        //GRAB THE NEEDED RESOURCES
        val colorOnSolutionWrong = getFallbackIntegerResource(ColorKey.NEO_SOLUTION_WRONG)
        val colorOnSolutionCorrect = getFallbackIntegerResource(ColorKey.NEO_SOLUTION_CORRECT)
        val colorSurfaceColor = getFallbackIntegerResource(ColorKey.NEO_SURFACE_COLOR)

        //SET THE SKINNED COLORS TO THE VIEW
        pb.setNeoBGColor(colorOnSolutionWrong!!) //BG is the inverse part :-)
        pb.setNeoBorderColor(colorSurfaceColor!!)
        pb.setNeoFGColor(colorOnSolutionCorrect!!)
        pb.setNeoWrongColor(colorOnSolutionWrong)
    }

    /**
     * Needs the progress, surface and on-progress colours, with no fallbacks, unlike
     * getProgressBarProgressColor.
     */
    fun skinKPProgressBar(progressBar: KPProgressBar) {
        //GRAB THE NEEDED RESOURCES
        val colorBG = getFallbackIntegerResource(ColorKey.NEO_PROGRESS_COLOR)
        val colorSurfaceColor = getFallbackIntegerResource(ColorKey.NEO_SURFACE_COLOR)
        val colorFg = getFallbackIntegerResource(ColorKey.NEO_ON_PROGRESS_COLOR)

        //SET THE SKINNED COLORS TO THE VIEW
        progressBar.setNeoBGColor(colorBG!!)
        progressBar.setNeoBorderColor(colorSurfaceColor!!)
        progressBar.setNeoFGColor(colorFg!!)
    }

    /**
     * The indeterminate tint changes only if the bar is indeterminate right now. A bar switched to
     * indeterminate later keeps its earlier indeterminate tint.
     */
    fun skinProgressBar(progressBar: ProgressBar) {
        val colorFg = getFallbackIntegerResource(ColorKey.NEO_ON_PROGRESS_COLOR)
        val progressTint = ColorStateList.valueOf(
            colorFg!!)

        progressBar.progressTintList = progressTint
        if (progressBar.isIndeterminate) {
            progressBar.indeterminateTintList = progressTint
        }
    }

    /**
     * The thumb is dark grey when unchecked and secondary when checked. The track is light grey in
     * both states. A secondary colour must exist.
     */
    private fun skinSwitchStates(thumbDrawable: Drawable, trackDrawable: Drawable) {
        val colorGreyLightInt = Converter.getColor(NEO_GREY_LIGHT_STRING)
        val colorGreyDarkInt = Converter.getColor(NEO_GREY_DARK_STRING)
        val colorSecondaryInt = getFallbackIntegerResource(ColorKey.NEO_SECONDARY_COLOR)
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colorsThumb = intArrayOf(colorGreyDarkInt, colorSecondaryInt!!)
        val colorsTrack = intArrayOf(colorGreyLightInt, colorGreyLightInt)
        DrawableCompat.setTintList(DrawableCompat.wrap(thumbDrawable),
            ColorStateList(states, colorsThumb))
        DrawableCompat.setTintList(DrawableCompat.wrap(trackDrawable),
            ColorStateList(states, colorsTrack))
    }

    /**
     * The progress colour serves both as the view background and as the track tint, while the
     * on-progress colour fills the progress part.
     */
    fun skinNeoProgressBar(progressBar: ProgressBar) {
        val progressBg = getFallbackIntegerResource(ColorKey.NEO_PROGRESS_COLOR)
        val colorFg = getFallbackIntegerResource(ColorKey.NEO_ON_PROGRESS_COLOR)
        progressBar.setBackgroundColor(progressBg!!)
        val progressTint = ColorStateList.valueOf(colorFg!!)
        val progressBackgroundTint = ColorStateList.valueOf(progressBg)
        progressBar.progressBackgroundTintList = progressBackgroundTint
        progressBar.progressTintList = progressTint
    }

    /**
     * Handles only the view itself, not its children, and exceptions thrown by the command are not
     * caught here.
     */
    fun skinPerTag(view: View) {
        applyViewTagsWithCommands(view)
    }

    private fun neoToolbarTextColor(): Int? {
        return neoOnPrimaryColor
    }

    fun neoToolbarBackground(): Int? {
        return neoPrimaryColor
    }

    private fun neoColorTextHint(): Int? {
        return neoDarkGrey
    }

    private fun neoColorHighlight(): Int? {
        return neoPrimaryColor
    }

    private fun neoColorText(): Int? {
        return getFallbackIntegerResource(ColorKey.NEO_FOREGROUND_COLOR)
    }

    private fun neoOnPrimaryColor(): Int? {
        return getFallbackIntegerResource(ColorKey.NEO_ON_PRIMARY_COLOR)
    }

    private fun neoPrimaryColor(): Int? {
        return getFallbackIntegerResource(ColorKey.NEO_PRIMARY_COLOR)
    }

    private fun neoSecondaryColor(): Int? {
        return getFallbackIntegerResource(ColorKey.NEO_SECONDARY_COLOR)
    }

    private fun neoOnSecondaryColor(): Int? {
        return getFallbackIntegerResource(ColorKey.NEO_ON_SECONDARY_COLOR)
    }

    /**
     * A null colour leaves the view untouched. On API 23+ the foreground tint is set for every
     * view type, including those that only get a log line here.
     */
    fun setImageOrTextColor(view: View, colorInt: Int?) {
        if (colorInt != null) {
            if (view is ImageView) {
                view.setColorFilter(colorInt)
            } else if (view is TextView) {
                view.setTextColor(colorInt)
            } else {
                Timber.d("No tag for element %s", view)
            }
            if (SdkVersionChecker.minimum_23_M()) {
                view.setForegroundTintList(ColorStateList.valueOf(colorInt))
            }
        }
    }

    /**
     * A missing bitmap for the orientation leaves the ImageView's current image. Any exception is
     * logged and swallowed.
     */
    private fun injectSplashScreen(context: Context, splashImageView: ImageView) {
        try {
            val skinRes: ImageKey = chooseScreenOrientation(context,
                ImageKey.IMG_SPLASH_PORTRAIT,
                ImageKey.IMG_SPLASH_LANDSCAPE)
            val splashBitmap: Bitmap? = managedNeoSkin.getBitmap(skinRes)
            if (splashBitmap != null) {
                val splashDrawable = BitmapDrawable(context.resources, splashBitmap)
                splashImageView.setImageDrawable(splashDrawable)
            }
        } catch (e: Exception) {
            Timber.w(e.message)
        }
    }

    /**
     * Non-String tags are only logged at info level. Unknown String tags are logged by
     * executeTagCommand.
     */
    private fun applyViewTagsWithCommands(view: View) {
        val tag = view.tag
        if (tag != null) {
            if (tag is String) {
                val tagsStr = tag
                applyTagCommandToView(view, tagsStr)
            } else {
                Timber.i("tag: %s", tag)
            }
        }
    }

    /**
     * The dialog must contain a ViewGroup with id parentPanel, or the cast throws. Tag commands
     * run outside the try, so their exceptions propagate, while failures in the id-based colouring
     * are only logged per view.
     */
    fun applySkinToDialog(dialog: Dialog) {
        val allViews = ArrayList<View>()
        val dialogContentView = dialog.findViewById<View>(R.id.parentPanel) as ViewGroup
        getAllViews(dialogContentView, allViews)
        for (view in allViews) {
            applyViewTagsWithCommands(view)
            try {
                when (view.id) {
                    R.id.kpdialog_topPanel -> {
                        val colorPrimary =
                            getFallbackIntegerResource(ColorKey.NEO_PRIMARY_COLOR)
                        view.setBackgroundColor(colorPrimary!!)
                    }
                    R.id.alertTitle -> {
                        val colorOnPrimary =
                            getFallbackIntegerResource(ColorKey.NEO_ON_PRIMARY_COLOR)!!
                        if (view is TextView) {
                            view.setTextColor(colorOnPrimary)
                        } else if (view is DialogTitle) {
                            view.setTextColor(colorOnPrimary)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.w("error setting title text color from skin")
            }
        }
    }

    private fun applyTagCommandToView(
        view: View,
        @SkinTags.TypeDefSkinTag tag: String,
    ): Boolean {
        return executeTagCommand(tag, view)
    }

    /**
     * Only VectorDrawables are tinted. SRC_IN replaces their colour but keeps their alpha shape,
     * and colorInt must be non-null in that case. Other drawables are left as they are.
     */
    fun skinDrawable(drawable: Drawable, colorInt: Int?) {
        if (drawable is VectorDrawable) {
            drawable.setColorFilter(colorInt!!, PorterDuff.Mode.SRC_IN)
        } else {
            Timber.d("Shoud not tint non-vector drawable")
        }
    }

    /**
     * Order matters: enabled first, then disabled, then the empty set that matches any other
     * state. colorBg must be non-null.
     */
    private fun fixDisabledButton(colorBg: Int?, darkGrey: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),  // enabled
            intArrayOf(-android.R.attr.state_enabled),  // disabled
            intArrayOf()       // default
        )
        val colors = intArrayOf(
            colorBg!!,  // enabled
            darkGrey,  // disabled
            colorBg         // default
        )
        return ColorStateList(states, colors)
    }

    /**
     * Without SDK support the button keeps its existing background tint.
     */
    private fun refreshButtonBackgroundTint(button: AppCompatButton, tintList: ColorStateList) {
        if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
            button.backgroundTintList = tintList
        }
    }

    /**
     * The text colour is set on every SDK, and the foreground tint only where the SDK supports it.
     */
    private fun refreshButtonTextColor(button: AppCompatButton, colorFg: Int) {
        val foregroundTintList = ColorStateList.valueOf(colorFg)
        if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
            button.foregroundTintList = foregroundTintList
            button.setTextColor(colorFg)
        } else {
            button.setTextColor(colorFg)
        }
    }

    /**
     * A null array and null slots for sides without a drawable are skipped.
     */
    private fun skinDrawables(compoundDrawables: Array<Drawable?>?, colorInt: Int?) {
        if (compoundDrawables == null) {
            return
        }
        for (drawable in compoundDrawables.filterNotNull()) {
            skinDrawable(drawable, colorInt)
        }
    }

    /**
     * Registers each tag once. Every lambda reads its colours when it runs, not when it is
     * registered.
     */
    private fun populateTagCommandMap() {
        addTagCommand("TAG_SKINNABLE_BUTTON") { view: View ->
            val colorBg =
                getFallbackIntegerResource(ColorKey.NEO_SECONDARY_COLOR)
            val colorFg = getFallbackIntegerResource(ColorKey.NEO_ON_SECONDARY_COLOR)
            skinButton(view, colorFg, colorBg)
        }
        addTagCommand("TAG_SKINNABLE_BUTTON_PRIMARY") { view: View ->
            val colorBg =
                getFallbackIntegerResource(ColorKey.NEO_PRIMARY_COLOR)
            val colorFg =
                getFallbackIntegerResource(ColorKey.NEO_ON_PRIMARY_COLOR)
            skinButton(view, colorFg, colorBg)
        }
        // A Button here must also be an AppCompatButton, or the cast throws. Other TextViews get
        // only the text colour. A secondary colour must exist.
        addTagCommand("TAG_SKINNABLE_BUTTON_FLAT") { view: View ->
            val colorFg =
                getFallbackIntegerResource(ColorKey.NEO_SECONDARY_COLOR)
            if (view is Button) {
                refreshButtonTextColor(view as AppCompatButton, colorFg!!)
                skinDrawables(view.compoundDrawables, colorFg)
                skinDrawables(view.compoundDrawablesRelative, colorFg)
            } else if (view is TextView) {
                view.setTextColor(colorFg!!)
            }
        }
        // Needs the foreground, secondary, primary and dark grey colours. The foreground colour
        // tints the text, and the secondary colour tints the line or background.
        addTagCommand("TAG_SKINNABLE_EDIT_TEXT") { view: View ->
            val colorFg = neoColorText()
            val colorSecondary = neoSecondaryColor()
            val colorHighlight = neoColorHighlight()
            val colorTextHint = neoColorTextHint()
            val tintList = ColorStateList.valueOf(
                colorFg!!)
            val secondaryTintList = ColorStateList.valueOf(
                colorSecondary!!)
            styleEditTexts(view,
                tintList,
                secondaryTintList,
                colorSecondary,
                colorFg,
                colorTextHint!!,
                colorHighlight!!)
        }
        addTagCommand("TAG_SKINNABLE_ICON") { view: View ->
            val colorPrimary = neoPrimaryColor()
            setImageOrTextColor(view, colorPrimary)
        }
        addTagCommand("TAG_SKINNABLE_PROGRESS") { view: View ->
            if (view is ProgressBar) {
                skinProgressBar(view)
            }
        }
        addTagCommand("TAG_NEO_COCKPIT_FG") { view: View ->
            val colorFg = cockpitTextColor
            setImageOrTextColor(view, colorFg)
        }
        addTagCommand("TAG_NEO_COCKPIT_BG") { view: View ->
            val colorBg = cockpitBGColor
            if (colorBg != null) {
                view.setBackgroundColor(colorBg)
            }
        }
        addTagCommand("TAG_NEO_COCKPIT_ICON") { view: View ->
            val colorIcon = cockpitIconColor
            setImageOrTextColor(view, colorIcon)
        }
        addTagCommand("TAG_NEO_LAUNCH_FG") { view: View ->
            val colorFg = launchTextColor
            setImageOrTextColor(view, colorFg)
        }
        // A TextView gets only the text colour and a ConstraintLayout only the background. Other
        // view types are left unchanged.
        addTagCommand("TAG_NEO_COCKPIT_TEXTBANNER") { view: View ->
            val colorBg = cockpitBGColor
            val colorFg = cockpitTextColor
            if (view is TextView) {
                view.setTextColor(colorFg!!)
            }
            if (view is ConstraintLayout) {
                view.setBackgroundColor(colorBg!!)
            }
        }
        addTagCommand("TAG_NEO_LAUNCH_TEXTBANNER") { view: View ->
            val colorBg = launchBGColor
            val colorFg = launchTextColor
            if (view is TextView) {
                view.setTextColor(colorFg!!)
            }
            if (view is ConstraintLayout) {
                view.setBackgroundColor(colorBg!!)
            }
        }
        // The background tags skip a null colour, while the divider tags below force-unwrap
        // theirs.
        addTagCommand("TAG_NEO_LAUNCH_BG") { view: View ->
            val colorBg = launchBGColor
            if (colorBg != null) {
                view.setBackgroundColor(colorBg)
            }
        }
        addTagCommand("TAG_NEO_LAUNCH_CARD_BG") { view: View ->
            val colorBG = launchBGColor
            if (colorBG != null) {
                view.setBackgroundColor(colorBG)
            }
        }
        addTagCommand("TAG_NEO_LAUNCH_ICON") { view: View ->
            val colorIcon = launchIconColor
            setImageOrTextColor(view, colorIcon)
        }
        addTagCommand("TAG_NEO_LAUNCH_DIVIDER") { view: View ->
            val colorDivider = launchDividerColor
            view.setBackgroundColor(colorDivider!!)
        }
        addTagCommand("TAG_NEO_COCKPIT_DIVIDER") { view: View ->
            val colorDivider = cockpitDividerColor
            view.setBackgroundColor(colorDivider!!)
        }
        // A divider equal to Color.WHITE takes the cockpit background colour instead, so it
        // matches the bar behind it.
        addTagCommand("TAG_NEO_COCKPIT_DIVIDER_TOP") { view: View ->
            var colorDivider = cockpitDividerColor
            if (colorDivider != null && colorDivider == Color.WHITE) {
                colorDivider = cockpitBGColor
            }
            view.setBackgroundColor(colorDivider!!)
        }
        addTagCommand("TAG_NEO_PROGRESS_HORIZONTAL") { view: View ->
            if (view is ProgressBar) {
                skinNeoProgressBar(view)
            }
        }
        addTagCommand("TAG_NEO_DEFAULT_BG_COLOR") { view: View ->
            val colorBG = neoDefaultBGColor
            view.setBackgroundColor(colorBG!!)
        }
        addTagCommand("TAG_NEO_PRIMARY_BG") { view: View ->
            val colorBg = neoPrimaryColor
            view.setBackgroundColor(colorBg!!)
        }
        // Unlike setImageOrTextColor, this extra foreground tint force-unwraps, so a missing
        // on-primary colour throws on API 23+.
        addTagCommand("TAG_NEO_ON_PRIMARY_FG") { view: View ->
            val neoOnPrimaryColor = neoOnPrimaryColor
            setImageOrTextColor(view, neoOnPrimaryColor)
            if (SdkVersionChecker.minimum_23_M()) {
                view.setForegroundTintList(ColorStateList.valueOf(neoOnPrimaryColor!!))
            }
        }
        addTagCommand("TAG_NEO_PRIMARY_FG") { view: View ->
            val colorPrimary = neoPrimaryColor
            setImageOrTextColor(view, colorPrimary)
            if (SdkVersionChecker.minimum_23_M()) {
                view.setForegroundTintList(ColorStateList.valueOf(colorPrimary!!))
            }
        }
        addTagCommand("TAG_NEO_DARK_FG") { view: View ->
            val neoDarkGrey = neoDarkGrey
            setImageOrTextColor(view, neoDarkGrey)
            if (SdkVersionChecker.minimum_23_M()) {
                view.setForegroundTintList(ColorStateList.valueOf(neoDarkGrey!!))
            }
        }
        addTagCommand("TAG_NEO_SECONDARY_BG") { view: View ->
            val colorBg = neoSecondaryColor
            view.setBackgroundColor(colorBg!!)
        }
        // Uses the secondary colour as a foreground colour.
        addTagCommand("TAG_NEO_SECONDARY_BG_AS_FG") { view: View ->
            val colorSecond = neoSecondaryColor
            setImageOrTextColor(view, colorSecond!!)
        }
        addTagCommand("TAG_NEO_PRIMARY_BG_AS_FG") { view: View ->
            val colorSecond = neoPrimaryColor
            setImageOrTextColor(view, colorSecond!!)
        }
        addTagCommand("TAG_NEO_ON_SECONDARY_FG") { view: View ->
            val neoOnSecondaryColor = neoOnSecondaryColor
            setImageOrTextColor(view, neoOnSecondaryColor)
            if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
                view.foregroundTintList = ColorStateList.valueOf(neoOnSecondaryColor!!)
            }
        }
        // The view must be a Toolbar; see styleToolbar.
        addTagCommand("TAG_NEO_DEFAULT_TOOLBAR") { view: View ->
            val bgColor = neoToolbarBackground()
            val fgColor = neoToolbarTextColor()
            styleToolbar(view,
                bgColor!!,
                fgColor!!)
        }
        addTagCommandsForKFox()
    }

    /**
     * Only the first matching branch runs, and other view types are left untouched, so
     * iterateRecursive can call this for every child.
     */
    fun styleEditTexts(
        view: View,
        textColorTint: ColorStateList,
        secondaryColorTint: ColorStateList,
        secondaryColor: Int,
        textColor: Int,
        neoColorTextHint: Int,
        neoColorHighlight: Int,
    ) {
        // On newer SDKs the text tint goes to the foreground and the secondary tint to the
        // background. Older SDKs get only the text tint, applied as the background tint.
        if (view is TextInputLayout) {
            if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
                view.foregroundTintList = textColorTint
                view.backgroundTintList = secondaryColorTint
            } else {
                ViewCompat.setBackgroundTintList(view, textColorTint)
            }
        } else if (view is MaterialEditText) {
            view.setHelperTextColor(secondaryColor)
            view.setPrimaryColor(textColor)
            view.setUnderlineColor(secondaryColor)
            CursorSkinningHelper.setCursorColor(view, textColor)
        } else if (view is EditText) {
            // Any existing background filter is cleared, and the background is later recoloured
            // with the secondary colour using SRC_IN.
            if (view.background != null) {
                view.background.clearColorFilter()
            }
            view.setHintTextColor(neoColorTextHint)
            view.setHighlightColor(neoColorHighlight)
            view.isCursorVisible = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setForegroundTintList(textColorTint)
                view.compoundDrawableTintList = textColorTint
            }
            if (view.background != null) {
                view.background.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN)
            }
            CursorSkinningHelper.setCursorColor(view, textColor)
        }
    }

    fun styleToolbarNormal(toolbar: Toolbar) {
        val primaryBg = neoToolbarBackground()
        val onPrimaryTextColor = neoToolbarTextColor()
        styleToolbar(toolbar, primaryBg!!, onPrimaryTextColor!!)
    }

    /**
     * The inverted scheme puts the NEO_WHITE background under dark grey text, and both come from
     * constants in ManagedNeoSkin.
     */
    fun styleToolbarInvert(toolbar: Toolbar) {
        val primaryBg = neoWhite
        val onPrimaryTextColor = neoDarkGrey
        styleToolbar(toolbar, primaryBg!!, onPrimaryTextColor!!)
    }

    fun styleSearchViewNormal(view: View) {
        val primaryBg = neoToolbarBackground()
        val onPrimaryTextColor = neoToolbarTextColor()
        styleSearchView(view, primaryBg!!, onPrimaryTextColor!!)
    }

    fun styleSearchViewInvert(view: View) {
        val primaryBg = neoWhite
        val onPrimaryTextColor = neoDarkGrey
        styleSearchView(view, primaryBg!!, onPrimaryTextColor!!)
    }

    /**
     * The cast throws for anything but a SearchView. Every descendant then gets the same colour
     * pair.
     */
    private fun styleSearchView(view: View, primaryBg: Int, onPrimaryTextColor: Int) {
        val searchView = view as SearchView
        searchView.setBackgroundColor(primaryBg)
        if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
            searchView.foregroundTintList = ColorStateList.valueOf(onPrimaryTextColor)
        }
        iterateRecursive(searchView, primaryBg, onPrimaryTextColor)
    }

    /**
     * Visits all descendants depth-first. Each one gets the foreground tint on API 23+, the
     * background tint, tinted ImageView vector drawables, and text styling if it is an edit text.
     * The primary and dark grey colours are force-unwrapped for every child.
     */
    private fun iterateRecursive(rootView: ViewGroup, primaryBg: Int, onPrimaryTextColor: Int) {
        val childCount = rootView.childCount
        for (i in 0 until childCount) {
            val view = rootView.getChildAt(i)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.foregroundTintList = ColorStateList.valueOf(onPrimaryTextColor)
            }
            view.backgroundTintList = ColorStateList.valueOf(primaryBg)
            val colorHighlight = neoColorHighlight()
            val colorTextHint = neoColorTextHint()

            if (view is ImageView) {
                val drawable = view.drawable
                if (drawable != null) {
                    skinDrawable(drawable, onPrimaryTextColor)
                }
            }
            val foregroundTintList = ColorStateList.valueOf(onPrimaryTextColor)
            val backgroundTintList = ColorStateList.valueOf(primaryBg)
            styleEditTexts(view,
                foregroundTintList,
                backgroundTintList,
                primaryBg,
                onPrimaryTextColor,
                colorTextHint!!,
                colorHighlight!!)
            if (view is ViewGroup) {
                iterateRecursive(view, primaryBg, onPrimaryTextColor)
            }
        }
    }

    /**
     * Any view that is not the androidx Toolbar makes the cast throw ClassCastException.
     */
    fun styleToolbar(view: View, bgColor: Int, fgColor: Int) {
        val toolbar = view as Toolbar
        toolbar.setBackgroundColor(bgColor)
        toolbar.setTitleTextColor(fgColor)
        toolbar.setSubtitleTextColor(fgColor)
        if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
            val fgColorTint = ColorStateList.valueOf(fgColor)
            toolbar.foregroundTintList = fgColorTint
        }
        ToolbarColorizeHelper.colorizeToolbar(toolbar, fgColor)
    }

    /**
     * A FloatingActionButton needs a background colour. Button views must be AppCompatButtons for
     * the cast to succeed.
     */
    private fun skinButton(view: View, colorFg: Int?, colorBg: Int?) {
        if (view is FloatingActionButton) {
            skinDrawable(view.drawable, colorFg)
            val backgroundTint = ColorStateList.valueOf(
                colorBg!!)
            view.backgroundTintList = backgroundTint
        }
        if (view is Button || view is AppCompatButton) {
            val button = view as AppCompatButton
            if (colorBg != null) {
                val backgroundTint = ColorStateList.valueOf(colorBg)
                // A button disabled at skinning time gets a state list, so it shows medium grey
                // until it is enabled. An enabled button gets a single tint, which stays the same
                // if it is disabled later.
                refreshButtonBackgroundTint(button,
                    if (!button.isEnabled) fixDisabledButton(colorBg,
                        Converter.getColor(NEO_GREY_MEDIUM_STRING)) else backgroundTint)
            }
            if (colorFg != null) {
                refreshButtonTextColor(button, colorFg)
            }
            skinDrawables(button.compoundDrawables, colorFg)
            skinDrawables(button.compoundDrawablesRelative, colorFg)
        }
    }

    /**
     * Each of these commands casts the view to a specific Material type and throws on any other
     * type.
     */
    private fun addTagCommandsForKFox() {
        addTagCommand("TAG_NEO_KFOX_HEADER") { view: View ->
            val colorBg = neoPrimaryColor()
            val colorFg = neoOnPrimaryColor()
            (view as AppBarLayout).setBackgroundColor(colorBg!!)
            if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
                view.foregroundTintList = ColorStateList.valueOf(colorFg!!)
            }
        }
        addTagCommand("TAG_NEO_KFOX_COLLAPSE_LAYOUT") { view: View ->
            val colorBg = neoPrimaryColor()
            val colorFg = neoOnPrimaryColor()
            val collapsingToolbarLayout = view as CollapsingToolbarLayout
            // The content scrim and both title colours come from the primary and on-primary
            // colours.
            collapsingToolbarLayout.setContentScrimColor(colorBg!!)
            SdkVersionChecker.performSafely { view.foregroundTintList = ColorStateList.valueOf(colorFg!!) }
            collapsingToolbarLayout.setExpandedTitleColor(colorFg!!)
            collapsingToolbarLayout.setCollapsedTitleTextColor(colorFg)
        }
        addTagCommand("TAG_NEO_KFOX_TOOLBAR") { view: View ->
            val bgColor = neoToolbarBackground()
            val fgColor = neoToolbarTextColor()
            styleToolbar(view,
                bgColor!!,
                fgColor!!)
        }
        // Clears the background and uses the on-primary colour for normal text, selected text and
        // the indicator alike.
        addTagCommand("TAG_NEO_KFOX_TABBAR") { view: View ->
            val colorFg = neoOnPrimaryColor()
            val tabLayout = view as TabLayout
            tabLayout.background = null
            tabLayout.setTabTextColors(colorFg!!, colorFg)
            tabLayout.setSelectedTabIndicatorColor(colorFg)
        }
    }

    /**
     * Replaces any command already stored under the same name.
     */
    fun addTagCommand(@SkinTags.TypeDefSkinTag name: String, command: (View) -> Unit) {
        tagCommandMap[name] = command
    }

    /**
     * Returns true when a command ran and false when the tag is unknown. Exceptions thrown by the
     * command propagate.
     */
    fun executeTagCommand(name: String, view: View): Boolean {
        return if (tagCommandMap.containsKey(name)) {
            val action = tagCommandMap[name]
            action!!.invoke(view)
            true
        } else {
            Timber.w("SkinTag %s not found in commandMap", name)
            false
        }
    }

    companion object {
        val NEO_ERROR_COLOR_STRING: String = "#E2001A"
        val NEO_GREY_LIGHT_WHITE: String = "#EEEEEE"
        /**
         * These grey strings feed the switch, compound-button and disabled-button tints regardless
         * of the skin.
         */
        val NEO_GREY_LIGHT_STRING: String = "#CCCCCC"
        val NEO_GREY_MEDIUM_STRING: String = "#bababa"
        val NEO_GREY_DARK_STRING: String = "#888888"
        /**
         * Only createInstance sets this. Calling getInstance before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: NeoSkinningHelper

        /**
         * Builds the helper, then loads icons into the skin's cache, then fills the tag map.
         * Calling it again replaces the singleton with a new helper for the given skin.
         */
        @Synchronized
        fun createInstance(managedNeoSkin: ManagedNeoSkin) {
            instance = NeoSkinningHelper(managedNeoSkin)
            managedNeoSkin.loadIcons()
            instance.prepare()
        }

        fun getInstance(): NeoSkinningHelper {
            synchronized(this) {
                return instance
            }
        }

    }

    /**
     * Only the exact resource value "_portrait." selects the portrait key. Any other value selects
     * the landscape key.
     */
    private fun chooseScreenOrientation(
        context: Context,
        portraitSkinRes: ImageKey,
        landscapeSkinRes: ImageKey,
    ): ImageKey {
        val orientation = getScreenOrientationSpecificFileExtension(context)
        return if (orientation == "_portrait.") portraitSkinRes else landscapeSkinRes
    }

    private fun getScreenOrientationSpecificFileExtension(context: Context): String {
        return context.getString(R.string.skinning_filextention)
    }

    /**
     * Collects in pre-order: the root first, then each child followed by its subtree.
     */
    private fun getAllViews(rootView: ViewGroup, allViews: ArrayList<View>) {
        allViews.add(rootView)
        for (i in 0 until rootView.childCount) {
            val childView = rootView.getChildAt(i)
            allViews.add(childView)
            if (childView is ViewGroup) {
                getAllViews(childView, allViews)
            } else if (childView is ListView) {
                getAllViews(childView, allViews)
            } else if (childView is RecyclerView) {
                getAllViews(childView, allViews)
            }
        }
    }

    /**
     * Fills the map only while it is still empty, so a second call on the same helper registers
     * nothing again.
     */
    private fun prepare() {
        if (tagCommandMap.isEmpty()) {
            populateTagCommandMap()
        }
    }

    /**
     * Returns null when the cache has no icon for the key and colour type.
     */
    fun getNeoIcon(iconKey: NeoIconKey, iconColorType: NeoIconColorType): NeoColoredIcon? {
        return managedNeoSkin.iconCache.get(iconKey, iconColorType)
    }

    /**
     * Force-unwraps the cache lookup, so an icon missing from the cache throws.
     */
    fun getNeoIconDrawable(
        context: Context,
        iconKey: NeoIconKey,
        iconColorType: NeoIconColorType,
    ): Drawable? {
        return getNeoIcon(iconKey, iconColorType)!!.getDrawable(context)
    }

    /**
     * Starts at the decor view, so every view in the window is visited.
     */
    fun applySkinToActivity(activity: Activity) {
        val allViews = ArrayList<View>()
        val view = activity.window.decorView as ViewGroup
        getAllViews(view, allViews)
        applySkinToViews(activity, allViews)
    }

    /**
     * Returns quietly when the fragment has no view yet. Otherwise the root view must be a
     * ViewGroup, or the cast throws.
     */
    fun applySkinToFragment(fragment: Fragment) {
        val context = fragment.view?.context
        if (context == null) {
            Timber.d("passed fragment has no context or activity")
            return
        }
        val allViews = ArrayList<View>()
        val rootView = fragment.view as ViewGroup
        getAllViews(rootView, allViews)
        applySkinToViews(context, allViews)
    }

    /**
     * mutate gives this drawable its own state, so tinting does not change other drawables loaded
     * from the same resource. The colour for the type must exist.
     */
    fun getColoredIconDrawable(context: Context, iconResId: Int, colorType: NeoIconColorType): Drawable {
        val iconColor = NeoColoredIcon.getOnGroundColor(colorType)
        val iconDrawable = context.getDrawable(iconResId)!!.mutate()
        val wrapedDrawable = DrawableCompat.wrap(iconDrawable)
        DrawableCompat.setTint(wrapedDrawable, iconColor!!)
        return wrapedDrawable
    }

    fun getIconCache(): NeoIconCache {
        return managedNeoSkin.iconCache
    }

    /**
     * The listener keeps the style in step with later checks, and the direct call afterwards
     * styles the current state, because the listener fires only on changes. It replaces any
     * listener already set on the button.
     */
    fun styleAnswerElement(checkBox: CompoundButton) {
        checkBox.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                AnswerItemViewStyler.getInstance().styleButtonTrue(buttonView)
            } else {
                AnswerItemViewStyler.getInstance().styleButtonNeutral(buttonView)
            }
        }
        if (checkBox.isChecked) {
            AnswerItemViewStyler.getInstance().styleButtonTrue(checkBox)
        } else {
            AnswerItemViewStyler.getInstance().styleButtonNeutral(checkBox)
        }
    }

    /**
     * Processes only the given view, not its descendants.
     */
    fun applySkinToView(view: View) {
        val context = view.context
        val allViews = ArrayList<View>()
        allViews.add(view)
        applySkinToViews(context, allViews)
    }

    /**
     * Handles each view in list order: widget-specific styling, the indeterminate progress tint,
     * the tag command, then id-specific rules. A later step can overwrite colours set by an
     * earlier one.
     */
    private fun applySkinToViews(context: Context, viewList: ArrayList<View>) {
        for (view in viewList) {
            // KPSpinner views skip only the switch and icon-button handling. They still pass
            // through the progress, tag and id steps.
            if (view !is KPSpinner) {
                if (view is SwitchCompat) {
                    val thumbDrawable = view.thumbDrawable
                    val trackDrawable = view.trackDrawable
                    skinSwitchStates(thumbDrawable, trackDrawable)
                } else if (view is Switch) {
                    val thumbDrawable = view.thumbDrawable
                    val trackDrawable = view.trackDrawable
                    skinSwitchStates(thumbDrawable, trackDrawable)
                } else if (view is AbstractIconButton) {
                    view.refreshImageDrawable()
                }
            }
            if (view is ProgressBar) {
                val progressBar = view
                // Only indeterminate bars get the secondary tint here, and determinate bars are
                // left to their tag commands.
                if (progressBar.isIndeterminate) {
                    val colorFgInt = getFallbackIntegerResource(
                        ColorKey.NEO_SECONDARY_COLOR)
                    val colorFg = ColorStateList.valueOf(colorFgInt!!)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.setForegroundTintList(colorFg)
                    }
                    view.setProgressTintList(colorFg)
                    if (progressBar.isIndeterminate) {
                        view.setIndeterminateTintList(colorFg)
                    }
                }
            }
            val tag = view.tag
            if (tag != null) {
                if (tag is String) {
                    val tagsStr = tag
                    try {
                        // The lookup only checks that the tag is declared as a string resource. A
                        // missing declaration is logged, but the command still runs, and
                        // exceptions from the command are logged before the loop moves to the next
                        // view.
                        val resId = context.resources.getIdentifier(tagsStr, "string", context.packageName)
                        if (resId == 0) {
                            Timber.w("SkinTag was not defined in constant_strings.xml : $tagsStr")
                        }
                        applyTagCommandToView(view, tagsStr)
                    } catch (e: Exception) {
                        Timber.w(e.message)
                        Timber.w("SkinTag was rejected and caused an exception: $tagsStr")
                    }
                } else {
                    Timber.w("Tag is not an instance of String: " + tag.toString() + " -> " + tag.javaClass.simpleName)
                }
            }

            when (view.id) {
                R.id.bottomButtonBar -> {
                    val primaryColor = getFallbackIntegerResource(ColorKey.NEO_PRIMARY_COLOR)
                    if (primaryColor != null) {
                        view.setBackgroundColor(primaryColor)
                    }
                }

                // The view must be an ImageView. A spinner icon missing from the cache throws
                // inside getNeoIconDrawable.
                R.id.spinner_entry_icon -> {
                    val drawable = getNeoIconDrawable(context,
                        NeoIconKey.IC_SPINNER_DOWN,
                        NeoIconColorType.SECONDARY)
                    (view as ImageView).setImageDrawable(drawable)
                }

                R.id.splashImageView -> injectSplashScreen(context, view as ImageView)
                // The cast throws if the view with this id is not a KPInverseProgressBar.
                R.id.testresultProgressbar -> skinKPTestProgressbar(view as KPInverseProgressBar)
                // The warning does not stop the branch. The view must contain a TextView with id
                // txtTestStrategyTime, or the calls below throw, and both secondary colours must
                // exist.
                R.id.ts_topBar -> {
                    if (view !is KPTestStrategyTimeBar) {
                        Timber.w("no, stupid, stop!")
                    }
                    val colorBG = getFallbackIntegerResource(
                        ColorKey.NEO_SECONDARY_COLOR)
                    val colorFG = getFallbackIntegerResource(
                        ColorKey.NEO_ON_SECONDARY_COLOR)
                    val strTimeText = view.findViewById<TextView>(R.id.txtTestStrategyTime)
                    view.setBackgroundColor(colorBG!!)
                    strTimeText.setBackgroundColor(colorBG)
                    strTimeText.setTextColor(colorFG!!)
                }
            }
        }
    }
}
