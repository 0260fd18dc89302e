/*
 * Tallies a batch download; each error counts toward both processed and problematic, so with total
 * 5, succeeded 3, failed 1 and one error, processed is 5 and isFinished is true.
 */
package at.sollaria.knowledgepulse.business.model.dto

class DownloadInfo {
    var failed = 0
    var succeeded = 0
    var total = 0

    var errors: List<Throwable> = ArrayList()

    override fun toString(): String {
        return ("total: " + total + "\t succeeded: " + succeeded + " \tfailed: " + failed
                + " \terrors: " + errors)
    }

    val isFinished: Boolean get() = total <= processed

    val processed: Int get() = succeeded + failed + errors.size

    val problematic: Int get() = failed + errors.size

    fun hasProblems(): Boolean { return problematic > 0}
}
