/*
 * Turns JSON response strings from the web service into the app's model objects: search results,
 * user and private profiles, matches, turns, course summaries, avatars, rankings, invitations,
 * categories, id arrays and voucher error pairs. Each public entry point builds a JSONObject or
 * JSONArray from the string and hands it to a private per-object mapper, which copies fields into
 * a freshly created model instance. Some entry points first pass the object through checkError, so
 * a body that carries "errorCode" is handed to ExceptionUtil instead of being mapped. Search
 * results are the odd case: the SearchEngine supplies slash-separated paths that say where the
 * result array, title, description and link values sit inside an arbitrary response. The only
 * state held between calls is the constant voucher code table, so calls need no particular order.
 */
package at.sollaria.knowledgepulse.parsing

import android.text.Html
import android.util.Pair

import at.sollaria.knowledgepulse.common.Avatar
import at.sollaria.knowledgepulse.common.Category
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Invitation
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.PrivateProfile
import at.sollaria.knowledgepulse.common.RankEntry
import at.sollaria.knowledgepulse.common.SearchEngine
import at.sollaria.knowledgepulse.common.SearchEntry
import at.sollaria.knowledgepulse.common.Skin
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.common.UserProfile
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus
import at.sollaria.knowledgepulse.common.knowledgematch.OpponentType
import at.sollaria.knowledgepulse.helpers.Base64
import at.sollaria.knowledgepulse.webservice.exception.ExceptionUtil
import at.sollaria.knowledgepulse.webservice.exception.KPVoucherCouldNotBeValidatedException
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Arrays

import kotlin.jvm.JvmStatic

import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

object KpJsonParser {

    /**
     * Malformed JSON still throws from the JSONObject constructor, and an error body throws
     * through checkError. A result path that cannot be followed, such as a missing key or a wrong
     * type, yields an empty list instead of an exception. Each entry that processSearchEntry
     * rejects with JSONException is skipped on its own, so one bad entry does not lose the rest.
     */
    @JvmStatic
    @Throws(JSONException::class, KPWebServiceException::class)
    fun parseSearchEntryList(jsonString: String?, se: SearchEngine): List<SearchEntry> {
        val result = ArrayList<SearchEntry>()
        // Var for Json Structure
        val root = JSONObject(jsonString)

        checkError(root)

        val jsonSearchResultArray: JSONArray
        try {
            // Get Result Elements From Json Element List
            val arrayElementList =
                    se.resultArrayPath.split("/").toTypedArray()
            var arrayElementParent = root
            // The loop visits every segment except the last, which names the array itself. For a
            // one-segment path such as "items", the range is 0..-1 and therefore empty, so the
            // array is read straight from the root.
            for (i in 0..arrayElementList.size - 2) {
                arrayElementParent = arrayElementParent.getJSONObject(arrayElementList[i])
            }
            jsonSearchResultArray = arrayElementParent.getJSONArray(arrayElementList[arrayElementList.size - 1])
        } catch (e: JSONException) {
            return result
        }

        for (i in 0 until jsonSearchResultArray.length()) {
            try {
                val resultElement = jsonSearchResultArray.getJSONObject(i)
                val searchEntry = processSearchEntry(resultElement, se)
                result.add(searchEntry)
            } catch (e: JSONException) {
                // ignore
            }

        }

        return result
    }

    /**
     * Only the presence of "errorCode" matters. The message defaults to "" when it is absent, and
     * a non-numeric code makes getInt throw JSONException.
     */
    @Throws(JSONException::class, KPWebServiceException::class)
    private fun checkError(error: JSONObject) {
        if (error.has("errorCode")) {
            ExceptionUtil.throwExceptionForErrorCode(
                    error.getInt("errorCode"),
                    if (error.has("message")) error.getString("message") else ""
            )
        }
    }

    /**
     * Title and description are found by the same path walk used for the result array, starting at
     * this entry. The link is built from a template in which each [a/b] placeholder is a path into
     * the entry. Any missing segment throws JSONException, and parseSearchEntryList uses that to
     * drop the entry.
     */
    @Throws(JSONException::class)
    private fun processSearchEntry(jsonSearchResultEntry: JSONObject, se: SearchEngine): SearchEntry {
        // Get Title Element from Json Element List
        val titleElementList =
                se.titleElement.split("/").toTypedArray()
        var titleElementParent = jsonSearchResultEntry
        for (i in 0..titleElementList.size - 2) {
            titleElementParent = titleElementParent.getJSONObject(titleElementList[i])
        }
        var title = titleElementParent.getString(titleElementList[titleElementList.size - 1])
        // Escaping here and the Html.fromHtml call at the return cancel out, so markup in the
        // title comes back as literal text instead of being interpreted. For example "<b>A</b>"
        // becomes "&lt;b&gt;A&lt;/b&gt;" and then "<b>A</b>" as plain characters.
        title = StringEscapeUtils.escapeHtml4(title)

        // Get Description Element from Json Element List
        val descriptionElementList =
                se.descriptionElement.split("/").toTypedArray()
        var descriptionElementParent = jsonSearchResultEntry
        for (i in 0..descriptionElementList.size - 2) {
            descriptionElementParent = descriptionElementParent.getJSONObject(descriptionElementList[i])
        }
        var description = descriptionElementParent.getString(descriptionElementList[descriptionElementList.size - 1])
        // After this escape, tags in the description look like "&lt;div&gt;". The Wikipedia strip
        // below matches that escaped form, so it has to run after this line.
        description = StringEscapeUtils.escapeHtml4(description)

        // Get Link Element from Link Url Element List and insert into query Url
        var link: String = se.linkElement
        // The loop runs while a '[' appears before the first ']'. Each pass reads one placeholder
        // and substitutes it, so the template "item/[data/id]" on an entry whose data.id is "a b"
        // becomes "item/a+b".
        while (link.indexOf('[') < link.indexOf(']') && link.indexOf('[') >= 0) {
            val linkElement = link.substring(link.indexOf('[') + 1, link.indexOf(']'))
            val linkElementList =
                    linkElement.split("/").toTypedArray()
            var linkElementParent = jsonSearchResultEntry
            for (i in 0..linkElementList.size - 2) {
                linkElementParent = linkElementParent.getJSONObject(linkElementList[i])
            }
            // The value is URL-encoded so that spaces and reserved characters can sit inside the
            // link. The URLDecoder.decode at the return reverses this, except where the Wikipedia
            // branch has already turned '+' into '_'. Encoding also escapes any brackets in the
            // value, so a substituted value cannot create a new placeholder.
            val idElement = URLEncoder.encode(linkElementParent.getString(linkElementList[linkElementList.size - 1]))
            // The lazy regex replaces only the first bracket pair, which is the pair just read, so
            // every pass consumes exactly one placeholder.
            link = link.replaceFirst("\\[.*?\\]".toRegex(), idElement)
        }

        // Special Wikipedia workaround ...
        if (se.queryUrl.contains("wikipedia")) {
            // strip html tags (&lt;div&gt) from wikipedia "description" items
            description = description.replace("&lt;.*?&gt;".toRegex(), "")
            // replace + in wikipedia articles with _
            link = link.replace("\\+".toRegex(), "_")
        }

        // map the deeplink prefix to the app's package name
        if (link.startsWith("knowledgePulse")) {
            // startsWith guarantees that the first match is at index 0, so only the prefix
            // changes: "knowledgePulse..." becomes "at.sollaria.knowledgepulse...".
            link = link.replaceFirst("knowledgePulse".toRegex(), "at.sollaria.knowledgepulse")
        }

        // Result
        return SearchEntry(
                Html.fromHtml(title).toString(),
                Html.fromHtml(description).toString(),
                URLDecoder.decode(link))

    }

    /**
     * Throws JSONException when "userId" is missing or not numeric.
     */
    @Throws(JSONException::class, KPWebServiceException::class)
    @JvmStatic
    fun parseCurrentUserId(userIdJsonString: String?): Long {
        val jsonObjectId = JSONObject(userIdJsonString)
        checkError(jsonObjectId)
        return jsonObjectId.getLong("userId")
    }

    /**
     * Runs the error check, then delegates to the private JSONObject overload of the same name.
     */
    @Throws(JSONException::class, KPWebServiceException::class)
    fun parsePublicProfile(userProfileJsonString: String?): UserProfile {
        val json = JSONObject(userProfileJsonString)
        checkError(json)
        return parsePublicProfile(json)

    }

    /**
     * Runs the error check, then delegates to the private JSONObject overload of the same name.
     */
    @Throws(JSONException::class, KPWebServiceException::class)
    fun parsePrivateProfile(userProfileJsonString: String?): PrivateProfile {
        val json = JSONObject(userProfileJsonString)
        checkError(json)
        return parsePrivateProfile(json)

    }

    /**
     * There is no checkError here, so an error object sent in place of an array fails in the
     * JSONArray constructor with JSONException.
     */
    @Throws(JSONException::class)
    @JvmStatic
    fun parseProfiles(userProfileArrayString: String): List<UserProfile> {
        // An empty body is treated as no profiles, because JSONArray("") would throw.
        if (userProfileArrayString == "") {
            return ArrayList()
        }
        val array = JSONArray(userProfileArrayString)
        val result = ArrayList<UserProfile>(array.length())
        for (i in 0 until array.length()) {
            result.add(parsePublicProfile(array.getJSONObject(i)))
        }
        return result
    }

    /**
     * Every field is optional, and a missing or JSON-null value leaves the UserProfile default in
     * place. In "_links", rel "avatar" is turned into an id and rel "picture" is stored as the raw
     * href. Other rels are ignored, and a later link with the same rel overwrites an earlier one.
     */
    @Throws(JSONException::class)
    private fun parsePublicProfile(jsonUserProfile: JSONObject): UserProfile {
        val userProfile = UserProfile()

        if (jsonUserProfile.has("userId")) {
            userProfile.userId = jsonUserProfile.getLong("userId")
        }
        if (jsonUserProfile.has("displayName") && !jsonUserProfile.isNull("displayName")) {
            userProfile.displayName = jsonUserProfile.getString("displayName")
        }
        if (jsonUserProfile.has("nickname") && !jsonUserProfile.isNull("nickname")) {
            userProfile.nickname = jsonUserProfile.getString("nickname")
        }
        if (jsonUserProfile.has("_links")) {
            val links = jsonUserProfile.getJSONArray("_links")
            for (l in 0 until links.length()) {
                val link = links.getJSONObject(l)
                if (link.has("rel") && link.has("href")) {
                    val href = link.getString("href")
                    if (link.getString("rel") == "avatar") {
                        userProfile.avatarId = extractAvatarId(href)
                    } else if (link.getString("rel") == "picture") {
                        userProfile.userProfilePictureUrl = href
                    }
                }
            }
        }
        return userProfile
    }

    /**
     * Follows the same rules as parsePublicProfile, with firstName, lastName, enableMatch and
     * auxData added.
     */
    @Throws(JSONException::class)
    private fun parsePrivateProfile(jsonUserProfile: JSONObject): PrivateProfile {
        val privateProfile = PrivateProfile()

        if (jsonUserProfile.has("userId")) privateProfile.userId = jsonUserProfile.getLong("userId")
        if (jsonUserProfile.has("displayName") && !jsonUserProfile.isNull("displayName")) privateProfile.displayName = jsonUserProfile.getString("displayName")
        if (jsonUserProfile.has("firstName") && !jsonUserProfile.isNull("firstName")) privateProfile.firstName = jsonUserProfile.getString("firstName")
        if (jsonUserProfile.has("lastName") && !jsonUserProfile.isNull("lastName")) privateProfile.lastName = jsonUserProfile.getString("lastName")
        if (jsonUserProfile.has("nickname") && !jsonUserProfile.isNull("nickname")) privateProfile.nickname = jsonUserProfile.getString("nickname")
        // An explicit null for enableMatch counts as enabled, while a missing key leaves
        // knowledgeMatchEnabled at the PrivateProfile default.
        if (jsonUserProfile.has("enableMatch") && !jsonUserProfile.isNull("enableMatch")) privateProfile.knowledgeMatchEnabled = jsonUserProfile.getBoolean("enableMatch")
        else if (jsonUserProfile.has("enableMatch") && jsonUserProfile.isNull("enableMatch")) privateProfile.knowledgeMatchEnabled = true
        if (jsonUserProfile.has("auxData") && !jsonUserProfile.isNull("auxData")) privateProfile.auxData =
                jsonUserProfile.getString("auxData")

        if (jsonUserProfile.has("_links")) {
            val links = jsonUserProfile.getJSONArray("_links")
            for (l in 0 until links.length()) {
                val link = links.getJSONObject(l)
                if (link.has("rel") && link.has("href")) {
                    val href = link.getString("href")
                    if (link.getString("rel") == "avatar") {
                        privateProfile.avatarId = extractAvatarId(href)
                    } else if (link.getString("rel") == "picture") {
                        privateProfile.userProfilePictureUrl = href
                    }
                }
            }
        }
        return privateProfile
    }

    // Tries to match an avatar id from an URL like this:
    // .../users/1578/usageLevels/9700/kps/34/avatars/858?width=50&height=50
    private fun extractAvatarId(href: String): Long? {
        val tokens = href.split("/|\\?")

        if (tokens.isEmpty())
            return null

        // Takes the text after "avatars/" up to any query string, so ".../avatars/858?width=50"
        // yields "858". If the text is non-numeric, for example when "avatars/" is absent and the
        // whole href remains, toLong throws NumberFormatException, which is not a JSONException.
        val avatarId = href.substringAfter("avatars/").substringBefore('?')
        // An href that ends in "avatars/" or "avatars/?w=1" leaves an empty id and gives null.
        if (avatarId.isEmpty())
            return null
        return avatarId.toLong()
    }

    @JvmStatic
    @Throws(JSONException::class, KPWebServiceException::class)
    fun parseMatch(matchJsonString: String?): Match {
        val json = JSONObject(matchJsonString)
        checkError(json)

        return getMatchFromJsonObject(json)
    }

    /**
     * All fields except user2Id and lastEdit are required, and any missing one throws
     * JSONException. org.json's isNull is also true for a missing key, so an absent user2Id or
     * lastEdit is handled the same as an explicit null.
     */
    @Throws(JSONException::class)
    private fun getMatchFromJsonObject(json: JSONObject): Match {
        val match = Match()
        match.matchId = json.getLong("matchId")
        match.user1Id = json.getLong("user1Id")
        // Both null and 0 map to null, so a present user2Id is always non-zero.
        match.user2Id = if (json.isNull("user2Id")) null else if (json.getLong("user2Id") != 0L) {
            json.getLong("user2Id")
        } else {
            null
        }

        match.courseId = json.getLong("courseId")
        match.numRounds = json.getInt("numRounds")
        // valueOf needs the exact enum constant name, so an unknown status or opponentType throws
        // IllegalArgumentException, not JSONException.
        match.status = MatchStatus.valueOf(json.getString("status"))
        match.numCardsPerRound = json.getInt("numCardsPerRound")
        match.maxAnswerTime = json.getInt("maxAnswerTime")
        match.round = json.getInt("round")
        match.nextUserId = json.getLong("nextUserId")
        match.creationDate = json.getLong("creationDate")
        match.opponentType = OpponentType.valueOf(json.getString("opponentType"))
        // A null or missing lastEdit becomes 0.
        match.lastEdit = if (json.isNull("lastEdit")) {
            0
        } else {
            json.getLong("lastEdit")
        }
        return match
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseMatches(matchesJsonString: String?): List<Match> {
        // No checkError is applied, so an error object in place of an array throws JSONException.
        val jsonArray = JSONArray(matchesJsonString)
        val result = ArrayList<Match>(jsonArray.length())

        for (a in 0 until jsonArray.length()) {
            val json = jsonArray.getJSONObject(a)
            result.add(getMatchFromJsonObject(json))
        }

        return result
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseMoves(movesJsonString: String?): List<Turn> {
        val jsonArray = JSONArray(movesJsonString)
        val result = ArrayList<Turn>(jsonArray.length())

        for (a in 0 until jsonArray.length()) {
            val json = jsonArray.getJSONObject(a)
            result.add(getMoveFromJsonObject(json))
        }

        return result
    }

    /**
     * JSON "moveId" becomes turnId. cardId and the two correctness flags stay null when absent or
     * null. A turn read from the server is never marked for resubmission.
     */
    @Throws(JSONException::class)
    private fun getMoveFromJsonObject(j: JSONObject): Turn {
        val turn = Turn()
        turn.turnId = j.getLong("moveId")
        turn.matchId = j.getLong("matchId")
        turn.cardId = if (j.isNull("cardId")) null else j.getLong("cardId")
        turn.position = j.getInt("position")
        turn.user1Correct = if (j.isNull("user1Correct")) null else j.getBoolean("user1Correct")
        turn.user2Correct = if (j.isNull("user2Correct")) null else j.getBoolean("user2Correct")
        turn.resubmissionNecessary = false

        return turn
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseCourseSummary(courseSummaryJsonString: String?): Course {
        val j = JSONObject(courseSummaryJsonString)

        val course = Course()
        course.id = j.getLong("courseId")
        course.title = j.getString("title")
        // Because isNull is true for both a missing and a null key, either case leaves the course
        // without a skin.
        course.skin = if (j.isNull("skin")) null else parseSkin(j.getJSONObject("skin"))

        return course
    }

    @Throws(JSONException::class)
    private fun parseSkin(j: JSONObject): Skin {
        val skin = Skin()
        skin.id = j.getLong("skinId")
        skin.name = j.getString("name")
        skin.path = j.getString("path")
        return skin
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseMatchIds(matchIdsJsonString: String): LongArray {
        // Same parsing as parseIds, except that the ids are read from the "matchIds" key.
        return parseLongArray(matchIdsJsonString, "matchIds")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseIds(matchIdsJsonString: String): LongArray {
        // Same parsing as parseMatchIds, except that the ids are read from the "ids" key.
        return parseLongArray(matchIdsJsonString, "ids")
    }

    @Throws(JSONException::class)
    private fun parseLongArray(jsonString: String, arrayName: String): LongArray {
        // An empty body gives an empty array rather than failing in the JSONObject constructor.
        if (jsonString.length == 0) {
            return LongArray(0)
        }
        // For example {"ids":[3,7]} read with arrayName "ids" gives longArrayOf(3, 7). A missing
        // key or a non-numeric element throws JSONException.
        val root = JSONObject(jsonString)
        val jsonIdArray = root.getJSONArray(arrayName)
        val result = LongArray(jsonIdArray.length())
        for (i in 0 until jsonIdArray.length()) {
            result[i] = jsonIdArray.getLong(i)
        }
        return result
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseAvatars(avatarsJsonString: String?): List<Avatar> {
        val json = JSONArray(avatarsJsonString)
        val result = ArrayList<Avatar>(json.length())
        for (i in 0 until json.length()) {
            val avatar = parseAvatar(json.getJSONObject(i))
            result.add(avatar)
        }
        return result
    }

    @Throws(JSONException::class)
    fun parseAvatar(avatarJsonString: String?): Avatar {
        return parseAvatar(JSONObject(avatarJsonString))
    }

    @Throws(JSONException::class)
    private fun parseAvatar(j: JSONObject): Avatar {
        var data: ByteArray? = null
        // If Base64.decode throws IOException, the error is only logged and the avatar is still
        // built with data left null. A missing "data" key throws JSONException instead, because
        // getString runs before the decode.
        try {
            data = Base64.decode(j.getString("data"))
        } catch (e: IOException) {
            Timber.d(e)
        }

        val avatar = Avatar()
        avatar.avatarId = j.getLong("avatarId")
        avatar.name = j.getString("name")
        avatar.fileName = j.getString("fileName")
        avatar.mimeType = j.getString("mimeType")
        avatar.height = j.getInt("height")
        avatar.width = j.getInt("width")
        avatar.data = data

        return avatar
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseRankings(rankingJsonString: String?): List<RankEntry> {
        val json = JSONArray(rankingJsonString)
        val rankEntries = ArrayList<RankEntry>(json.length())

        for (i in 0 until json.length()) {
            val o = json.getJSONObject(i)
            // position and rank are copied as two separate fields, with no check between them.
            rankEntries.add(RankEntry().apply {
                userId = o.getLong("userId")
                position = o.getInt("position")
                rank = o.getInt("rank")
                points = o.getInt("points")
            })
        }

        return rankEntries
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseInvitation(invitationJsonString: String?): Invitation {
        val json = JSONObject(invitationJsonString)
        val inv = Invitation()
        inv.invitationId = json.getLong("invitationId")
        inv.matchId = json.getLong("matchId")
        // uid and linkUrl are optional and tested with has. The other three fields are required.
        inv.uid = if (json.has("uid")) json.getString("uid") else null
        inv.expirationDate = json.getLong("expirationDate")
        inv.linkUrl = if (json.has("linkUrl")) json.getString("linkUrl") else null
        return inv
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parseCategories(categoriesString: String?): List<Category> {
        val jsonArray = JSONArray(categoriesString)
        val result = ArrayList<Category>(jsonArray.length())

        for (a in 0 until jsonArray.length()) {
            val json = jsonArray.getJSONObject(a)
            result.add(getCategoriesFromJsonObject(json))
        }

        return result
    }

    @Throws(JSONException::class)
    private fun getCategoriesFromJsonObject(j: JSONObject): Category {
        // All three fields are required, so a missing one throws JSONException and aborts the
        // whole parseCategories call.
        return Category(
                j.getLong("categoryId"),
                j.getLong("organizationId"),
                j.getString("name")
        )
    }

    @JvmStatic
    @Throws(JSONException::class, KPVoucherCouldNotBeValidatedException::class)
    fun parseVoucherServiceErrorMsg(string: String?): Pair<Int, String?> {
        val json = JSONObject(string)
        val errorCode = json.getInt("errorCode")
        // binarySearch returns a negative insertion point for an absent value. So 302 is found at
        // index 1 and passes, while 400 gives -4 and throws.
        if (Arrays.binarySearch(VALID_VOUCHERSERVICE_ERROR_CODES, errorCode) < 0) {
            throw KPVoucherCouldNotBeValidatedException(string)
        }
        return Pair(errorCode, json.getString("message"))
    }

    // All possible error codes that can be returned when validating a voucher
    // (kept in ascending order for the binary search)
    private val VALID_VOUCHERSERVICE_ERROR_CODES = intArrayOf(231, 302, 303, 401, 901, 902, 903)
}
