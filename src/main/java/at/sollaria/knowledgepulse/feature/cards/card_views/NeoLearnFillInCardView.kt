/*
 * Shows a fill-in-the-blank card: the question's plain text is parsed into a FillInBlock and
 * rendered by a FillInQuestionLayout placed in the interaction frame, with the HTML text view
 * hidden. createInteractionSpace stores the block on the card state and in lastFillInBlock, so
 * later phases and result mode reuse it instead of parsing again. refreshInteractionSpace rebuilds
 * the layout after the first phase. beforeEvaluation copies the text typed into each blank back
 * onto the block's answer parts.
 */
package at.sollaria.knowledgepulse.feature.cards.card_views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import at.sollaria.knowledgepulse.business.model.domain.FillInBlock
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState
import at.sollaria.knowledgepulse.feature.cards.card_state.FillInCardState
import at.sollaria.knowledgepulse.feature.cards.model.CardModel
import at.sollaria.knowledgepulse.gui.helpers.FillInQuestionLayout
import at.sollaria.knowledgepulse.gui.helpers.HtmlSupportTextView
import timber.log.Timber

@SuppressLint("ViewConstructor")
class NeoLearnFillInCardView(context: Context, cardStateTupel: FillInCardState) :
    NeoAbstractLearnCardView<FillInCardState>(
        context,
        CardModel.CardType.TYPE_INFO,
        cardStateTupel
    ) {

    private var interactionSpace: ViewGroup? = null
    /**
     * Block most recently shown by this view; in result mode, null means the blanks have not yet
     * been filled with answers.
     */
    private var lastFillInBlock: FillInBlock? = null
    private var questionLayout: FillInQuestionLayout? = null

    override fun createInteractionSpace(frameLayout: ViewGroup) {
        val questionLayout = FillInQuestionLayout(context, null)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        questionLayout.layoutParams = params

        frameLayout.addView(questionLayout, params)
        this.questionLayout = questionLayout
        this.interactionSpace = frameLayout

        htmlText.visibility = View.GONE

        // The layout is already added and the HTML text hidden, so a missing state still leaves an
        // empty question layout on screen.
        val state = cardState ?: return

        val questionText = convertHtmlToText(context, state.getSafeQuestionText())

        if (state.testResultMode) {
            //results mode
            var fillInBlock = this.lastFillInBlock ?: state.fillInBlock
            // Neither this view nor the state has a block yet, so the question is parsed again to
            // get its blanks.
            if (fillInBlock == null) {
                fillInBlock = FillInBlock.createFromQuestionString(questionText)
                state.fillInBlock = fillInBlock
            }

            // on first fill, show either the correct answers or empty blanks
            if (this.lastFillInBlock == null) {
                fillInBlock.answerParts.filterNotNull()
                    .forEach { it.givenAnswer = if (state.testAnswersWereCorrect) it.firstValidAnswer() else "" }
            }

            questionLayout.fill(fillInBlock, true)
        } else {
            // In the first phase the blanks are always built fresh from the question, and the
            // block is saved on the state so later phases fill the same answer parts.
            if (state.isFirstState()) {
                val fillIn = FillInBlock.createFromQuestionString(questionText)

                this.questionLayout?.fill(fillIn, false)

                state.fillInBlock = fillIn
                this.lastFillInBlock = fillIn
            } else {
                // Later phases reuse the block from the state; if it is null nothing is filled and
                // lastFillInBlock becomes null.
                val fillInBlock = state.fillInBlock
                if (fillInBlock != null) {
                    this.questionLayout?.fill(fillInBlock, true)
                }
                this.lastFillInBlock = fillInBlock
            }
        }
    }


    /**
     * Tears down the current question layout and builds a new one in the same frame, so the
     * display matches the state's current block.
     */
    override fun refreshInteractionSpace(statePhase: CardState.StatePhase) {
        if (cardState!!.isFirstState()) {
            Timber.d("NeoLearnFillInCardView has no createInteractionSpace for FirstState")
            return
        }

        if (interactionSpace != null) {
            if (questionLayout != null) {
                questionLayout!!.removeAllViews()
                interactionSpace!!.removeView(this.questionLayout) //otherwise we have the view twice
                this.questionLayout = null
            }

            // Rebuilding only happens once createInteractionSpace has stored the frame; otherwise
            // only the HTML text is hidden again.
            createInteractionSpace(interactionSpace!!)
        }
        Timber.d("Hide HTmlText for FillIn Cards")
        htmlText.visibility = View.GONE
    }

    override fun beforeEvaluation() {
        super.beforeEvaluation()
        val userAnswers = userAnswers()

        //set all Fill In Blanks on fillInBlock for evaluation
        val fillInBlock = cardState?.fillInBlock
        // The i-th non-null answer part takes the text of the i-th blank, so the layout's blanks
        // must match the non-null parts in count and order.
        fillInBlock?.answerParts?.filterNotNull()?.forEachIndexed { index, answerPart ->
            answerPart.givenAnswer = userAnswers[index]
        }
    }


    /**
     * Collects blank texts in the layout's order; with no layout the list is empty.
     */
    private fun userAnswers(): List<String> {
        val list: List<EditText>? = questionLayout?.fillInViews()
        val results = ArrayList<String>()
        list?.forEach {
            val text = it.text.toString()
            results.add(text)
        }
        return results
    }

    /**
     * Renders the HTML in a throwaway text view and keeps only its displayed characters, so tags
     * are not treated as question text.
     */
    private fun convertHtmlToText(context: Context, html: String) =
        HtmlSupportTextView(context, null).apply { text = html }.text.toString()


}
