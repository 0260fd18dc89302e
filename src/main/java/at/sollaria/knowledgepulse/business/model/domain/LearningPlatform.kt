/*
 * A learning platform's title and host; toString returns the title alone.
 */
package at.sollaria.knowledgepulse.business.model.domain

class LearningPlatform(val title: String, val host: String,
                       val overrideCockpitTitle: String? = null) {
    override fun toString(): String {
        return title
    }
}
