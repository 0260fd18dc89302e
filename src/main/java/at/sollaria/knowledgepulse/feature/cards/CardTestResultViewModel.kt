/*
 * Holds the card stack for reviewing the results of a finished test lesson, plus its time figures.
 * init reads the course and lesson ids, sets the time limit, time left and time consumed, then
 * either reuses the cached last* values or builds a new stack from CardLearnManager with the
 * stored answers attached. Every postSet* helper posts to LiveData and also writes a plain last*
 * field, so those fields are current at once while the LiveData values arrive later on the main
 * thread. The navigation methods read currentIndex.value and currentCardStack.value, so those
 * posts must have been delivered before they are called.
 */
package at.sollaria.knowledgepulse.feature.cards

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.TSDataEntry
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState
import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager
import at.sollaria.knowledgepulse.feature.cards.logic.StoredAnswerHelper

import timber.log.Timber

class CardTestResultViewModel(private val cardLearnManager: CardLearnManager) : ViewModel() {

	var modelLoaded: MutableLiveData<Boolean> = MutableLiveData()

	var currentCardStack: MutableLiveData<List<CardState>> = MutableLiveData()
	var currentStoredAnswers: MutableLiveData<List<TSDataEntry>> = MutableLiveData()

	/**
	 * CardState for current position in currentCardStack
	 * Update currentCardStack and current CardState should be in sync
	 */
	val currentCardState: MutableLiveData<CardState> = MutableLiveData()
	val currentIndex: MutableLiveData<Int> = MutableLiveData()

	/**
	 * These mirror the latest posted values synchronously and live as long as this ViewModel, so a
	 * later init call reuses them instead of reloading the stack.
	 */
	var lastCurrentCardStack: List<CardState>? = null
	var lastCurrentStoredAnswers: List<TSDataEntry>? = null
	var lastCurrentIndex: Int? = null

	var numberCardsTotal: Int = 0

	var timeLeft: Long = 0
	var timeConsumed: Long = 0
	var timeLessonLimit: Long = 0

	lateinit var currentTestLesson: Lesson
	lateinit var currentTestCourse: Course

	/**
	 * Must run before anything reads the lateinit course or lesson; modelLoaded is posted only
	 * after the mode and stack are set.
	 */
	fun init(arguments: Bundle?) {
		Timber.i("Init or resume model, state and data: $arguments")
		this.setMode(arguments)
		this.reinitOrLoadTestCardStack()

		modelLoaded.postValue(true)
	}

	private fun reinitOrLoadTestCardStack() {
		//Reload last current member variables or create new card stack
		if (lastCurrentCardStack != null && lastCurrentStoredAnswers != null) {
			Timber.i("Reload last current member variables and reuse it, then remove it")

			postSetCurrentCardState(lastCurrentCardStack!!)
			postSetCurrentStoredAnswers(lastCurrentStoredAnswers!!)
			// Non-null here because every postSet* helper is called together with the others
			// whenever a stack is built.
			postSetIndex(lastCurrentIndex!!)
			numberCardsTotal = lastCurrentCardStack!!.size
		}
		else {
			Timber.i("Load current list of cardState and storedAnswers (after Resume) ")
			this.prepareCardStackAndAnswers()
		}

		// Both branches have just set lastCurrentCardStack, so this posts its first card, or null
		// for an empty stack, regardless of the restored index.
		val currentCard = lastCurrentCardStack?.firstOrNull()
		currentCardState.postValue(currentCard)
	}

	private fun setMode(arguments: Bundle?) {
		Timber.i("Init ViewModel with arguments " + arguments.toString())

		arguments?.let {
			// Bundle.getLong returns 0 for a missing key, so a missing id becomes 0 and the lookup
			// that follows may find nothing.
			val courseId = arguments.getLong("EXTRA_COURSE_ID")
			val lessonId = arguments.getLong("EXTRA_LESSON_ID")
			currentTestCourse = getCourse(courseId)!!
			currentTestLesson = getLesson(currentTestCourse, lessonId)!!
			this.initTestProperties()
		} ?: run {
			// With null arguments, currentTestLesson must already be set by an earlier init, or
			// reading it throws.
			this.initTestProperties()
		}
	}

	private fun initTestProperties(){
		// Example: limit 600 and strategy time left 150 give timeConsumed 450; with no strategy
		// time, timeLeft is 0 and timeConsumed is 600.
		timeLessonLimit = currentTestLesson.timeLimit
		val testStrategyTime = cardLearnManager.getTestStrategyTimeLeft()
		if (testStrategyTime != null) {
			timeLeft = testStrategyTime
			timeConsumed = timeLessonLimit - timeLeft
		} else {
			timeLeft = 0
			timeConsumed = timeLessonLimit
		}
	}

	/**
	 * Linear scan that returns the first lesson with a matching id, or null, which setMode turns
	 * into an exception through !!.
	 */
	private fun getLesson(course: Course, lessonId: Long): Lesson? {
		for (lesson in course.lessons) {
			if (lesson.id == lessonId) {
				return lesson
			}
		}
		return null
	}

	private fun getCourse(courseId: Long): Course? {
		return cardLearnManager.getCourseData(courseId)
	}

	private fun prepareCardStackAndAnswers() {
		// Cards are wrapped as STATE_SECOND states, then passed through StoredAnswerHelper
		// together with the lesson's stored answers before being posted.
		val courseData: List<Card> = cardLearnManager.getTestResultCards(currentTestLesson)!!
		val cardStateListToSave: List<CardState> =
			cardLearnManager.createCardStateList(CardState.StatePhase.STATE_SECOND, courseData)
		val storedAnswersToLoad =
			cardLearnManager.getTestResultStoredAnswers(currentTestCourse, currentTestLesson)
		val cardStateListToSort = cardStateListToSave

		val courseCardStack =
			StoredAnswerHelper.sortCardsAsStoredAnswers(storedAnswersToLoad, cardStateListToSort)
		StoredAnswerHelper.injectStoredAnswersIntoCards(storedAnswersToLoad, courseCardStack)

		numberCardsTotal = courseCardStack.size

		postSetCurrentStoredAnswers(storedAnswersToLoad)
		postSetCurrentCardState(courseCardStack)
		// A fresh stack always starts at the first card.
		postSetIndex(0)
	}

	private fun postSetCurrentStoredAnswers(storedAnswers: List<TSDataEntry>) {
		currentStoredAnswers.postValue(storedAnswers)
		this.lastCurrentStoredAnswers = storedAnswers
	}

	private fun postSetCurrentCardState(cardStateList: List<CardState>) {
		currentCardStack.postValue(cardStateList)
		this.lastCurrentCardStack = cardStateList
	}

	private fun postSetIndex(index: Int) {
		currentIndex.postValue(index)
		this.lastCurrentIndex = index
	}

	fun getTestStrategyTimeLeftString(): String? = cardLearnManager.getTestStrategyTimeLeftString()

	fun getCardCurrent(): CardState? {
		val index: Int = currentIndex.value!!
		// An index equal to the size, or any index on an empty stack, yields null.
		return if (index < currentCardStack.value!!.size) {
			currentCardStack.value!![index]
		} else {
			null
		}
	}

	fun getCardPrevious(): CardState? {
		val index: Int = currentIndex.value!!
		val cardStack = currentCardStack.value!!
		// Example: index 3 returns element 2; index 0 has no previous card.
		return if (index == 0) {
			null
		} else {
			cardStack[index - 1]
		}
	}

	fun getCardNext(): CardState? {
		val index: Int = currentIndex.value!!
		// Example: with 5 cards, index 3 returns element 4 and index 4 returns null.
		return if (index < currentCardStack.value!!.size - 1) {
			currentCardStack.value!![index + 1]
		} else {
			null
		}
	}

	/**
	 * Returns true if card was incremented, false if not possible
	 */
	fun incrementIndex(): Boolean {
		// Both the bound check and the new index come from currentIndex.value, so a second call
		// before the earlier post is delivered starts from the same index.
		if (!listHasNexts()) {
			return false
		}
		val index: Int? = currentIndex.value
		index?.let { postSetIndex(it + 1) }
		return true
	}

	/**
	 * Returns true if card was decremented, false if not possible
	 */
	fun decrementIndex(): Boolean {
		if (!listHasPrevious()) {
			return false
		}
		val index: Int? = currentIndex.value
		index?.let { postSetIndex(it - 1) }
		return true
	}

	fun listHasPrevious(): Boolean {
		val index: Int = currentIndex.value!!
		return index > 0
	}

	fun listHasNexts(): Boolean {
		val index: Int = currentIndex.value!!
		// On an empty stack the bound is -1, so this is false.
		return index < currentCardStack.value!!.size - 1
	}
}
