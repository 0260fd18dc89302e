package at.sollaria.knowledgepulse.feature.kmatch

import android.os.Bundle
import android.widget.ImageView
import android.widget.ListView
import androidx.collection.LongSparseArray
import androidx.lifecycle.Observer
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.feature.kmatch.logic.KMatchViewModel
import at.sollaria.knowledgepulse.gui.helpers.KMLeaderBoardListAdapter
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import org.koin.java.KoinJavaComponent

class KMLeaderboardScreen : AbstractKMScreen() {
    var mListView: ListView? = null
    /**
     * Both dependencies are resolved from Koin when the activity is constructed, before onCreate.
     */
    private val model = KoinJavaComponent.get(KMatchViewModel::class.java)
    private val serverInfoRepository = KoinJavaComponent.get(ServerInfoRepository::class.java)

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        initWidgets()
    }

    private fun initWidgets() {
        val trophy: ImageView = findViewById(R.id.kmRankList_imgTrophy)
        val neoIcon = NeoSkinningHelper.instance.getNeoIcon(
            NeoIconKey.COCKPIT_KMATCH,
            NeoIconColorType.DARK_GREY
        )

        // Force-unwrapped, so a missing icon for this key and color throws during onCreate.
        trophy.setImageDrawable(neoIcon!!.getDrawable(applicationContext))

        val listAdapter = KMLeaderBoardListAdapter(DIVIDER_POSITION)
        mListView = findViewById(R.id.leaderboard_list)
        mListView?.adapter = listAdapter

        // Blocks the calling thread until server info arrives. An error is thrown out of onCreate.
        val serverInfo = serverInfoRepository.getCurrentServerInfo().blockingGet()

        // The list is only filled once both rankings and profiles are non-null. It redraws when
        // profiles change; a rankings change alone does not trigger it.
        model.liveUserProfiles
            .observe(
                this,
                object : Observer<LongSparseArray<PublicUserProfile>?> {
                    override fun onChanged(profiles: LongSparseArray<PublicUserProfile>?) {
                        val ranking = model.liveRankings.value
                        val nicknameEnabled = serverInfo.nicknameEnabled
                        if (ranking != null && profiles != null) {
                            listAdapter.configure(ranking, profiles, nicknameEnabled)
                        }
                    }
                }
            )

        model.myProfile
            .observe(
                this,
                object : Observer<PrivateUserProfile?> {
                    override fun onChanged(myProfile: PrivateUserProfile?) {
                        listAdapter.myProfile = myProfile
                    }
                }
            )
    }

    override fun onResume() {
        super.onResume()
        // Both loads run on every resume, so the list shows current data after returning to this
        // screen.
        model.refreshMyProfile()
        model.loadAllRankings(DIVIDER_POSITION, LIMIT)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setTitle(R.string.match_leaderboard)
    }

    override fun createRootLayout(): Int {
        return R.layout.activity_leaderboard
    }

    companion object {
        /**
         * DIVIDER_POSITION goes to both the adapter and loadAllRankings, so the two always share
         * the same value.
         */
        const val LIMIT = 10
        const val DIVIDER_POSITION = 3
    }
}
