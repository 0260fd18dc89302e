package at.sollaria.knowledgepulse.service.interfaces

import at.sollaria.knowledgepulse.common.ActiveCourseWithData
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.logic.interfaces.IProgressChangeProvider

import io.reactivex.Single

interface KPCardService: IProgressChangeProvider {
    fun hasUncompletedLesson(): Boolean
    fun getActiveOrNextCard(): Card?
    fun getCardById(cardId: Long?): Single<Card>
    val activeLesson: Lesson?
    val activeCard: Card?
    val activeCourseData: ActiveCourseWithData?
    fun stopTest(timeOut: Boolean)
    /**
     * Reloads the card queue when it is empty; null when no card can be had.
     */
    fun reloadGetActiveOrNextCard(): Card?
    val isTestActive: Boolean
}
