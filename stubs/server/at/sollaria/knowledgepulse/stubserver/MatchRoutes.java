// Stand-in for the learning platform's server (not the real product): knowledge matches, their
// moves, invitations, opponents, course summaries and rankings computed from finished matches.
package at.sollaria.knowledgepulse.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import at.sollaria.knowledgepulse.stubserver.ServerState.Account;
import at.sollaria.knowledgepulse.stubserver.ServerState.Invitation;
import at.sollaria.knowledgepulse.stubserver.ServerState.Match;
import at.sollaria.knowledgepulse.stubserver.ServerState.Move;
import at.sollaria.knowledgepulse.stubserver.StubServer.Call;

final class MatchRoutes {
    private static final int POINTS_WIN = 3;
    private static final int POINTS_DRAW = 1;
    private final ServerState state;

    MatchRoutes(ServerState state) {
        this.state = state;
    }

    boolean handle(Call c) {
        String p = c.under(StubServer.CLIENT);
        if (p == null) return false;
        String[] s = p.split("/");
        boolean mine = s[0].equals("matches") || s[0].equals("moves") || s[0].equals("matchids") || s[0].equals("invitations")
                || s[0].equals("courses") && s.length == 2 && s[1].matches("\\d+")
                || s[0].equals("users") && s.length == 3 && (s[2].equals("rankings") || s[2].equals("opponents"));
        if (!mine) return false;
        Account me = c.user(state);
        if (me == null) {
            c.unauthorized();
            return true;
        }
        if (s[0].equals("matches") && s.length == 1) {
            if (c.method.equals("POST")) createMatch(c, me);
            else listMatches(c, me);
        } else if (s[0].equals("matches")) {
            Match match = state.matches.get(Long.parseLong(s[1]));
            if (match == null) {
                c.error(404, 3, "ObjectNotFound", "no match " + s[1]);
            } else if (s.length == 2 && c.method.equals("POST")) {
                acceptInvitation(c, me, match);
            } else if (s.length == 2) {
                getMatch(c, me, match);
            } else if (!isPlayer(me, match)) {
                c.error(403, 22, "ProhibitedAccess", "not your match");
            } else if (s[2].equals("status")) {
                setStatus(c, me, match);
            } else if (s[2].equals("moves") && c.method.equals("PUT")) {
                JsonObject body = c.bodyJson().getAsJsonObject();
                submitMove(c, me, state.moves.get(body.get("moveId").getAsLong()), body);
            } else if (s[2].equals("moves")) {
                listMoves(c, match);
            } else if (s[2].equals("invitation")) {
                Invitation inv = invitationOf(match.matchId);
                if (inv == null) c.error(404, 3, "ObjectNotFound", "match has no invitation");
                else c.json(invitationJson(inv, true));
            } else {
                c.status(404, "text/plain", "no such resource: " + c.path);
            }
        } else if (s[0].equals("moves")) {
            Move move = s.length == 2 ? state.moves.get(Long.parseLong(s[1])) : null;
            submitMove(c, me, move, c.bodyJson().getAsJsonObject());
        } else if (s[0].equals("matchids")) {
            JsonArray ids = new JsonArray();
            long after = c.qLong("editedAfter", 0);
            for (Match m : state.matches.values()) if (isPlayer(me, m) && m.lastEdit > after) ids.add(m.matchId);
            JsonObject o = new JsonObject();
            o.add("matchIds", ids);
            c.json(o);
        } else if (s[0].equals("invitations")) {
            Invitation inv = s.length == 2 ? state.invitations.get(Long.parseLong(s[1])) : null;
            if (inv == null) c.error(404, 3, "ObjectNotFound", "no invitation");
            else c.json(invitationJson(inv, false));
        } else if (s[0].equals("courses")) {
            courseSummary(c, Long.parseLong(s[1]));
        } else if (s[2].equals("rankings")) {
            rankings(c, me);
        } else {
            opponents(c, me);
        }
        return true;
    }

    private static boolean isPlayer(Account a, Match m) {
        return m.user1Id == a.userId || m.user2Id != null && m.user2Id == a.userId;
    }

    JsonObject matchJson(Match m) {
        JsonObject o = new JsonObject();
        o.addProperty("matchId", m.matchId);
        o.addProperty("user1Id", m.user1Id);
        o.addProperty("user2Id", m.user2Id);
        o.addProperty("courseId", m.courseId);
        o.addProperty("numRounds", m.numRounds);
        o.addProperty("status", m.status);
        o.addProperty("numCardsPerRound", m.numCardsPerRound);
        o.addProperty("maxAnswerTime", m.maxAnswerTime);
        o.addProperty("round", m.round);
        o.addProperty("nextUserId", m.nextUserId);
        o.addProperty("creationDate", m.creationDate);
        o.addProperty("opponentType", m.opponentType);
        o.addProperty("lastEdit", m.lastEdit);
        return o;
    }

    private JsonObject moveJson(Move move) {
        JsonObject o = new JsonObject();
        o.addProperty("moveId", move.moveId);
        o.addProperty("matchId", move.matchId);
        o.addProperty("cardId", move.cardId);
        o.addProperty("position", move.position);
        o.addProperty("user1Correct", move.user1Correct);
        o.addProperty("user2Correct", move.user2Correct);
        return o;
    }

    private JsonObject invitationJson(Invitation inv, boolean withSecret) {
        JsonObject o = new JsonObject();
        o.addProperty("invitationId", inv.invitationId);
        o.addProperty("matchId", inv.matchId);
        o.addProperty("expirationDate", inv.expirationDate);
        if (withSecret) {
            o.addProperty("uid", inv.uid);
            // a path below /invitation: the app opens the invitation itself for it (a bare /invitation opens the overview)
            o.addProperty("linkUrl", state.baseUrl + "/KnowledgePulse/invitation/match?id=" + inv.invitationId + "&uid=" + inv.uid);
        }
        return o;
    }

    private Invitation invitationOf(long matchId) {
        for (Invitation inv : state.invitations.values()) if (inv.matchId == matchId) return inv;
        return null;
    }

    private List<Account> opponentsFor(Account me, long courseId) {
        List<Account> list = new ArrayList<>();
        for (Account a : state.accounts.values()) {
            if (a != me && a.subscriptions.containsKey(courseId) && !Boolean.FALSE.equals(a.enableMatch)) list.add(a);
        }
        return list;
    }

    private void createMatch(Call c, Account me) {
        JsonObject body = c.bodyJson().getAsJsonObject();
        long courseId = body.get("courseId").getAsLong();
        String type = body.has("opponentType") && !body.get("opponentType").isJsonNull() ? body.get("opponentType").getAsString() : "RANDOM";
        JsonObject course = state.courses.get(courseId);
        if (course == null || !course.get("matchable").getAsBoolean()) {
            c.error(3, "ObjectNotFound", "no matchable course " + courseId);
            return;
        }
        if (!me.subscriptions.containsKey(courseId)) {
            c.error(7, "CourseNotSubscribed", "course not subscribed");
            return;
        }
        Long opponent = null;
        if (type.equals("SELECTED")) {
            opponent = body.has("user2Id") && !body.get("user2Id").isJsonNull() ? body.get("user2Id").getAsLong() : null;
            Account a = opponent == null ? null : state.accounts.get(opponent);
            if (a == null || !opponentsFor(me, courseId).contains(a)) {
                c.error(28, "NoKnowledgeMatchOpponentAvailable", "opponent cannot play this course");
                return;
            }
        } else if (type.equals("RANDOM")) {
            List<Account> candidates = opponentsFor(me, courseId);
            if (candidates.isEmpty()) {
                c.error(28, "NoKnowledgeMatchOpponentAvailable", "nobody else plays this course");
                return;
            }
            opponent = candidates.get((int) (Math.random() * candidates.size())).userId;
        }
        Match m = new Match();
        m.matchId = state.nextId();
        m.user1Id = me.userId;
        m.user2Id = opponent;
        m.courseId = courseId;
        m.opponentType = type;
        m.numRounds = state.matchRules.get("numRounds").getAsInt();
        m.numCardsPerRound = state.matchRules.get("numCardsPerRound").getAsInt();
        m.maxAnswerTime = state.matchRules.get("maxAnswerTime").getAsInt();
        m.creationDate = System.currentTimeMillis();
        m.lastEdit = m.creationDate;
        m.nextUserId = me.userId;
        List<Long> cards = state.matchCards(courseId, m.numRounds * m.numCardsPerRound);
        if (cards.isEmpty()) {
            c.error(23, "FailedValidationCard", "course has no cards for a match");
            return;
        }
        for (int i = 0; i < cards.size(); i++) state.addMove(m, cards.get(i), i + 1); // positions count from 1
        state.matches.put(m.matchId, m);
        if (type.equals("INVITE")) {
            Invitation inv = new Invitation();
            inv.invitationId = state.nextId();
            inv.matchId = m.matchId;
            inv.uid = UUID.randomUUID().toString().replace("-", "");
            inv.expirationDate = System.currentTimeMillis() + state.matchRules.get("invitationValidDays").getAsLong() * 24 * 3600 * 1000;
            state.invitations.put(inv.invitationId, inv);
        }
        c.json(matchJson(m));
    }

    private void listMatches(Call c, Account me) {
        long createdAfter = c.qLong("createdAfter", 0);
        long editedAfter = c.qLong("editedAfter", -1);
        JsonArray list = new JsonArray();
        JsonArray ids = new JsonArray();
        for (Match m : state.matches.values()) {
            if (!isPlayer(me, m) || m.creationDate <= createdAfter) continue;
            if (editedAfter >= 0 && m.lastEdit <= editedAfter) continue;
            list.add(matchJson(m));
            ids.add(m.matchId);
        }
        c.json(editedAfter >= 0 ? ids : list);
    }

    private void getMatch(Call c, Account me, Match match) {
        Invitation inv = invitationOf(match.matchId);
        boolean invited = inv != null && String.valueOf(inv.invitationId).equals(c.q("invitationId"))
                && inv.uid.equals(c.q("invitationUid"));
        if (!isPlayer(me, match) && !invited) {
            c.error(403, 22, "ProhibitedAccess", "not your match");
            return;
        }
        c.json(matchJson(match));
    }

    /** Joins an invited match; the secret may be the link's uid or, as one caller sends it, the invitation id. */
    private void acceptInvitation(Call c, Account me, Match match) {
        Invitation inv = invitationOf(match.matchId);
        String uid = c.q("uid");
        if (inv == null || uid == null || !(uid.equals(inv.uid) || uid.equals(String.valueOf(inv.invitationId)))) {
            c.error(404, 3, "ObjectNotFound", "no such invitation");
            return;
        }
        if (inv.expirationDate <= System.currentTimeMillis() || match.user2Id != null && match.user2Id != me.userId
                || match.user1Id == me.userId) {
            c.error(22, "ProhibitedAccess", "invitation no longer valid");
            return;
        }
        match.user2Id = me.userId;
        match.status = "RUNNING";
        if (roundDone(match, match.user1Id)) match.nextUserId = me.userId;
        match.lastEdit = System.currentTimeMillis();
        me.subscriptions.putIfAbsent(match.courseId, System.currentTimeMillis());
        c.json(matchJson(match));
    }

    private void setStatus(Call c, Account me, Match match) {
        String status = c.bodyJson().getAsJsonObject().get("status").getAsString();
        if (match.isFinished()) {
            c.error(22, "ProhibitedAccess", "match is over");
            return;
        }
        if (status.equals("DENIED") || status.equals("RUNNING") && match.user2Id != null && match.user2Id == me.userId) {
            match.status = status;
            match.lastEdit = System.currentTimeMillis();
            c.json(matchJson(match));
        } else {
            c.error(22, "ProhibitedAccess", "cannot set status " + status);
        }
    }

    private void listMoves(Call c, Match match) {
        JsonArray list = new JsonArray();
        int round = (int) c.qLong("round", 0);
        for (long id : match.moveIds) {
            Move move = state.moves.get(id);
            if (round == 0 || (move.position - 1) / match.numCardsPerRound + 1 == round) list.add(moveJson(move));
        }
        c.json(list);
    }

    private boolean roundDone(Match m, long userId) {
        for (long id : m.moveIds) {
            Move move = state.moves.get(id);
            if ((move.position - 1) / m.numCardsPerRound + 1 != m.round) continue;
            Boolean answer = userId == m.user1Id ? move.user1Correct : move.user2Correct;
            if (answer == null) return false;
        }
        return true;
    }

    /** Stores the caller's answer to one move and moves the match on: next player, next round, or its end. */
    private void submitMove(Call c, Account me, Move move, JsonObject body) {
        Match m = move == null ? null : state.matches.get(move.matchId);
        if (m == null || !isPlayer(me, m)) {
            c.error(404, 3, "ObjectNotFound", "no such move");
            return;
        }
        if (m.isFinished() || m.nextUserId != me.userId || (move.position - 1) / m.numCardsPerRound + 1 != m.round) {
            c.error(22, "ProhibitedAccess", "not your turn");
            return;
        }
        boolean first = me.userId == m.user1Id;
        if ((first ? move.user1Correct : move.user2Correct) != null) {
            c.error(22, "ProhibitedAccess", "move already answered");
            return;
        }
        JsonElement answer = body.get(first ? "user1Correct" : "user2Correct");
        boolean correct = answer != null && !answer.isJsonNull() && answer.getAsBoolean();
        if (first) move.user1Correct = correct;
        else move.user2Correct = correct;
        if (!first && m.status.equals("INITIALIZED")) m.status = "RUNNING";
        m.lastEdit = System.currentTimeMillis();
        Long other = first ? m.user2Id : Long.valueOf(m.user1Id);
        if (roundDone(m, me.userId)) {
            if (other != null && roundDone(m, other)) {
                if (m.round == m.numRounds) {
                    m.status = "FINISHED";
                } else {
                    m.round++; // the player who closed the round opens the next one
                }
            } else {
                m.nextUserId = other == null ? 0 : other;
            }
        }
        c.json(Boolean.TRUE);
    }

    private void courseSummary(Call c, long courseId) {
        JsonObject course = state.courses.get(courseId);
        if (course == null) {
            c.error(404, 3, "ObjectNotFound", "no course " + courseId);
            return;
        }
        JsonObject skin = state.skins.get(course.get("skinId").getAsLong());
        JsonObject skinRef = new JsonObject();
        skinRef.addProperty("skinId", skin.get("id").getAsLong());
        skinRef.addProperty("id", skin.get("id").getAsLong());
        skinRef.addProperty("name", skin.get("name").getAsString());
        skinRef.addProperty("path", "skins/" + skin.get("id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("courseId", courseId);
        o.addProperty("id", courseId);
        o.addProperty("title", course.get("title").getAsString());
        o.add("skin", skinRef);
        c.json(o);
    }

    /** Points per player from every finished match: a won match gives 3, a draw 1. */
    Map<Long, Integer> points() {
        Map<Long, Integer> points = new LinkedHashMap<>();
        for (Account a : state.accounts.values()) if (!Boolean.FALSE.equals(a.enableMatch)) points.put(a.userId, 0);
        for (Match m : state.matches.values()) {
            if (!m.status.equals("FINISHED") || m.user2Id == null) continue;
            int one = 0;
            int two = 0;
            for (long id : m.moveIds) {
                Move move = state.moves.get(id);
                one += Boolean.TRUE.equals(move.user1Correct) ? 1 : 0;
                two += Boolean.TRUE.equals(move.user2Correct) ? 1 : 0;
            }
            points.merge(m.user1Id, one > two ? POINTS_WIN : one == two ? POINTS_DRAW : 0, Integer::sum);
            points.merge(m.user2Id, two > one ? POINTS_WIN : one == two ? POINTS_DRAW : 0, Integer::sum);
        }
        return points;
    }

    /** The top entries, then the caller's neighbourhood, together at most "limit" entries. */
    private void rankings(Call c, Account me) {
        int top = (int) c.qLong("top", 3);
        int limit = (int) c.qLong("limit", 10);
        if (limit < top) {
            c.error(18, "MissingArgument", "limit must not be below top");
            return;
        }
        List<Map.Entry<Long, Integer>> sorted = new ArrayList<>(points().entrySet());
        sorted.sort(Map.Entry.<Long, Integer>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()));
        List<JsonObject> entries = new ArrayList<>();
        Map<Long, Integer> index = new HashMap<>();
        int rank = 0;
        for (int i = 0; i < sorted.size(); i++) {
            if (i == 0 || !sorted.get(i).getValue().equals(sorted.get(i - 1).getValue())) rank = i + 1;
            JsonObject o = new JsonObject();
            o.addProperty("userId", sorted.get(i).getKey());
            o.addProperty("position", i + 1);
            o.addProperty("rank", rank);
            o.addProperty("points", sorted.get(i).getValue());
            entries.add(o);
            index.put(sorted.get(i).getKey(), i);
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < Math.min(top, entries.size()); i++) result.add(entries.get(i));
        int mine = index.getOrDefault(me.userId, -1);
        int room = limit - result.size();
        if (mine >= 0 && room > 0) {
            int from = Math.max(top, mine - (room - 1) / 2);
            int to = Math.min(entries.size(), from + room);
            from = Math.max(top, to - room);
            for (int i = from; i < to; i++) result.add(entries.get(i));
        }
        c.json(result);
    }

    private void opponents(Call c, Account me) {
        long courseId = c.qLong("courseId", -1);
        List<Account> list = new ArrayList<>();
        if ("previous".equals(c.q("filter"))) {
            List<Match> played = new ArrayList<>(state.matches.values());
            played.sort(Comparator.comparingLong((Match m) -> m.lastEdit).reversed());
            for (Match m : played) {
                if (!isPlayer(me, m) || m.user2Id == null || courseId >= 0 && m.courseId != courseId) continue;
                Account other = state.accounts.get(m.user1Id == me.userId ? m.user2Id : m.user1Id);
                if (!list.contains(other)) list.add(other);
            }
        } else {
            list.addAll(courseId >= 0 ? opponentsFor(me, courseId) : new ArrayList<>());
        }
        if ("id".equals(c.q("projection"))) {
            JsonArray ids = new JsonArray();
            list.forEach(a -> ids.add(a.userId));
            JsonObject o = new JsonObject();
            o.add("ids", ids);
            c.json(o);
            return;
        }
        JsonArray profiles = new JsonArray();
        SessionRoutes profilesOf = new SessionRoutes(state);
        list.forEach(a -> profiles.add(profilesOf.publicProfile(a)));
        c.json(profiles);
    }
}
