/*
 * REST client for a second player, talking to the server's client API directly rather than through
 * the app. login posts the credentials, keeps the returned token and sends it as x-auth-token on
 * every later call. call() sends an optional JSON body and returns the parsed JSON reply; any
 * status of 300 or more becomes an AssertionError that fails the test. The match methods build on
 * call(), and playRound first reads the match to learn which side is due.
 */
package at.sollaria.knowledgepulse.feature.kmatch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** An account on the other side of a match, playing through the server's own endpoints. */
final class Player {
    /**
     * Ends in a slash, so paths are appended without a leading one.
     */
    private final String api;
    /**
     * Null only for the throwaway instance used during login, which then sends no auth header.
     */
    private final String token;

    private Player(String baseUrl, String token) {
        this.api = baseUrl + "/KnowledgePulse/ws/rest/client/3.0/";
        this.token = token;
    }

    static Player login(String baseUrl, String user, String password) throws Exception {
        // call() is an instance method, so a token-less Player makes the login request. A second
        // Player is then built because token is final.
        Player anonymous = new Player(baseUrl, null);
        JsonObject body = new JsonObject();
        body.addProperty("username", user);
        body.addProperty("password", password);
        return new Player(baseUrl, anonymous.call("POST", "auth/token/password", body).getAsJsonObject().get("token").getAsString());
    }

    JsonElement call(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(api + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        if (token != null) c.setRequestProperty("x-auth-token", token);
        if (body != null) {
            // Needed before getOutputStream; calls with a null body, such as the GETs, send no
            // body at all.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Checking the code first matters: for 4xx and 5xx getInputStream would throw an
        // IOException without the method and path in the message.
        if (c.getResponseCode() >= 300) throw new AssertionError(method + " " + path + ": HTTP " + c.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8));
    }

    /** A new match on the course against the given opponent (SELECTED), or of the given type when null. */
    JsonObject startMatch(long courseId, String type, Long opponentId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("courseId", courseId);
        body.addProperty("opponentType", type);
        // A null opponentId makes Gson write "user2Id": null.
        body.addProperty("user2Id", opponentId);
        return call("POST", "matches", body).getAsJsonObject();
    }

    JsonObject match(long matchId) throws Exception {
        return call("GET", "matches/" + matchId, null).getAsJsonObject();
    }

    /** Answers every open move of the match's current round with the given answer. */
    void playRound(long matchId, boolean correct) throws Exception {
        JsonObject m = match(matchId);
        // The field is picked from whose turn the match says it is, not from this player's id, so
        // call this only while it is this player's turn.
        String mine = m.get("nextUserId").getAsLong() == m.get("user1Id").getAsLong() ? "user1Correct" : "user2Correct";
        int perRound = m.get("numCardsPerRound").getAsInt();
        for (JsonElement e : call("GET", "matches/" + matchId + "/moves", null).getAsJsonArray()) {
            JsonObject move = e.getAsJsonObject();
            // A move's round is (position - 1) / perRound + 1. With 2 cards per round, positions 1
            // and 2 are round 1 and 3 and 4 are round 2. Moves of other rounds and moves this side
            // has already answered are skipped.
            if ((move.get("position").getAsInt() - 1) / perRound + 1 != m.get("round").getAsInt() || move.has(mine) && !move.get(mine).isJsonNull()) continue;
            JsonObject answer = new JsonObject();
            answer.addProperty("moveId", move.get("moveId").getAsLong());
            // Only this side's field is sent, together with the move id.
            answer.addProperty(mine, correct);
            call("PUT", "moves/" + move.get("moveId").getAsLong(), answer);
        }
    }
}
