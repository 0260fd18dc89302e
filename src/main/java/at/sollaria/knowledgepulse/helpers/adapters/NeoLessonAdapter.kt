/*
 * Shows a fixed list of lessons, one NeoLessonView per row, built in code at full width and
 * content height. Binding refreshes the view for the lesson and its position. When a listener was
 * given, binding also forwards row taps to it with that lesson.
 */
package at.sollaria.knowledgepulse.helpers.adapters

import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.gui.widgets.NeoLessonView

class NeoLessonAdapter(
    protected val context: Context,
    private val lessons: List<Lesson>,
    private val activeLesson: Lesson?,
    private val listener: OnItemClickedListener?
) :
    RecyclerView.Adapter<NeoLessonAdapter.ViewHolder>() {
    val liveLesson: MutableLiveData<Lesson> = MutableLiveData()

    interface OnItemClickedListener {
        fun onItemClick(lesson: Lesson)
    }

    class ViewHolder(var lessonView: NeoLessonView) : RecyclerView.ViewHolder(
        lessonView
    ) {
        /**
         * The new click listener replaces the one from any earlier binding, so a recycled row
         * reports the lesson bound now.
         */
        fun bind(lesson: Lesson, listener: OnItemClickedListener) {
            itemView.setOnClickListener { listener.onItemClick(lesson) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = NeoLessonView(parent.context, null)
        // Views built in code get no layout params from an inflater, so width and height are set
        // here.
        view.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val lesson = lessons[position]
        holder.lessonView.refreshForLesson(lesson, position)

        if (this.listener != null) {
            holder.bind(lesson, this.listener)
        }
    }

    override fun getItemCount(): Int {
        return lessons.size
    }


}
