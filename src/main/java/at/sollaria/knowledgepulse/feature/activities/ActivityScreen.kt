/*
 * Shows three lists of notes (match, custom, inbox) from one shared NoteViewModel, each in its own
 * RecyclerView with a divider. The view model's LiveData drives the lists: each observer hides the
 * list's title row when it is empty and hands the adapter a reversed copy. Each list gets a swipe
 * helper whose delete button removes the note through the view model, after which the observers
 * refresh the list. On back press, the current time is saved to private preferences before the
 * screen closes.
 */
package at.sollaria.knowledgepulse.feature.activities

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteViewModel
import at.sollaria.knowledgepulse.feature.activities.Dao.SwipeHelper
import at.sollaria.knowledgepulse.feature.activities.adapter.CustomAdapter
import at.sollaria.knowledgepulse.feature.activities.adapter.InboxAdapter
import at.sollaria.knowledgepulse.feature.activities.adapter.KMatchAdapter
import at.sollaria.parents.FoxToolbarActivity
import timber.log.Timber

class ActivityScreen : FoxToolbarActivity() {
    private lateinit var deleteIcon: Drawable


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("NotificationActivity->onCreate called")
        setTitle(R.string.CP_Activity)


        // These lookups run after super.onCreate; if the current layout lacks any of these ids,
        // the !! throws at startup.
        val recyclerViewKMatch = findViewById<RecyclerView>(R.id.recycler_viewKMatch)!!
        val recyclerViewInbox = findViewById<RecyclerView>(R.id.recycler_viewInbox)!!
        val recyclerViewCustom = findViewById<RecyclerView>(R.id.recycler_viewCustom)!!
        // Scoped to this activity, so the three adapters and the observers all share one view
        // model instance, and it survives configuration changes.
        val noteViewModel = ViewModelProviders.of(this).get(NoteViewModel::class.java)

        deleteIcon = ContextCompat.getDrawable(
            this,
            R.drawable.ic_delete
        )!!
        val context: Context = this

        val inboxAdapter = InboxAdapter(noteViewModel)
        val kmatchAdapter = KMatchAdapter(noteViewModel)
        val customAdapter = CustomAdapter(noteViewModel)
        recyclerViewCustom.layoutManager = LinearLayoutManager(context)
        recyclerViewKMatch.layoutManager = LinearLayoutManager(context)
        recyclerViewInbox.layoutManager = LinearLayoutManager(context)
        recyclerViewCustom.adapter = customAdapter
        recyclerViewKMatch.adapter = kmatchAdapter
        recyclerViewInbox.adapter = inboxAdapter

        setDivider(recyclerViewCustom, R.drawable.divider)
        setDivider(recyclerViewKMatch, R.drawable.divider)
        setDivider(recyclerViewInbox, R.drawable.divider)

        // Each list is shown newest first; a list's title shows only while it has notes
        noteViewModel.inboxNotes.observe(this, Observer { notes ->
            findViewById<RelativeLayout>(R.id.tvListTitleInbox)!!.visibility =
                if (notes.isEmpty()) RelativeLayout.GONE else RelativeLayout.VISIBLE
            Log.i("Notes observed", notes.toString())
            // reversed() builds a new list, so the LiveData's own list is never reordered; for
            // notes [a, b, c] the adapter receives [c, b, a].
            inboxAdapter.submitList(notes.reversed())

        })

        noteViewModel.customNotes.observe(this, Observer { notes ->
            findViewById<RelativeLayout>(R.id.tvListTitleCustom)!!.visibility =
                if (notes.isEmpty()) RelativeLayout.GONE else RelativeLayout.VISIBLE

            customAdapter.submitList(notes.reversed())
        })


        noteViewModel.matchNotes.observe(this, Observer { notes ->
            findViewById<RelativeLayout>(R.id.tvListTitleKMatch)!!.visibility =
                if (notes.isEmpty()) RelativeLayout.GONE else RelativeLayout.VISIBLE

            kmatchAdapter.submitList(notes.reversed())

        })

        // Swipe-to-delete for each list
        object : SwipeHelper(context, recyclerViewKMatch, false) {
            // The helper object is not stored in a field; for each swiped row it adds one delete
            // button, passing the background as a color resource id and the text color as the int
            // for white.
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder?,
                underlayButtons: MutableList<UnderlayButton>?
            ) {
                underlayButtons?.add(
                    SwipeHelper.UnderlayButton(
                        AppCompatResources.getDrawable(
                            this@ActivityScreen,
                            R.drawable.ic_delete
                        ),
                        R.color.neo_theme_error,
                        Color.parseColor("#ffffff"),
                        object : SwipeHelper.UnderlayButtonClickListener {
                            override fun onClick(pos: Int) {
                                // pos indexes the adapter's reversed list, so the note taken here
                                // is the one shown on that row. After the delete, the row leaves
                                // the list only when the observer submits the updated notes;
                                // notifyItemChanged just rebinds the row at pos.
                                var note = kmatchAdapter.getNoteAt(pos)
                                noteViewModel.delete(note)
                                kmatchAdapter.notifyItemChanged(pos)

                            }
                        })
                )
            }
        }
        // Same delete button as the match list, but it reads from and refreshes the custom
        // adapter.
        object : SwipeHelper(context, recyclerViewCustom, false) {
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder?,
                underlayButtons: MutableList<UnderlayButton>?
            ) {
                underlayButtons?.add(
                    SwipeHelper.UnderlayButton(
                        AppCompatResources.getDrawable(
                            this@ActivityScreen,
                            R.drawable.ic_delete
                        ),
                        R.color.neo_theme_error,
                        Color.parseColor("#ffffff"),
                        object : SwipeHelper.UnderlayButtonClickListener {
                            override fun onClick(pos: Int) {
                                var note = customAdapter.getNoteAt(pos)
                                noteViewModel.delete(note)
                                customAdapter.notifyItemChanged(pos)

                            }
                        })
                )
            }
        }
        // Same delete button again, bound to the inbox adapter and its positions.
        object : SwipeHelper(context, recyclerViewInbox, false) {
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder?,
                underlayButtons: MutableList<UnderlayButton>?
            ) {
                underlayButtons?.add(
                    SwipeHelper.UnderlayButton(
                        AppCompatResources.getDrawable(
                            this@ActivityScreen,
                            R.drawable.ic_delete
                        ),
                        R.color.neo_theme_error,
                        Color.parseColor("#ffffff"),
                        object : SwipeHelper.UnderlayButtonClickListener {
                            override fun onClick(pos: Int) {
                                var note = inboxAdapter.getNoteAt(pos)
                                noteViewModel.delete(note)
                                inboxAdapter.notifyItemChanged(pos)

                            }
                        })
                )
            }
        }

    }

    /**
     * If the drawable resolves to null, no decoration is added at all, so the list shows without
     * any divider.
     */
    fun setDivider(recyclerView: RecyclerView, drawableRes: Int) {
        val divider = DividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL)
        ContextCompat.getDrawable(recyclerView.context, drawableRes)?.let {
            divider.setDrawable(it)
            recyclerView.addItemDecoration(divider)
        }
    }


    /**
     * The time is saved before super.onBackPressed, so it is stored even though the activity then
     * finishes.
     */
    override fun onBackPressed() {
        SavePreferences(System.currentTimeMillis())
        super.onBackPressed()
    }

    /**
     * Stores the time in milliseconds under "state" in the private "seen" file. commit writes
     * synchronously on the calling thread, and its boolean result is ignored.
     */
    private fun SavePreferences(lastViewDate: Long) {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("seen", Context.MODE_PRIVATE);
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putLong("state", lastViewDate)
        editor.commit()
    }


    /**
     * Supplies the layout resource that the toolbar base activity uses as this screen's root.
     */
    override fun createRootLayout(): Int = R.layout.fragment_activities
}
