/*
 * Builds the JSON request bodies for matches, turns, token requests, profiles, avatars, match
 * status and profile pictures. Each static method fills a fresh org.json JSONObject with fixed
 * keys and returns its compact string form. No method keeps state, so calls can be made in any
 * order.
 */
package at.sollaria.knowledgepulse.parsing;

import at.sollaria.knowledgepulse.common.Avatar;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.common.Turn;
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus;
import at.sollaria.knowledgepulse.helpers.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class KpJsonSerializer {

    public static String serializeMatch(Match match) throws JSONException {
        JSONObject object = new JSONObject();

        // JSONObject.put throws JSONException for a null key or a non-finite double, which is why
        // every method declares it.
        object.put("courseId", match.getCourseId());
        object.put("opponentType", match.getOpponentType());
        object.put("user1Id", match.getUser1Id());
        // Without this check the user2Id key is simply not added, so the body carries no key
        // rather than a null value.
        if (match.getUser2Id() != null) {
            object.put("user2Id", match.getUser2Id());
        }

        String serializedMatch = object.toString();
        return serializedMatch;
    }

    public static String serializeTurn(Turn turn) throws JSONException {
        JSONObject object = new JSONObject();

        // put returns the same JSONObject, which allows the chained calls.
        object.put("moveId", turn.getTurnId())
                .put("cardId", turn.getCardId())
                .put("user1Correct", turn.getUser1Correct())
                .put("user2Correct", turn.getUser2Correct())
                .put("position", turn.getPosition());

        String serializedTurn = object.toString();
        return serializedTurn;
    }

    public static String serializeAuthTokenRequestMessage(String username, String password, String clientId) throws JSONException {
        JSONObject object = new JSONObject();

        object.put("username", username);
        object.put("password", password);
        // The wire key is "client", not "clientId".
        object.put("client", clientId);

        String serializedTokenRequest = object.toString();
        return serializedTokenRequest;
    }

    public static String serializeProfile(PrivateUserProfile profile, boolean isIncludeNickname) throws JSONException {
        JSONObject object = new JSONObject();

        object.put("firstName", profile.getFirstName())
              .put("lastName", profile.getLastName())
              .put("enableMatch", profile.getKnowledgeMatchEnabled() == null || profile.getKnowledgeMatchEnabled()) // if not set: true
              .put("auxData", profile.getAuxData());

        // Nickname is added only on request. Otherwise the key is absent from the body.
        if (isIncludeNickname) {
            object.put("nickname", profile.getNickname());
        }

        String serializedTokenRequest = object.toString();
        return serializedTokenRequest;
    }

    public static String serializeAvatar(Avatar avatar) throws JSONException {
        JSONObject object = new JSONObject();

        object.put("avatarId", avatar.getAvatarId());

        String serializedAvatar = object.toString();
        return serializedAvatar;
    }

    public static String serializeMatchStatus(long matchId, short matchStatus) throws JSONException {
        JSONObject object = new JSONObject();

        // matchStatus is used as an index into MatchStatus.values(). For example, 0 gives the
        // first constant's name. A negative or too-large value throws
        // ArrayIndexOutOfBoundsException rather than JSONException.
        object.put("status", MatchStatus.values()[matchStatus].name())
                .put("matchId", matchId);

        String serializedAvatar = object.toString();
        return serializedAvatar;
    }

    public static String serializeUserProfilePicture(byte[] imageData,
                                                     String origFileName,
                                                     String mimeType)
            throws JSONException {
        JSONObject object = new JSONObject();

        object.put("origFileName", origFileName)
              .put("mimeType", mimeType)
              .put("data", Base64.encode(imageData));

        String serializedImage = object.toString();
        return serializedImage;
    }

}
