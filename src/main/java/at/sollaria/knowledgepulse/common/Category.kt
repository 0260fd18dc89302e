package at.sollaria.knowledgepulse.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A course category of an organisation. Made with no arguments it is the "uncategorized" entry,
 * whose categoryId is 0.
 */
class Category() : Serializable {
    @SerializedName("categoryId")
    var categoryId: Long = 0

    @SerializedName("organizationId")
    var organizationId: Long = 0

    @SerializedName("name")
    var name: String = ""

    constructor(categoryId: Long, organizationId: Long, name: String) : this() {
        this.categoryId = categoryId
        this.organizationId = organizationId
        this.name = name
    }
}
