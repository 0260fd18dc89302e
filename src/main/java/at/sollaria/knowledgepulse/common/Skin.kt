package at.sollaria.knowledgepulse.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The skin a course names: its id (JSON "skinId"), name and the path it is fetched from.
 */
class Skin : Serializable {
    @SerializedName("skinId")
    var id: Long = 0

    var name: String = ""

    var path: String = ""
}
