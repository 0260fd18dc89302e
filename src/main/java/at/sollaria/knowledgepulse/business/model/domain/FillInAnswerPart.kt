package at.sollaria.knowledgepulse.business.model.domain

import android.os.Build
import android.text.Html
import java.util.Random

class FillInAnswerPart(private val validAnswers: List<String>, var givenAnswer: String? = null) {
    /**
     * Valid answers are normalized once here, and each check compares against this plain-text
     * form.
     */
    private val normalizedValidAnswers = validAnswers.map { answer -> normalizeHtmlAnswerString(answer) }

    fun isCorrectGivenAnswer(): Boolean {
        return givenAnswer?.let {
            // Only the given answer is trimmed here. The comparison is exact and case-sensitive.
            normalizedValidAnswers.contains(normalizeHtmlAnswerString(it).trim { char -> char <= ' ' })
        } ?: false
    }

    fun givenAnswerState(): String = when {
        isCorrectGivenAnswer() -> "correct"
        // An empty given answer counts as missing, not incorrect.
        givenAnswer != null && givenAnswer != "" -> "incorrect"
        else -> "missing"

    }

    /**
     * Length of the longest normalized valid answer, 0 when there is none
     */
    fun longestValidAnswerLength(): Int =
        normalizedValidAnswers.maxByOrNull { it.length }?.length ?: 0

    /**
     * Length of the longest answer plus some random length to use as length limit
     */
    fun longestAllowedInputLength(): Int {
        val minLength = 8
        val lengthVariance = 9
        // Adds 0 to 8 extra characters. Example: with a longest answer of 5, a variation of 2
        // gives 7, raised to the minimum 8, and a variation of 6 gives 11.
        val randomLengthVariation = Random(System.currentTimeMillis()).nextInt(lengthVariance)
        return Math.max(minLength, longestValidAnswerLength() + randomLengthVariation)
    }

    /**
     * Returns the first of the valid answers or empty string when there is no answer
     */
    fun firstValidAnswer(): String =
        if (validAnswers.isNotEmpty()) validAnswers[0] else ""

    /**
     * This creates a string with the length of the longest valid answer replacing any character with the given [placeholderCharacter].
     * @param placeholderCharacter  Character to use as placeholder so that the returned string contains only this character.
     * @return String with maximum length of [longestValidAnswerLength] filled with the given [placeholderCharacter]
     */
    fun getLongestValidAnswerLengthPlaceholder(placeholderCharacter: String?): String =
         CharArray(longestValidAnswerLength()).concatToString().replace("\u0000", placeholderCharacter!!)

    companion object {
        /**
         * Strips tags, decodes html entities and replaces non-breaking spaces with plain spaces
         */
        @Suppress("DEPRECATION")
        fun normalizeHtmlAnswerString(htmlAnswerString: String): String {
            // Tags are removed before entities are decoded, so an encoded tag like &lt;b&gt; stays
            // as literal text.
            val withoutTags = htmlAnswerString.replace("\\<.*?\\>".toRegex(), "")
            val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(withoutTags, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                Html.fromHtml(withoutTags).toString()
            }
            // Non-breaking spaces become plain spaces so they match typed spaces.
            return text.replace('\u00a0', ' ')
        }
    }
}
