/*
 * Shows a dialog in which the user picks one opponent from a list of opponent IDs. The IDs arrive
 * through the argument bundle and must be set before the dialog is created, because the list
 * adapter is built from them. Typing in the filter field narrows the adapter's entries, and the
 * clear button empties the field, which resets the filter through the same text watcher. Tapping
 * an entry passes its ID to an online guard, and only the guard's success path informs the
 * registered listener. The root view and the list are sized from the screen height when the dialog
 * is built, and the root is resized again on configuration changes.
 */
package at.sollaria.knowledgepulse.gui.dialogs

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import at.sollaria.knowledgepulse.gui.helpers.OnOpponentSelectedListener
import at.sollaria.knowledgepulse.gui.helpers.OpponentListAdapter
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import org.koin.android.ext.android.inject

class OpponentPickerDialogFragment : DialogFragment() {

    private val settingsManager: SettingsManager by inject()

    private var mOpponentListView: ListView? = null
    /**
     * Starts empty so the adapter has an array even when no IDs were supplied; setArguments
     * replaces it, possibly with null if the key is absent.
     */
    private var mOpponentIds: LongArray? = LongArray(0)

    private var mOnOpponentSelectedListener: OnOpponentSelectedListener? = null
    private var mFilterTextInput: EditText? = null
    private var mClearFilterButton: ImageButton? = null

    override fun setArguments(args: Bundle?) {
        // The IDs are read before the bundle is handed to the superclass, and a null bundle is not
        // accepted here.
        mOpponentIds = args!!.getLongArray(BUNDLE_KEY_OPPONENT_IDS)
        super.setArguments(args)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val d = dialog!!
        val root = d.findViewById<View>(R.id.opponentpicker_root)
        // Converts the screen height minus 120 dp into pixels, e.g. 640 dp at 320 dpi gives (520 *
        // 320) / 160 = 1040 px; integer division drops any fraction.
        root.minimumHeight = (newConfig.screenHeightDp - 120) * newConfig.densityDpi / DisplayMetrics.DENSITY_DEFAULT
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = KPAlertDialog.Builder(activity)

        val inflater = activity!!.layoutInflater
        val v: View = inflater.inflate(R.layout.dialog_opponentpicker, null)

        mFilterTextInput = v.findViewById(R.id.filterText)

        if (mFilterTextInput != null) {
            mFilterTextInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // The expression is the length the text will have after this edit, e.g.
                    // deleting the only character of "a" gives 1 - 1 + 0 = 0, which hides the
                    // clear button.
                    if (s.length - count + after == 0) {
                        mClearFilterButton!!.visibility = View.GONE
                    } else {
                        mClearFilterButton!!.visibility = View.VISIBLE
                    }
                }

                // Re-filters the adapter on every edit with the full new text, so an empty string
                // comes from clearing the field.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    (mOpponentListView!!.adapter as OpponentListAdapter).applyFilter(s.toString())
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }

        mClearFilterButton = v.findViewById(R.id.clearFilterButton)
        if (mClearFilterButton != null) {
            mClearFilterButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (mFilterTextInput != null) {
                        // Setting empty text runs the watcher above, so the button hides itself
                        // and the filter resets without extra code here.
                        mFilterTextInput!!.setText("")
                    }
                }
            })
        }



        mOpponentListView = v.findViewById(R.id.opponentpicker_list)

        if (mOpponentListView != null) {
            mOpponentListView!!.adapter = OpponentListAdapter(mOpponentIds, activity)
        }


        if (mOpponentListView != null) {
            mOpponentListView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                    // The adapter's item ID is passed on, not the row position, so selection stays
                    // correct while the list is filtered.
                    opponentSelected(id)
                }
            }
        }

        builder.setView(v)
        builder.setTitle(R.string.match_chooseOpponent)

        val d = builder.create()

        // The skin is applied before the root view is looked up in the created dialog.
        NeoSkinningHelper.getInstance().applySkinToDialog(d)

        val displayMetrics = context!!.resources.displayMetrics

        val root = d.findViewById<View>(R.id.opponentpicker_root)
        // The height is the screen height minus 200 dp, e.g. 1920 px at density 3 gives 1920 - 600
        // = 1320 px; the list gets the same height below.
        root.minimumHeight = displayMetrics.heightPixels - (200 * displayMetrics.density).toInt()

        var params: ViewGroup.LayoutParams? = mOpponentListView?.getLayoutParams()


        params?.height = (displayMetrics.heightPixels - (200 * displayMetrics.density).toInt())

        mOpponentListView?.setLayoutParams(params)
        mOpponentListView?.requestLayout()

        return d
    }

    fun setOnOpponentSelectedListener(l: OnOpponentSelectedListener?) {
        mOnOpponentSelectedListener = l
    }

    private fun opponentSelected(id: Long) {

        // The online check and the listener callback are handed to the helper, so the listener is
        // called only through that helper; a null listener makes selection do nothing.
        DialogHelper.guardOnlineWithRestrictedDialog(requireContext(), { checkOnline() }, {
            if (mOnOpponentSelectedListener != null) {
                mOnOpponentSelectedListener!!.onOpponentSelected(id)
            }
        }, null, requireContext().getString(R.string.general_errors_offline_restricted_kmatch))
    }

    private fun checkOnline(): Boolean {
        return settingsManager!!.checkOnline()
    }

    companion object {

        const val BUNDLE_KEY_OPPONENT_IDS = "opponentIds"
        const val BUNDLE_KEY_OPPONENT_PROFILES = "opponentProfiles"

        /**
         * Measures every row with unspecified constraints and sets the list height to the sum plus
         * dividers between rows, e.g. three 100 px rows with 2 px dividers give 306 px; returns
         * false when the list has no adapter.
         */
        private fun setListViewHeightBasedOnItems(listView: ListView): Boolean {

            val listAdapter = listView.getAdapter()

            if (listAdapter != null) {

                val numberOfItems = listAdapter.getCount()

                // Get total height of all items.
                var totalItemsHeight = 0
                for (itemPos in 0 until numberOfItems) {
                    val item = listAdapter.getView(itemPos, null, listView)
                    item.measure(0, 0)
                    totalItemsHeight += item.measuredHeight
                }

                // Get total height of all item dividers.
                val totalDividersHeight = listView.dividerHeight * (numberOfItems - 1)

                // Set list height.
                val params = listView.layoutParams
                params.height = totalItemsHeight + totalDividersHeight
                listView.layoutParams = params
                listView.requestLayout()

                return true

            } else {
                return false
            }

        }
    }

}
