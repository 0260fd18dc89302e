/*
 * Declares preparing and clearing data, each reported as a Boolean Single.
 */
package at.sollaria.knowledgepulse.business.repository

import io.reactivex.Single

interface KnowledgeMatchIntermediateRepository {
    fun prepareData(): Single<Boolean>
    fun clearData(): Single<Boolean>
}
