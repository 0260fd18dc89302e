/*
 * Shows a finished test card by card as a stack of three containers (previous, current and next),
 * driven by a view model that the host NeoTestResultScreen owns. onResume asks the model to init
 * from the fragment arguments, and the observers registered in onActivityCreated react. A
 * modelLoaded emission refreshes the title and the time bar, and a currentIndex change rebuilds
 * all three card views. The buttons slide a card sideways and change the index only when that
 * animation ends, which in turn fires afterIndexChanged. slideRunning stops a second slide from
 * starting while one is running.
 */
package at.sollaria.knowledgepulse.feature.cards

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.feature.IntentLearningExtras
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoAbstractLearnCardView
import at.sollaria.knowledgepulse.gui.KPTestStrategyTimeBar
import at.sollaria.knowledgepulse.gui.helpers.DisplaySizeHelper
import at.sollaria.parents.BaseFoxFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import timber.log.Timber

class NeoTestResultFragment : BaseFoxFragment() {

  companion object {
    /**
     * Length in milliseconds of every slide started in removeCardAndView.
     */
    private const val ANIMATION_DURATION: Long = 200
    private const val REFRESH_CURRENT_DELAY: Long = 50
    private const val ALPHA_MIN: Float = 0.5f
    private const val ALPHA_MAX: Float = 1f
  }

  /**
   * The host activity, cast in onCreate, so any other host throws there; it supplies the model and
   * the multimedia helper.
   */
  private lateinit var screen: NeoTestResultScreen

  private lateinit var testStrategyTimeBar: KPTestStrategyTimeBar

  private lateinit var containerPrevious: FrameLayout
  /**
   * Each card view field is set as soon as its view is created, while the view joins its container
   * only after the delay in showCardViewInFrame.
   */
  private var cardViewPrevious: NeoAbstractLearnCardView<*>? = null

  private lateinit var containerCurrent: FrameLayout
  private var cardViewCurrent: NeoAbstractLearnCardView<*>? = null

  private lateinit var containerNext: FrameLayout
  private var cardViewNext: NeoAbstractLearnCardView<*>? = null

  private lateinit var fabLeft: FloatingActionButton
  private lateinit var fabRight: FloatingActionButton

  /**
   * How far in pixels a card slides, 1.1 times the display width, so the card ends fully off
   * screen; a width of 1080 gives 1188. It also sets the margins that park the previous card.
   */
  private var constAnimationWidthDismiss = 0

  /**
   * Set when a slide starts and cleared in onAnimationEnd; taps made in between are ignored.
   */
  private var slideRunning = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_neo_testresult_layout, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The observers registered last use the views and the dismiss width, so those two setup steps
    // must run first.
    setupViews()
    setupTransitions()
    setupLogicAndInteraction()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    screen = activity as NeoTestResultScreen
  }

  private fun setupViews() {
    containerPrevious = activity!!.findViewById(R.id.containerPrevious)
    containerCurrent = activity!!.findViewById(R.id.containerCurrent)
    containerNext = activity!!.findViewById(R.id.containerNext)
    testStrategyTimeBar = activity!!.findViewById(R.id.ts_topBar)

    fabLeft = activity!!.findViewById(R.id.fabLeft)
    fabRight = activity!!.findViewById(R.id.fabRight)

    //Listeners:
    fabLeft.setOnClickListener { leftButtonAction() }
    fabRight.setOnClickListener { rightButtonAction() }

    // Draws the previous card above the current one and the current above the next, so a card
    // sliding in from the left covers the current card.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      containerNext.elevation = -20f
      containerCurrent.elevation = 0f
      containerPrevious.elevation = 20f
    }
  }

  private fun setupTransitions() {
    val size = DisplaySizeHelper.getSize(activity)
    constAnimationWidthDismiss = (1.1 * size.widthPixels).toInt()
  }

  private fun setupLogicAndInteraction() {
    model.modelLoaded.observe(viewLifecycleOwner, Observer { afterResumeModel(it) })
    model.currentIndex.observe(viewLifecycleOwner, Observer { afterIndexChanged(it) })
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume; results come back through the observers, which must already exist.
    model.init(arguments)
  }

  /**
   * The flag is not read, so every emission refreshes, whatever its value.
   */
  fun afterResumeModel(modelLoaded: Boolean?) {
    refreshTestCardStack()
    refreshTitle()
    refreshTestResultBar()
  }

  private fun rightButtonAction() {
    val cardStack = model.currentCardStack.value!!

    // With 5 cards, index 3 slides to 4, while at index 4, the last card, the button closes the
    // screen.
    if (model.currentIndex.value!! < cardStack.size - 1) {
      slideCurrentIntoLeft()
    } else {
      screen.finish()
    }
  }

  private fun leftButtonAction() {
    slideLeftIntoCurrent()
  }

  private fun refreshTestCardStack() {
    val cardStack = model.currentCardStack.value
    if (cardStack == null || cardStack.isEmpty()) {
      Toast.makeText(context, R.string.error_cannot_show_test_result, Toast.LENGTH_LONG).show()
    }
  }

  private fun refreshTitle() {
    val title = model.currentTestCourse.title
    screen.setTitle(title)
  }

  private fun afterIndexChanged(index: Int) {
    refreshButtons(index)
    refreshTestResultBar()

    val cardCurrent = model.getCardCurrent()
    // The method goes on afterwards, and the null card leaves the current slot unchanged.
    if (cardCurrent == null) {
      //no current card: open the course list
      IntentLearningExtras.startMyCourses(screen, false)
    }
    val cardNext = model.getCardNext()
    val cardPrevious = model.getCardPrevious()

    // Parks the previous card one dismiss width to the left, off screen; with 1188 its left edge
    // sits at -1188 until a slide moves it back.
    val marginLayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    marginLayoutParams.marginStart = -constAnimationWidthDismiss
    marginLayoutParams.marginEnd = constAnimationWidthDismiss

    // A null card does not clear its container in recreateCardViewIntoContainer, so the old
    // previous view is removed here, as at index 0.
    if (cardPrevious == null && cardViewPrevious != null) {
      containerPrevious.removeAllViews()
      cardViewPrevious = null
    }

    cardViewPrevious = recreateCardViewIntoContainer(containerPrevious, cardPrevious, marginLayoutParams)
    cardViewCurrent = recreateCardViewIntoContainer(containerCurrent, cardCurrent, null)
    cardViewNext = recreateCardViewIntoContainer(containerNext, cardNext, null)
  }

  /**
   * Returns the view at once, although it is attached about 10 ms later; a null state returns null
   * and leaves the container as it is.
   */
  private fun recreateCardViewIntoContainer(container: FrameLayout, cardState: CardState?, marginLayoutParams: FrameLayout.LayoutParams?): NeoAbstractLearnCardView<*>? {
    if (cardState == null) {
      Timber.i("cardState is null")
      return null
    }

    Timber.i("cardState with card: ${cardState.card.id}")
    val cardView = createCardView(cardState)
    showCardViewInFrame(container, cardView, 10L, true, marginLayoutParams)

    return cardView
  }

  private fun refreshButtons(index: Int?) {
    // Only the left button changes; the right one stays visible because on the last card it closes
    // the screen.
    if (index != null) {
      //hide the left button at the start of the list, show it otherwise
      if (index == 0) {
        fabLeft.hide()
      } else {
        fabLeft.show()
      }
    }
  }

  private fun refreshTestResultBar() {
    testStrategyTimeBar.visibility = View.VISIBLE

    val testStrategyTimeLeft = model.getTestStrategyTimeLeftString()
    testStrategyTimeBar.setTime(testStrategyTimeLeft)

    val numberCardsTotal = model.numberCardsTotal
    // The index is 0-based, so index 0 shows card 1 of the total.
    val currentNumberCard = model.currentIndex.value!! + 1

    testStrategyTimeBar.setCardNumbers(currentNumberCard, numberCardsTotal)
  }

  private fun slideLeftIntoCurrent() {
    if (cardViewPrevious == null) {
      Timber.w("cardViewPrevious already null")
      return
    }

    // A positive target moves the parked previous card right into view, and the index then goes
    // down.
    removeCardAndView(cardViewPrevious!!, constAnimationWidthDismiss.toFloat(), false)
  }

  private fun slideCurrentIntoLeft() {
    if (cardViewCurrent == null) {
      Timber.w("cardViewCurrent already null")
      return
    }

    // A negative target moves the current card one width off to the left, and the index then goes
    // up.
    removeCardAndView(cardViewCurrent!!, -constAnimationWidthDismiss.toFloat(), true)
  }

  private fun removeCardAndView(learnCard: NeoAbstractLearnCardView<*>, targetX: Float, doIncrement: Boolean) {
    Timber.i("removeCardAndView $learnCard")
    if (slideRunning) return
    slideRunning = true

    val animX = ObjectAnimator.ofFloat(learnCard, View.TRANSLATION_X, learnCard.translationX, targetX)
    animX.duration = ANIMATION_DURATION

    animX.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}

      // The index changes only after the card has moved, so the rebuild in afterIndexChanged
      // replaces the views once they are off screen.
      override fun onAnimationEnd(animation: Animator) {
        slideRunning = false
        if (doIncrement) model.incrementIndex()
        else model.decrementIndex()
        Timber.i("end legacy animation and remove card $learnCard")
      }

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationRepeat(animation: Animator) {}
    })

    // Starts the animation from the card's message queue on the UI thread.
    learnCard.post { animX.start() }
  }

  private fun showCardViewInFrame(container: ViewGroup, cardView: NeoAbstractLearnCardView<*>, millis: Long, removeOthers: Boolean, marginLayoutParams: FrameLayout.LayoutParams?) {
    // The clear and add happen inside this delayed runnable, not at call time.
    container.postDelayed(
      {
        Timber.i("Update with delay: $millis")

        if (removeOthers) {
          container.removeAllViews()
          Timber.i("Remove other views: ${container.id}")
        }

        if (marginLayoutParams != null) container.addView(cardView, marginLayoutParams)
        else container.addView(cardView)
        // The card shows its media first and is then refreshed, both through the screen's shared
        // helper.
        cardView.displayMultimedia(screen.neoMultimediaDisplayHelper, true)
        cardView.refreshCardView(screen.neoMultimediaDisplayHelper)
      }, millis)
  }

  private fun createCardView(cardState: CardState): NeoAbstractLearnCardView<*> {
    val cardViewFactory = CardViewFactory(screen)

    val cardView = cardViewFactory.createCardViewFor(cardState)
    cardView?.setActivity(activity)
    return cardView
  }

  /**
   * Read through screen on every access, so it is only usable once onCreate has assigned screen.
   */
  private val model: CardTestResultViewModel
    get() = screen.model
}
