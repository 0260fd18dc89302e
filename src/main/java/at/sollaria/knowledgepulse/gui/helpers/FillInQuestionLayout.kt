/*
 * Lays out a fill-in question as a wrapping flex row of views, in the order given by
 * fillInBlock.textAnswerPartPairs(): one TextView per word of the question text and one EditText
 * per answer gap. fill first collects views into viewList and marks line-break views in layoutMap.
 * Only afterwards does it add them to the layout, giving each marked view zero width and
 * wrap-before so a new line starts there. In solution mode each EditText shows the given answer,
 * locked and colored by correctness, with the first valid answer appended after a wrong one.
 * fillInViews returns the EditTexts in the order collected.
 */
package at.sollaria.knowledgepulse.gui.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.model.domain.FillInAnswerPart
import at.sollaria.knowledgepulse.business.model.domain.FillInBlock
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

@SuppressLint("ViewConstructor")
class FillInQuestionLayout(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs, 0) {
    companion object {
        /**
         * Marker stored in layoutMap for views that must begin a new flex line. No other value is
         * ever written to the map.
         */
        private const val LAYOUT_WRAP_BEFORE = 100
    }

    /**
     * Holds the views in display order. It is filled during fill and attached to the layout only
     * at the end.
     */
    private val viewList: MutableList<View> = ArrayList()
    private val layoutMap: MutableMap<View, Int> = HashMap()
    private var fillInBlock: FillInBlock? = null

    init {
        // Converts 10 dp to pixels with rounding. For example, density 2.0 gives 20.5, which is
        // truncated to 20 px.
        val padding = (10 * resources.displayMetrics.density + 0.5f).toInt()
        setPadding(padding, padding, padding, padding)

        flexWrap = FlexWrap.WRAP
        alignContent = AlignContent.CENTER
        alignItems = AlignItems.CENTER
    }

    /**
     * Clears viewList and layoutMap first, so the collected views reflect only this block.
     */
    fun fill(fillInBlock: FillInBlock, isSolution: Boolean) {
        this.fillInBlock = fillInBlock
        viewList.clear()
        layoutMap.clear()

        for (textAnswerPartPair in fillInBlock.textAnswerPartPairs()) {
            val fillInAnswerPart = textAnswerPartPair.answerPart

            if (fillInAnswerPart != null) {
                if (textAnswerPartPair.text.isNotEmpty()) {
                    addTextView(textAnswerPartPair.text)
                }

                val questionFontSize = resources.getDimension(R.dimen.card_question_font_size)
                EditText(context).also { editText ->
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, questionFontSize)
                    // minEms is set to the longest valid answer length, so the field is wide
                    // enough for that many ems.
                    editText.minEms = fillInAnswerPart.longestValidAnswerLength()
                    editText.layoutParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    editText.maxLines = 1
                    editText.setLines(1)
                    editText.isSingleLine = true

                    // In solution mode formatTextEditForSolution adds the field to viewList
                    // itself, so it must not be added here as well.
                    if (!isSolution) {
                        viewList.add(editText)
                    } else {
                        formatTextEditForSolution(editText, fillInAnswerPart)
                    }
                }
            } else {
                if (textAnswerPartPair.text.isNotEmpty()) {
                    addTextView(textAnswerPartPair.text)
                }
            }
        }

        for (view in viewList) {
            if (layoutMap.containsKey(view)) {
                val flag = layoutMap[view]

                if (flag == LAYOUT_WRAP_BEFORE) {
                    // Zero width with isWrapBefore makes the empty marker start a new line without
                    // taking space, and the views after it follow on that line.
                    val flexboxLayoutParams = LayoutParams(
                        0,
                        LayoutParams.WRAP_CONTENT
                    )
                    flexboxLayoutParams.isWrapBefore = true
                    addView(view, flexboxLayoutParams)
                    continue
                }
            }

            addView(view)
        }
    }

    /**
     * Splits the text on newlines and each line on single whitespace characters, adding one
     * TextView with a trailing space per word. For example, "a b\nc\n" splits into "a b", "c" and
     * "". That gives the views "a ", "b ", a marker, "c ", a marker, and then one more marker for
     * the trailing newline. Consecutive spaces yield empty words, which are shown as a lone space.
     * Returns the last word view, or null when no word was added.
     */
    private fun addTextView(currentPart: String): TextView? {
        var prevLinebreakNeedsSpace = false
        var returnTextView: TextView? = null

        if (currentPart.endsWith("\n")) {
            prevLinebreakNeedsSpace = true
        }

        // One TextView per word; every further line starts with an empty wrap-before marker view
        for ((linesCount, lines) in currentPart.split("\n".toRegex()).withIndex()) {
            if (linesCount > 0) {
                val newLineTextView = TextView(context, null).also { textView ->
                    viewList.add(textView)
                }
                layoutMap[newLineTextView] =
                    LAYOUT_WRAP_BEFORE// Forces a line break before the next text line
            }

            if (lines.isEmpty()) {
                continue
            }

            for (singleWord in lines.split("\\s".toRegex())) {
                returnTextView = TextView(context, null)
                returnTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    returnTextView.resources.getDimension(R.dimen.card_question_font_size)
                )
                returnTextView.text = "$singleWord "
                viewList.add(returnTextView)
            }
        }

        if (prevLinebreakNeedsSpace) {
            TextView(context, null).also { textView ->
                layoutMap[textView] = LAYOUT_WRAP_BEFORE
                viewList.add(textView)
            }
        }
        return returnTextView
    }

    private fun formatTextEditForSolution(
        editText: EditText,
        fillInAnswerPart: FillInAnswerPart?
    ) {
        // A missing part or a missing given answer shows as empty text.
        val solution = fillInAnswerPart?.givenAnswer ?: ""

        editText.setText(solution)
        editText.isFocusable = false
        editText.isEnabled = false

        viewList.add(editText)

        if (fillInAnswerPart?.isCorrectGivenAnswer() == true) {
            val correctDrawable = resources.getDrawable(R.drawable.card_cb_correct)
            editText.setTextColor(Color.parseColor("#6BB929"))
            // setCompoundDrawablesWithIntrinsicBounds sets the drawable's bounds to its intrinsic
            // size, so the bounds read on the next line are meaningful only after this call.
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                correctDrawable,
                null
            )
            editText.height = correctDrawable.getBounds().height()
        } else {
            val wrongDrawable = resources.getDrawable(R.drawable.card_cb_wrong)
            editText.setTextColor(Color.parseColor("#E60000"))
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                wrongDrawable,
                null
            )
            editText.height = wrongDrawable.getBounds().height()

            // The assignment replaces every other paint flag, leaving only strike-through on the
            // wrong answer.
            editText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            val correctAnswer = TextView(context).also { textView ->
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.card_question_font_size)
                )
                textView.setTextColor(Color.parseColor("#6BB929"))
                // A leading space separates the shown first valid answer from the struck-out
                // field.
                textView.text = " ${fillInAnswerPart?.firstValidAnswer()}"
            }
            viewList.add(correctAnswer)
        }
    }

    /**
     * Also returns the disabled fields of solution mode, because formatTextEditForSolution puts
     * them into viewList too.
     */
    fun fillInViews(): List<EditText> {
        return viewList.filterIsInstance(EditText::class.java)
    }
}
