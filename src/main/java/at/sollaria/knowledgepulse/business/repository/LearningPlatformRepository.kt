/*
 * Declares fetching the available learning platforms as a Single list, plus a cache reset.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.model.domain.LearningPlatform

import io.reactivex.Single

interface LearningPlatformRepository {
    fun getAvailableLearningPlatforms(): Single<List<LearningPlatform>>

    fun resetCache()
}
