// Stand-in for the learning platform's server (not the real product): the state it keeps, seeded
// from the data files in stubs/server/data and changed by what the app sends.
package at.sollaria.knowledgepulse.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Everything the server knows; all access goes through the server's single lock. */
final class ServerState {
    final Path dataDir;
    final String baseUrl;

    final JsonObject serverInfo;
    final JsonObject passwordPolicy;
    final JsonObject clientSupport;
    final JsonObject matchRules;
    final Map<Long, JsonObject> skins = new LinkedHashMap<>();
    final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    final Map<Long, JsonObject> avatars = new LinkedHashMap<>();
    final Map<String, JsonObject> vouchers = new LinkedHashMap<>();
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final List<JsonObject> oidcUsers = new ArrayList<>();
    final List<JsonObject> moodleUsers = new ArrayList<>();

    final Map<Long, JsonObject> courses = new LinkedHashMap<>();
    final Map<Long, JsonObject> lessons = new LinkedHashMap<>();
    final Map<Long, JsonObject> cards = new LinkedHashMap<>();
    final Map<Long, JsonObject> multimedia = new LinkedHashMap<>();
    /** Bytes of uploaded multimedia, keyed by multimedia id (seeded ones are read from files). */
    final Map<Long, byte[]> uploadedFiles = new HashMap<>();

    final Map<String, Session> sessions = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<Long, Match> matches = new LinkedHashMap<>();
    final Map<Long, Move> moves = new LinkedHashMap<>();
    final Map<Long, Invitation> invitations = new LinkedHashMap<>();
    /** Codes and access tokens handed out by the sign-in provider stand-ins. */
    final Map<String, JsonObject> providerCodes = new HashMap<>();
    final Map<String, JsonObject> providerTokens = new HashMap<>();
    final Map<String, Long> videoTokens = new HashMap<>();
    /** The analytics tracker's hits, each its request parameters. */
    final List<Map<String, String>> trackingHits = new ArrayList<>();

    private final AtomicLong ids = new AtomicLong(10000);

    static final class Account {
        long userId;
        String userName;
        String passwordSha1;
        String eMail;
        String firstName = "";
        String lastName = "";
        String nickname;
        String auxData;
        Boolean enableMatch;
        boolean verified = true;
        String verificationUid = UUID.randomUUID().toString();
        Long avatarId;
        byte[] picture;
        String pictureMime;
        String socialProvider;
        final List<String> deviceTokens = new ArrayList<>();
        final Map<Long, Long> subscriptions = new LinkedHashMap<>(); // courseId -> subscription time (ms)
        final Map<Long, Integer> stages = new HashMap<>(); // cardId -> learning stage
        final Map<Long, TestRun> tests = new HashMap<>(); // lessonId -> test runs
        final Map<Long, Integer> courseIterations = new HashMap<>();
    }

    static final class TestRun {
        int iteration;
        long started;
        long finished;
        int answered;
        int correct;
        String result;
        boolean running;
    }

    static final class Session {
        String token;
        long userId;
        long expires;
    }

    static final class Match {
        long matchId;
        long user1Id;
        Long user2Id;
        long courseId;
        int numRounds;
        int numCardsPerRound;
        int maxAnswerTime;
        int round = 1;
        long nextUserId;
        String status = "INITIALIZED";
        String opponentType;
        long creationDate;
        long lastEdit;
        final List<Long> moveIds = new ArrayList<>();

        boolean isFinished() {
            return status.equals("FINISHED") || status.equals("DENIED");
        }
    }

    static final class Move {
        long moveId;
        long matchId;
        long cardId;
        int position;
        Boolean user1Correct;
        Boolean user2Correct;
    }

    static final class Invitation {
        long invitationId;
        long matchId;
        String uid;
        long expirationDate;
    }

    ServerState(Path dataDir, String baseUrl) throws IOException {
        this.dataDir = dataDir;
        this.baseUrl = baseUrl;
        JsonObject server = read("server.json");
        serverInfo = server.getAsJsonObject("serverInfo");
        passwordPolicy = server.getAsJsonObject("passwordPolicy");
        clientSupport = server.getAsJsonObject("clientSupport");
        matchRules = server.getAsJsonObject("matchRules");
        for (JsonElement e : server.getAsJsonArray("skins")) skins.put(id(e, "id"), e.getAsJsonObject());
        for (JsonElement e : server.getAsJsonArray("categories")) categories.put(id(e, "categoryId"), e.getAsJsonObject());
        for (JsonElement e : server.getAsJsonArray("avatars")) avatars.put(id(e, "avatarId"), e.getAsJsonObject());
        for (JsonElement e : server.getAsJsonArray("vouchers")) vouchers.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        for (JsonElement e : server.getAsJsonArray("oidcUsers")) oidcUsers.add(e.getAsJsonObject());
        for (JsonElement e : server.getAsJsonArray("moodleUsers")) moodleUsers.add(e.getAsJsonObject());

        JsonObject content = read("courses.json");
        for (JsonElement e : content.getAsJsonArray("multimedia")) multimedia.put(id(e, "id"), e.getAsJsonObject());
        for (JsonElement ce : content.getAsJsonArray("courses")) {
            JsonObject course = ce.getAsJsonObject();
            courses.put(id(course, "id"), course);
            for (JsonElement le : course.getAsJsonArray("lessons")) {
                JsonObject lesson = le.getAsJsonObject();
                lesson.addProperty("courseId", id(course, "id"));
                lessons.put(id(lesson, "id"), lesson);
                int priority = 0;
                for (JsonElement ke : lesson.getAsJsonArray("cards")) {
                    JsonObject card = ke.getAsJsonObject();
                    if (!card.has("priority")) card.addProperty("priority", ++priority);
                    card.addProperty("lessonId", id(lesson, "id"));
                    card.addProperty("courseId", id(course, "id"));
                    cards.put(id(card, "id"), card);
                }
            }
        }

        for (JsonElement e : server.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = new Account();
            account.userId = a.get("userId").getAsLong();
            account.userName = a.get("userName").getAsString();
            account.passwordSha1 = sha1(a.get("password").getAsString());
            account.eMail = a.get("eMail").getAsString();
            account.firstName = str(a, "firstName");
            account.lastName = str(a, "lastName");
            account.nickname = a.has("nickname") ? a.get("nickname").getAsString() : null;
            account.enableMatch = a.has("enableMatch") ? a.get("enableMatch").getAsBoolean() : null;
            account.avatarId = a.has("avatarId") ? a.get("avatarId").getAsLong() : null;
            long since = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
            for (JsonElement s : a.getAsJsonArray("subscriptions")) account.subscriptions.put(s.getAsLong(), since);
            accounts.put(account.userId, account);
        }

        JsonObject play = read("matches.json");
        for (JsonElement e : play.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            Match match = new Match();
            match.matchId = nextId();
            match.user1Id = m.get("user1Id").getAsLong();
            match.user2Id = m.get("user2Id").getAsLong();
            match.courseId = m.get("courseId").getAsLong();
            match.opponentType = m.get("opponentType").getAsString();
            match.numRounds = matchRules.get("numRounds").getAsInt();
            match.numCardsPerRound = matchRules.get("numCardsPerRound").getAsInt();
            match.maxAnswerTime = matchRules.get("maxAnswerTime").getAsInt();
            match.creationDate = System.currentTimeMillis() - m.get("daysAgo").getAsLong() * 24 * 3600 * 1000;
            match.lastEdit = match.creationDate;
            JsonArray results = m.getAsJsonArray("results"); // per move: [user1Correct, user2Correct]
            List<Long> matchCards = matchCards(match.courseId, results.size());
            for (int i = 0; i < results.size(); i++) {
                Move move = addMove(match, matchCards.get(i), i);
                move.user1Correct = results.get(i).getAsJsonArray().get(0).getAsBoolean();
                move.user2Correct = results.get(i).getAsJsonArray().get(1).getAsBoolean();
            }
            match.round = match.numRounds;
            match.status = "FINISHED";
            match.nextUserId = match.user1Id;
            matches.put(match.matchId, match);
        }
    }

    private JsonObject read(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        // "${base}" in the data stands for this server's own base URL, known only at start.
        return JsonParser.parseString(text.replace("${base}", baseUrl)).getAsJsonObject();
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    static long id(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsLong();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Account accountByName(String nameOrMail) {
        for (Account a : accounts.values()) {
            if (a.userName.equalsIgnoreCase(nameOrMail) || a.eMail.equalsIgnoreCase(nameOrMail)) return a;
        }
        return null;
    }

    Account newAccount(String userName, String passwordSha1, String eMail) {
        Account a = new Account();
        a.userId = nextId();
        a.userName = userName;
        a.passwordSha1 = passwordSha1;
        a.eMail = eMail;
        accounts.put(a.userId, a);
        return a;
    }

    /** Token in the five-part form the app expects: version:environment:user:channel:identifier. */
    Session newSession(Account account, String client) {
        Session s = new Session();
        s.userId = account.userId;
        s.expires = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        String id = UUID.randomUUID().toString().replace("-", "");
        s.token = "1:stub:" + account.userName + ":" + client + ":" + id;
        sessions.put(id, s);
        return s;
    }

    /** Cards of a course that a match can ask (choice cards), in a stable order. */
    List<Long> matchCards(long courseId, int count) {
        List<Long> pool = new ArrayList<>();
        for (JsonObject card : cards.values()) {
            String type = card.get("type").getAsString();
            if (card.get("courseId").getAsLong() == courseId && (type.equals("MCSS") || type.equals("MCMS"))) {
                pool.add(card.get("id").getAsLong());
            }
        }
        java.util.Collections.shuffle(pool);
        List<Long> result = new ArrayList<>();
        for (int i = 0; i < count && !pool.isEmpty(); i++) result.add(pool.get(i % pool.size()));
        return result;
    }

    Move addMove(Match match, long cardId, int position) {
        Move move = new Move();
        move.moveId = nextId();
        move.matchId = match.matchId;
        move.cardId = cardId;
        move.position = position;
        moves.put(move.moveId, move);
        match.moveIds.add(move.moveId);
        return move;
    }

    /** Bytes of a multimedia file: uploaded ones from memory, seeded ones from data/media. */
    byte[] fileOf(long multimediaId) throws IOException {
        if (uploadedFiles.containsKey(multimediaId)) return uploadedFiles.get(multimediaId);
        JsonObject m = multimedia.get(multimediaId);
        if (m == null || !m.has("file")) return null;
        return Files.readAllBytes(dataDir.resolve("media").resolve(m.get("file").getAsString()));
    }
}
