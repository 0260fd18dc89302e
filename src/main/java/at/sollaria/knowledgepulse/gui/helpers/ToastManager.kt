/*
 * Shows toasts in two styles. Error toasts default to long duration and info toasts to short,
 * while info callers may also pass a length. Warning and error toasts swap in the neo_toast
 * layout, tinted with the skinning's fallback error colors. Info toasts keep the platform's
 * default look. String-resource overloads resolve the text first and then share the same display
 * path.
 */
package at.sollaria.knowledgepulse.gui.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.skinning.neolight.ColorKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper

object ToastManager {
    fun showError(context: Context, msg: String) {
        show(context, msg, Toast.LENGTH_LONG, Type.ERROR)
    }

    fun showError(context: Context, @StringRes msgResId: Int) {
        show(context, msgResId, Toast.LENGTH_LONG, Type.ERROR)
    }

    fun showInfo(context: Context, msg: String) {
        show(context, msg, Toast.LENGTH_SHORT, Type.INFO)
    }

    fun showInfo(context: Context, @StringRes msgResId: Int) {
        show(context, msgResId, Toast.LENGTH_SHORT, Type.INFO)
    }

    /**
     * A two-argument call picks the overload without defaults, because Kotlin prefers candidates
     * that need no default values, so this one is only reached when a length is passed.
     */
    fun showInfo(context: Context, msg: String, length: Int = Toast.LENGTH_SHORT) {
        show(context, msg, length, Type.INFO)
    }

    fun showInfo(context: Context, @StringRes msgResId: Int, length: Int = Toast.LENGTH_SHORT) {
        show(context, msgResId, length, Type.INFO)
    }

    private fun show(context: Context, @StringRes msgResId: Int, length: Int, type: Type) {
        // Resources.getString throws if the id does not exist, so the resource id must be valid.
        val msg = context.resources.getString(msgResId)
        show(context, msg, length, type)
    }

    @SuppressLint("InflateParams")
    private fun show(context: Context, msg: String, length: Int, type: Type) {
        val toast = Toast.makeText(context, msg, length)

        if (type == Type.WARNING || type == Type.ERROR) {
            // The custom layout replaces the default message view, so the text is written into its
            // own message TextView below.
            toast.view = LayoutInflater.from(context).inflate(R.layout.neo_toast, null)
            val view = toast.view
            val messageTextView = view!!.findViewById<TextView>(R.id.message)
            messageTextView.text = msg

            val colorKey = ColorKey.NEO_ERROR_COLOR
            val onColorKey = ColorKey.NEO_ON_ERROR_COLOR
            // Either color may be null; each is applied only when present, otherwise the layout's
            // own color stays.
            val color = NeoSkinningHelper.getInstance().getFallbackIntegerResource(colorKey)
            val onColor = NeoSkinningHelper.getInstance().getFallbackIntegerResource(onColorKey)

            onColor?.let { messageTextView.setTextColor(it) }
            // Tints the background of the root of the inflated layout, not the message text.
            color?.let { toast.view!!.backgroundTintList = ColorStateList.valueOf(it) }
            toast.show()
        } else {
            toast.show()
        }
    }

    enum class Type {
        INFO,
        /**
         * WARNING gets exactly the same styling and colors as ERROR.
         */
        WARNING,
        ERROR
    }
}
