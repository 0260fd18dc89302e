/*
 * Shows one leaderboard row by inflating km_rankentry into this frame, with setters for rank,
 * points, name and the profile widget, plus a highlight toggle. Callers set the rank entry first,
 * which fills in a placeholder name built from the user id. They then set the profile, whose
 * displayName replaces that placeholder.
 */
package at.sollaria.knowledgepulse.gui.helpers

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.RankEntry

class KMRankEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private lateinit var mProfileWidget: UserProfileWidget
    private lateinit var mTvRank: TextView
    private lateinit var mTvUserName: TextView
    private lateinit var mTvPoints: TextView

    init {
        initWidgets()
    }

    private fun initWidgets() {
        val rootView = inflate(context, R.layout.km_rankentry, this)
        mProfileWidget = rootView.findViewById(R.id.km_rankentry_profileImg)
        mTvRank = rootView.findViewById(R.id.km_rankentry_rank)
        mTvUserName = rootView.findViewById(R.id.km_rankentry_username)
        mTvPoints = rootView.findViewById(R.id.km_rankentry_points)
    }

    fun setRankEntry(rankEntry: RankEntry) {
        // The rank is shown with a trailing period; for example, rank 4 appears as "4.".
        mTvRank.text = "${rankEntry.rank}."
        mTvUserName.text = "User ${rankEntry.userId}"
        mTvPoints.text = "${rankEntry.points}"
    }

    fun setUserProfile(up: PublicUserProfile) {
        mTvUserName.text = up.displayName
        mProfileWidget.setUserProfile(up)
    }

    fun setHighlighted(isHighlighted: Boolean) {
        if (isHighlighted) {
            // Context.getColor(int) exists only from API 23, so on older devices the bold
            // typefaces are the only sign of a highlighted row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setBackgroundColor(context.getColor(R.color.km_line_gray))
            }
            mTvRank.setTypeface(null, Typeface.BOLD)
            mTvUserName.setTypeface(null, Typeface.BOLD)
            mTvPoints.setTypeface(null, Typeface.BOLD)
        } else {
            // Clearing the highlight resets the background and all three typefaces.
            setBackgroundColor(Color.TRANSPARENT)
            mTvRank.setTypeface(null, Typeface.NORMAL)
            mTvUserName.setTypeface(null, Typeface.NORMAL)
            mTvPoints.setTypeface(null, Typeface.NORMAL)
        }
    }
}
