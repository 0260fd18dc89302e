package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.common.UnsentCardFeedback
import at.sollaria.knowledgepulse.common.UserFeedback

import io.reactivex.Single

/**
 * Data queued while offline (card feedback, test messages, user feedback) and its sending.
 */
interface SendUnsentCardFeedbackUseCase {
    fun sendAllUnsentData(): Single<Resource<Boolean>>

    fun downloadAndUpdateProgress()

    fun saveForLater(response: String, cardId: Long, lessonId: Long, courseId: Long, sendTime: Long): Single<UnsentCardFeedback>

    fun sendUserFeedback(userFeedback: UserFeedback): Single<Boolean>
}
