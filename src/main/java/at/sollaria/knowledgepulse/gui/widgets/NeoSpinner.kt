/*
 * Acts as a spinner: a title and a text field that, when tapped, open a single-choice dialog over
 * items and write the chosen entry back as the text. A custom click listener replaces the dialog
 * entirely, because setOnClickListener only stores it. Selection lives in mSelectedIndex, which
 * marks the checked row of the dialog and changes on a pick or through setSelectedIndex.
 */
package at.sollaria.knowledgepulse.gui.widgets

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.gui.helpers.KPSingleChoiceListAdapter
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog

import timber.log.Timber

class NeoSpinner : LinearLayout {

    var dialogTitleText: String = ""
    var items: List<String> = ArrayList()

    /**
     * -1 marks no selection; it is passed to the dialog as the checked index.
     */
    private var mSelectedIndex = -1

    private val mTitleView: TextView
    private val mTextView: TextView

    private var mOnClickListener: OnClickListener? = null
    private var mOnItemSelectedListener: AdapterView.OnItemSelectedListener? = null

    /**
     * Assigning null writes an empty string.
     */
    var text: String?
        get() = mTextView.text.toString()
        set(value) {
            mTextView.text = value ?: ""
        }

    override fun setOnClickListener(listener: OnClickListener?) {
        mOnClickListener = listener
    }

    fun setOnItemSelectedListener(onItemSelectedListener: AdapterView.OnItemSelectedListener?) {
        mOnItemSelectedListener = onItemSelectedListener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.neo_spinner_layout, this)
        mTitleView = findViewById(R.id.title)
        mTextView = findViewById(R.id.text)

        // The internal listener is installed through super, because the override only stores
        // listeners.
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                when {
                    mOnClickListener != null -> {
                        mOnClickListener?.onClick(view)
                    }
                    else -> {
                        defaultHandleClick()
                    }
                }
            }
        })
    }

    private fun defaultHandleClick() {
        // No dialog opens when there are no items.
        if (items.isEmpty()) return

        KPAlertDialog.Builder(context).apply {
            setTitle(dialogTitleText)
            setSingleChoiceItems(KPSingleChoiceListAdapter(this@NeoSpinner.context, items.toTypedArray()),
                    mSelectedIndex,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, index: Int) {
                            Timber.d("%s", index.toString())
                            text = items[index]
                            mSelectedIndex = index
                            // The listener receives a null parent and view, the chosen index, and
                            // 0 as the id.
                            mOnItemSelectedListener?.onItemSelected(null, null, index, 0)
                            dialogInterface.dismiss()
                        }
                    })
        }.show(SkinDialogHelper.getInstance())
    }

    fun setSelectedIndex(index: Int) {
        mSelectedIndex = index
        // An out-of-range index is still stored but clears the text; for example, index 5 with 3
        // items leaves the text empty.
        text = if (index >= 0 && index < items.size) items[index] else ""
    }
}
