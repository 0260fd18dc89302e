/*
 * Picks which cards of a lesson to study next. Cards are first shuffled and then sorted by stage,
 * last-learned time and priority. For Leitner lessons, cards at stage -1 are first promoted into
 * stage 0 and saved. Cards are then drawn one per random number, where each stage's chance is its
 * card count divided by its stage-based weight. Slideshow and rapid-learning lessons instead take
 * the first cards of the sorted order. The promotion step changes the card objects that the
 * drawing step reads, so the order of these two calls matters.
 */
package at.sollaria.knowledgepulse.logic.impl

import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Lesson
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import java.util.Random

class LearningAlgorithm(private val coursesRepository: CoursesRepository) {
    /**
     * Shuffling before a stable sort makes cards that tie on all three keys come out in random
     * order on each call. The input list is left unchanged, but the returned list holds the same
     * card objects.
     */
    fun leitnerOrderCards(cards: List<Card>): List<Card> {
        val randomizedList = cards.shuffled().toMutableList()

        val leitnerComparator =
            compareBy<Card> { it.stage }
                .thenBy { it.lastLearned }
                .thenBy { it.priority }

        randomizedList.sortWith(leitnerComparator)

        return randomizedList
    }

    /**
     * Returns the cards of the lesson to learn next, picked according to the lesson's strategy.
     */
    fun getCardsForLessonToLearn(
        lesson: Lesson,
        numberOfCards: Int
    ): List<Card> {
        // A lesson without cards is treated as empty, so every path below returns an empty list.
        val cards = lesson.cards ?: emptyList()

        if (lesson.isLeitnerStrategy()) {
            val numberOfRecalls = lesson.numberOfRecalls
            val orderedCards = leitnerOrderCards(cards)
            if (orderedCards.isEmpty()) {
                return ArrayList()
            }
            // This mutates and saves the same card objects that are in orderedCards, so getCardIds
            // already sees the promoted stage-0 cards.
            moveCardsFromPoolIntoTheBox(orderedCards)
            return getCardIds(numberOfRecalls, numberOfCards, orderedCards)
        }

        Timber.d("Lesson with learning strategy " + lesson.title)
        val learningProbabilities = straightOrderCards(cards)
        if (learningProbabilities.isEmpty()) {
            Timber.d("no straightforward probabilities found...")
            return ArrayList()
        }
        // A strategy that matches neither name below leaves this list empty, so no cards are
        // returned.
        var cardIDs: List<Long> = listOf()
        if (lesson.strategy.equals("slideshowstrategy", ignoreCase = true)) {
            cardIDs = getCardIDsForSlideshow(numberOfCards, learningProbabilities)
        } else if (lesson.strategy.equals("rapidlearningstrategy", ignoreCase = true)) {
            cardIDs = getCardIDsForRapidLearning(numberOfCards, learningProbabilities.toMutableList())
        }
        // Maps the chosen ids back to card objects while keeping the order in which they were
        // picked.
        return orderCardsById(cards, cardIDs)
    }

    private fun straightOrderCards(cards: List<Card>): List<Card> {
        return leitnerOrderCards(cards)
    }

    /**
     * Consumes the given list from the front until numberOfCards ids are collected or the list
     * runs out. A card with a null id throws here.
     */
    private fun getCardIDsForRapidLearning(
        numberOfCards: Int,
        probabilities: MutableList<Card>
    ): List<Long> {
        val cards = ArrayList<Long>()
        while ((cards.size < numberOfCards) && probabilities.isNotEmpty()) {
            cards.add(probabilities[0].id!!)
            probabilities.removeAt(0)
        }
        return cards
    }

    /**
     * Collects ids in the given order and stops once numberOfCards have been added.
     */
    private fun getCardIDsForSlideshow(
        numberOfCards: Int,
        probabilities: Collection<Card>
    ): List<Long> {
        val cards = ArrayList<Long>()
        val cal = Calendar.getInstance()
        var earliestFirst = cal.timeInMillis
        val intArray = probabilities as ArrayList<Card>
        for (i in intArray.indices) {
            if (intArray[i].lastLearned < earliestFirst) {
                earliestFirst = intArray[i].lastLearned
            }
        }
        for (i in intArray.indices) {
            cards.add(intArray[i].id!!)
            if (cards.size == numberOfCards) break
        }
        return cards
    }

    /**
     * Each id yields the first card with that id. Ids with no matching card are skipped, so the
     * result can be shorter than cardIDs.
     */
    private fun orderCardsById(
        cards: Collection<Card>,
        cardIDs: List<Long>
    ): List<Card> {
        val ordered = ArrayList<Card>()

        for (id in cardIDs) {
            for (card in cards) {
                if (card.id == id) {
                    ordered.add(card)
                    break
                }
            }
        }

        return ordered
    }

    /**
     * Makes one weighted draw per requested card. The stage probabilities are recomputed from the
     * remaining cards before each draw, so drawing a card lowers its stage's share. When no cards
     * remain, a draw adds nothing, so fewer than numberOfCards cards can come back.
     */
    private fun getCardIds(
        numberOfRecalls: Int,
        numberOfCards: Int,
        orderedCards: List<Card>
    ): List<Card> {
        var mutOrderedCards = orderedCards
        val cardIds = ArrayList<Card>()

        val probabilities = FloatArray(numberOfRecalls)
        val weights = IntArray(numberOfRecalls)
        // Stage j gets weight j+1, so higher stages are picked less often for the same number of
        // cards.
        for (j in 0 until numberOfRecalls) {
            weights[j] = j + 1
        }

        // used for mapping
        val rnds = createRandomArray(numberOfCards)

        // find out the sections to work with
        for (i in 0 until numberOfCards) {
            assignProbabilities(probabilities, weights, mutOrderedCards, numberOfRecalls)

            val section = getSectionForRandomNumber(probabilities, rnds[i])

            val pair = takeFirstCardIdOfSection(mutOrderedCards, section)
            val card = pair.first
            mutOrderedCards = pair.second

            if (card != null) {
                cardIds.add(card)
            }
        }

        return cardIds
    }

    /**
     * Returns values in [0, 1), one for each draw in getCardIds.
     */
    private fun createRandomArray(numberOfCards: Int): FloatArray {
        val rnds = FloatArray(numberOfCards)
        val r = Random()
        for (i in 0 until numberOfCards) {
            // get a non-negative random number between 0.0 and 1.0
            rnds[i] = r.nextFloat()
        }
        return rnds
    }

    private fun takeFirstCardIdOfSection(
        orderedCards: List<Card>,
        section: Int
    ): Pair<Card?, List<Card>> {
        // Takes the card in the drawn stage with the smallest lastLearned value. If that stage is
        // empty, it falls back to the first remaining card, which is the lowest stage in the
        // sorted order.
        var card = orderedCards.filter { it.stage == section }.minByOrNull { it.lastLearned }
        if (card == null) {
            Timber.i("No Oldest cound found, just taking the first one")
            card = orderedCards.firstOrNull() ?: return Pair(null, orderedCards)
        }

        // A changed copy is returned and the caller's list is left as it was.
        val copy = orderedCards.toMutableList()
        copy.remove(card)
        return Pair(card, copy)
    }

    /**
     * Walks the cumulative sum. For example, with p = [0.667, 0.167, 0.167] and random 0.7, the
     * sum is 0.667 after stage 0 and 0.833 after stage 1, so the result is 1.
     */
    private fun getSectionForRandomNumber(
        p: FloatArray,
        random: Float
    ): Int {
        var sum = 0.0f
        for (j in p.indices) {
            sum += p[j].toFloat()
            if (random <= sum) {
                return j
            }
        }
        // nothing found, but we avoid exceptions, so we just take the first section
        return 0
    }

    /**
     * Example with three recalls and stage counts 4, 2 and 3: the sum is 4/1 + 2/2 + 3/3 = 6, so p
     * = [0.667, 0.167, 0.167]. Cards at stage numberOfRecalls or above add nothing here.
     */
    private fun assignProbabilities(
        p: FloatArray,
        w: IntArray,
        orderedCards: List<Card>,
        numberOfRecalls: Int
    ): FloatArray {
        var sum = 0.0f

        // create the sum
        for (j in 0 until numberOfRecalls) {
            sum += numberOfCardsForStage(orderedCards, j) / w[j].toFloat()
        }
        // divide the calculated number through the sum
        for (i in 0 until numberOfRecalls) {
            p[i] = numberOfCardsForStage(orderedCards, i) / w[i].toFloat() / sum
        }
        return p
    }

    private fun numberOfCardsForStage(
        orderedCards: List<Card>,
        section: Int
    ): Int = orderedCards.filterNotNull().filter { it.stage == section }.size

    /**
     * Fills stage 0 up to THRESHOLD_SECTION_1 cards from the stage -1 cards. For example, with 15
     * cards at stage 0 and 8 at stage -1, only 5 are moved. They are moved in sorted order, and
     * each save blocks until it completes.
     */
    private fun moveCardsFromPoolIntoTheBox(orderedCards: List<Card>) {
        var leftOverCards = 0

        // section 0
        var sectionCount = 0
        orderedCards.forEach {
            when (it.stage) {
                -1 -> leftOverCards++
                0 -> sectionCount++
                else -> Timber.i("else? $it")
            }
        }

        if (leftOverCards > 0) {
            // check how many we need maximum to be filled up to 20
            val min = if (THRESHOLD_SECTION_1 > sectionCount) THRESHOLD_SECTION_1 - sectionCount else 0
            // now don't take out more than available
            leftOverCards = if (leftOverCards >= min) min else leftOverCards
            if (leftOverCards > 0) {
                // move them and save into DB
                for (i in orderedCards.indices) {
                    val c = orderedCards[i]
                    if (-1 == c.stage) {
                        // move them to section 1
                        c.stage = 0
                        coursesRepository.saveCard(c).blockingGet()
                        leftOverCards--
                        if (0 == leftOverCards) {
                            break
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Target number of cards in stage 0 when promoting cards from stage -1.
         */
        const val THRESHOLD_SECTION_1 = 20
    }
}
