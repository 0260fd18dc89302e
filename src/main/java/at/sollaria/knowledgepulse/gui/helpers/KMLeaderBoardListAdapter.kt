/*
 * Feeds a leaderboard list from a list of RankEntry items and can insert one ellipsis row at
 * dividerPosition when the ranks on either side of it are not consecutive. configure swaps in the
 * rankings and a userId-keyed profile map, then triggers a refresh. getCount, getItem and getView
 * all check hasDivider, so the extra row shifts every later index by one. Entry rows are drawn by
 * KMRankEntryView, and the row whose profile userId matches myProfile is highlighted.
 */
package at.sollaria.knowledgepulse.gui.helpers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.LongSparseArray

import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.RankEntry

import java.util.ArrayList

class KMLeaderBoardListAdapter(private val dividerPosition: Int) : BaseAdapter(), ListAdapter {
    private var rankings: List<RankEntry> = ArrayList()
    private var userProfiles: LongSparseArray<PublicUserProfile> = LongSparseArray(100)
    var myProfile: PrivateUserProfile? = null
    private var nicknamesEnabled: Boolean = true

    fun configure(
        rankings: List<RankEntry>,
        userProfiles: LongSparseArray<PublicUserProfile>,
        nicknamesEnabled: Boolean = true
    ) {
        this.rankings = rankings
        this.userProfiles = userProfiles
        this.nicknamesEnabled = nicknamesEnabled

        this.notifyDataSetChanged()
    }

    // A divider is shown when the entries around dividerPosition are not consecutive ranks
    private fun hasDivider(): Boolean {
        // Compares the position fields of the entry just before dividerPosition and the entry at
        // it. For example, with dividerPosition 3 and positions 1, 2, 3, 10, 11, the check is 3 +
        // 1 = 4 < 10, so a divider is shown. No divider appears when the list size does not exceed
        // dividerPosition.
        return !rankings.isEmpty() && rankings.size > dividerPosition && (rankings[dividerPosition - 1].position + 1 < rankings[dividerPosition].position)
    }

    override fun getCount(): Int {
        return if (hasDivider()) {
            rankings.size + 1
        } else rankings.size
    }

    override fun getItem(position: Int): Any? {
        if (hasDivider()) {
            // With a divider, rows after it are shifted by one. In the example above the list has
            // 6 rows: row 3 is the divider and row 4 maps back to rankings[3].
            return if (position < dividerPosition) {
                rankings[position]
            } else if (position > dividerPosition) {
                rankings[position - 1]
            } else {
                DividerObject()
            }
        } else {
            return rankings[position]
        }
    }

    /**
     * Uses the user id as the row id, and the divider row gets -1.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        if (item is RankEntry) {
            return item.userId!!

        }

        return -1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val item = getItem(position)

        if (item is RankEntry) {
            return getRankEntryView(
                parent,
                convertView,
                item,
                userProfiles[item.userId!!]
            )
        } else if (item is DividerObject) {
            return getDividerView(parent, convertView)
        }
        return null
    }

    private fun getRankEntryView(
        parent: ViewGroup,
        convertView: View?,
        rankEntry: RankEntry,
        publicUserProfile: PublicUserProfile?
    ): View? {
        var view: KMRankEntryView = if (convertView is KMListEntryView) {
            convertView as KMRankEntryView
        } else {
            KMRankEntryView(parent.context)
        }

        view.setRankEntry(rankEntry)

        if (publicUserProfile != null) {
            // For the signed-in user's row, the profile object taken from userProfiles has its
            // displayName overwritten with the private nickname, so that change stays on the
            // shared object for later calls.
            if (myProfile != null && publicUserProfile.userId == myProfile!!.userId) {
                if (nicknamesEnabled) {
                    publicUserProfile.displayName = myProfile!!.nickname
                }
                view.setHighlighted(true)
            }

            view.setUserProfile(publicUserProfile)
        }

        return view
    }

    private fun getDividerView(parent: ViewGroup, convertView: View?): View? {
        var view = convertView
        // Reuses the recycled view only when it is already a divider; otherwise a new one is
        // built.
        if (view !is DividerView) {
            view = DividerView(parent.context)
        }
        return view
    }

    /**
     * Marker object returned by getItem for the divider row; getView tells row kinds apart by
     * checking types against it.
     */
    private class DividerObject

    private class DividerView(context: Context) : AppCompatTextView(context) {
        init {
            text = "\u2026"
        }
    }
}
