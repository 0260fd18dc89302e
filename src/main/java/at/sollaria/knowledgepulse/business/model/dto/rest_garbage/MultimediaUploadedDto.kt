/*
 * Wraps the string multimediaId field, read from that exact JSON key.
 */
package at.sollaria.knowledgepulse.business.model.dto.rest_garbage

import com.google.gson.annotations.SerializedName

data class MultimediaUploadedDto(
    @SerializedName("multimediaId")
    val multimediaId: String,
)
