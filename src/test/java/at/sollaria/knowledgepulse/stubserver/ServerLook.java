package at.sollaria.knowledgepulse.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** For the tests: what the stand-in server has recorded from the app (read under the server's lock). */
public final class ServerLook {
    private ServerLook() {
    }

    /** The learning stage the server keeps for a user's card, -1 when the card was never answered. */
    public static int stage(StubServer server, String userName, long cardId) {
        synchronized (server.state) {
            for (ServerState.Account a : server.state.accounts.values()) {
                if (a.userName.equals(userName)) return a.stages.getOrDefault(cardId, -1);
            }
            throw new IllegalArgumentException("no account " + userName);
        }
    }

    /** The card feedback the server has received (userId, cardId, category, comment, timestamp). */
    public static List<JsonObject> feedback(StubServer server) {
        synchronized (server.state) {
            return new ArrayList<>(server.state.feedback);
        }
    }
}
