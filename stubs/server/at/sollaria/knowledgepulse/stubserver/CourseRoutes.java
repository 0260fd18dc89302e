// Stand-in for the learning platform's server (not the real product): courses, lessons, cards,
// learning progress, tests, feedback, created cards, search and multimedia.
package at.sollaria.knowledgepulse.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import at.sollaria.knowledgepulse.stubserver.ServerState.Account;
import at.sollaria.knowledgepulse.stubserver.ServerState.TestRun;
import at.sollaria.knowledgepulse.stubserver.StubServer.Call;

/**
 * Serves the course, card, progress, test, feedback, search and multimedia routes from the shared
 * ServerState. Handlers read and change the calling account's subscriptions, stages, tests and
 * course iterations, and the rendering methods (cardJson, lessonJson, courseJson, progress) work
 * each reply out again from that state on every call, so nothing rendered is cached.
 */
final class CourseRoutes {
    /**
     * The only card types createCard accepts; MCSS and MCMS are also held to the choice-card rules
     * there.
     */
    private static final List<String> CARD_TYPES = List.of("MCSS", "MCMS", "INFO", "FILL_IN", "VOC", "ORDER");
    /**
     * LOCATIONS and META_KEYS are parallel arrays: cardJson pairs index i of one with index i of
     * the other, and createCard maps its four image fields onto LOCATIONS in the same order, so
     * reordering one means reordering the others.
     */
    private static final String[] LOCATIONS = {"QUESTION", "QUESTION_CONTEXT", "ANSWER", "ANSWER_CONTEXT"};
    private static final String[] META_KEYS = {"metaQuestionMultimediaId", "metaQuestionContextMultimediaId",
            "metaAnswerMultimediaId", "metaAnswerContextMultimediaId"};
    private final ServerState state;

    CourseRoutes(ServerState state) {
        this.state = state;
    }

    /**
     * Returns false only when the path is not one of these routes, so the caller can try other
     * routes; once a route matches, it returns true whether it answered with data, an error, 401
     * or 404.
     */
    boolean handle(Call c) throws IOException {
        String mm = c.under(StubServer.MULTIMEDIA);
        if (mm != null) {
            // File and manifest paths are answered here, before the user check, so they need no
            // account; the manifest is guarded by a video token instead. For example,
            // "video/42/manifest.mpd" splits into three segments and goes to manifest(c, 42); a
            // non-numeric id makes Long.parseLong throw NumberFormatException.
            String[] s = mm.split("/");
            if (s[0].equals("file") && s.length == 2) {
                file(c, Long.parseLong(s[1]));
                return true;
            }
            if (s[0].equals("video") && s.length == 3 && s[2].equals("manifest.mpd")) {
                manifest(c, Long.parseLong(s[1]));
                return true;
            }
        }
        String p = c.under(StubServer.CLIENT);
        String[] s = p == null ? new String[0] : p.split("/");
        // && binds tighter than ||, so each clause stands alone: courses/x is claimed only when x
        // is not all digits (courses/17 is left to other handlers), and users/... only for
        // users/{id}/categories or users/{id}/introcourseid. Any other multimedia path is claimed
        // too. When p is null, the p != null test short-circuits before the empty s is indexed.
        boolean mine = mm != null || (p != null && (s[0].equals("courses") && s.length == 2 && !s[1].matches("\\d+")
                || s[0].equals("cards") || s[0].equals("progress") || s[0].equals("test") || s[0].equals("feedback")
                || s[0].equals("search") || s[0].equals("users") && s.length == 3 && (s[2].equals("categories") || s[2].equals("introcourseid"))));
        if (!mine) return false;
        // Every route past this point needs a user; with none, the call gets 401 and still counts
        // as handled.
        Account me = c.user(state);
        if (me == null) {
            c.unauthorized();
            return true;
        }
        // Builds the switch key. Multimedia paths get a "multimedia:" prefix and any numeric
        // segment between slashes becomes {id}, so "video/42/token" gives
        // "multimedia:video/{id}/token". Users routes drop the user id, so "users/5/categories"
        // gives "users/categories". Other client paths are used unchanged, such as "cards/learn".
        String route = mm != null ? "multimedia:" + mm.replaceAll("/\\d+/", "/{id}/") : s[0].equals("users") ? "users/" + s[2] : p;
        switch (route) {
            case "courses/subscribed":
                subscribed(c, me);
                break;
            case "courses/available":
                available(c, me);
                break;
            case "courses/new":
                newCourses(c, me);
                break;
            case "courses/subscribe":
                subscribe(c, me);
                break;
            case "courses/repeat":
                repeat(c, me);
                break;
            case "users/categories":
                JsonArray categories = new JsonArray();
                state.categories.values().forEach(categories::add);
                c.json(categories);
                break;
            case "users/introcourseid":
                introCourse(c);
                break;
            case "cards/list":
                cardList(c, me);
                break;
            case "cards/get":
                cardById(c, me);
                break;
            case "cards/learn":
                learn(c, me);
                break;
            case "cards/create":
                createCard(c, me);
                break;
            case "progress/get":
                progressOf(c, me);
                break;
            case "test/start":
            case "test/finish":
                // Here route equals p, so s[1] is "start" or "finish".
                test(c, me, s[1]);
                break;
            case "feedback/create":
                feedback(c, me);
                break;
            case "search/course":
            case "search/subscribed":
                search(c, me);
                break;
            case "multimedia:multimedia":
                upload(c);
                break;
            case "multimedia:multimedias":
                servletUrls(c);
                break;
            case "multimedia:video/{id}/token":
                // The {id} rewrite above guarantees that the second segment of mm is the numeric
                // video id.
                videoToken(c, Long.parseLong(mm.split("/")[1]));
                break;
            default:
                // A claimed path with no case, such as cards/other or a multimedia path with the
                // wrong number of segments, gets 404 here rather than false, so no other handler
                // sees it.
                c.status(404, "text/plain", "no such resource: " + c.path);
        }
        return true;
    }

    // ---- rendering ---------------------------------------------------------------------------

    JsonObject multimediaJson(long id, long contentId, String contentType, String location) {
        // The id must be present in state.multimedia; otherwise seed is null and the next line
        // throws NullPointerException.
        JsonObject seed = state.multimedia.get(id);
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("mediaType", seed.get("mediaType").getAsString());
        m.addProperty("basename", seed.get("basename").getAsString());
        m.addProperty("extension", seed.get("extension").getAsString());
        m.addProperty("link", state.baseUrl + StubServer.MULTIMEDIA + "file/" + id);
        // Only WOWZA items get a contentUri, at the video route that videoToken and manifest
        // serve; link always points at the file route.
        if (seed.get("extension").getAsString().equals("WOWZA")) {
            m.addProperty("contentUri", state.baseUrl + StubServer.MULTIMEDIA + "video/" + id);
        }
        m.addProperty("organizationId", state.serverInfo.get("organizationId").getAsLong());
        JsonObject link = new JsonObject();
        link.addProperty("multimediaId", id);
        link.addProperty("contentId", contentId);
        link.addProperty("learningContentType", contentType);
        link.addProperty("multimediaLocation", location);
        // linkedBy holds exactly one link: the content this rendering was made for.
        JsonArray links = new JsonArray();
        links.add(link);
        m.add("linkedBy", links);
        return m;
    }

    /**
     * Gives one entry per media location the card has, in LOCATIONS order; a card without a media
     * object gives an empty array.
     */
    JsonArray cardMultimedia(JsonObject card) {
        JsonArray list = new JsonArray();
        JsonObject media = card.has("media") ? card.getAsJsonObject("media") : new JsonObject();
        for (String location : LOCATIONS) {
            if (media.has(location)) {
                list.add(multimediaJson(media.get(location).getAsLong(), card.get("id").getAsLong(), "CARD", location));
            }
        }
        return list;
    }

    /**
     * -1 means the user has never answered the card, since learn only stores 0 and above; repeat
     * removes stages, which brings cards back to -1.
     */
    int stage(Account me, long cardId) {
        return me.stages.getOrDefault(cardId, -1);
    }

    /**
     * Renders a card for one user. Editable and learningStatus depend on that user, and the card's
     * lesson must exist, because isLeitner reads its strategy.
     */
    JsonObject cardJson(JsonObject card, Account me) {
        long id = card.get("id").getAsLong();
        JsonObject lesson = state.lessons.get(card.get("lessonId").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", card.get("title").getAsString());
        o.addProperty("priority", card.has("priority") ? card.get("priority").getAsInt() : 0);
        o.addProperty("type", card.get("type").getAsString());
        o.addProperty("lessonId", card.get("lessonId").getAsLong());
        o.addProperty("courseId", card.get("courseId").getAsLong());
        o.addProperty("question", card.get("question").getAsString());
        o.addProperty("questionContext", ServerState.str(card, "questionContext"));
        o.addProperty("answerContext", ServerState.str(card, "answerContext"));
        o.addProperty("lastEdit", card.has("lastEdit") ? card.get("lastEdit").getAsLong() : 0L);
        o.addProperty("releaseStatus", card.has("releaseStatus") ? card.get("releaseStatus").getAsString() : "PUBLISHED");
        o.addProperty("editable", card.has("creatorId") && card.get("creatorId").getAsLong() == me.userId);
        int stage = stage(me, id);
        // Leitner lessons report the stage itself, with unseen (-1) shown as 0; other lessons
        // collapse it to 0 or 1. For example, a 3timesrecall lesson at stage 2 reports 2.
        o.addProperty("learningStatus", isLeitner(lesson) ? Math.max(stage, 0) : stage >= 1 ? 1 : 0);
        o.addProperty("lastLearned", 0L);
        JsonArray answers = new JsonArray();
        JsonArray seeded = card.getAsJsonArray("answers");
        for (int i = 0; i < seeded.size(); i++) {
            JsonObject a = seeded.get(i).getAsJsonObject();
            JsonObject answer = new JsonObject();
            // Answer ids are worked out, not stored: card 7's answers render as 71, 72, 73, so the
            // same card gives the same ids on every call.
            answer.addProperty("id", id * 10 + i + 1);
            answer.addProperty("text", a.get("text").getAsString());
            answer.addProperty("isTrue", a.has("correct") && a.get("correct").getAsBoolean());
            answer.addProperty("index", i);
            answers.add(answer);
        }
        o.add("answers", answers);
        JsonObject media = card.has("media") ? card.getAsJsonObject("media") : new JsonObject();
        for (int i = 0; i < LOCATIONS.length; i++) {
            if (media.has(LOCATIONS[i])) o.addProperty(META_KEYS[i], media.get(LOCATIONS[i]).getAsLong());
        }
        o.add("multimedia", cardMultimedia(card));
        // The same list is sent under both keys; each call to cardMultimedia builds fresh objects,
        // so the two arrays share no elements.
        o.add("multimedias", cardMultimedia(card));
        return o;
    }

    /**
     * Only strategies recalling a card more than once count: 2, 3 and 5 times recall. Slideshow
     * and rapid learning (1), test and unknown strategies (-1) do not.
     */
    static boolean isLeitner(JsonObject lesson) {
        return recalls(lesson) > 1;
    }

    static int recalls(JsonObject lesson) {
        // Matched without regard to case through Locale.ROOT, so "5TimesRecall" and "5timesrecall"
        // both give 5; "test" falls to the default of -1.
        switch (lesson.get("strategy").getAsString().toLowerCase(Locale.ROOT)) {
            case "5timesrecall": return 5;
            case "3timesrecall": return 3;
            case "2timesrecall": return 2;
            case "slideshowstrategy":
            case "rapidlearningstrategy": return 1;
            default: return -1;
        }
    }

    static boolean isTest(JsonObject lesson) {
        return lesson.get("strategy").getAsString().equalsIgnoreCase("test");
    }

    /**
     * Scans every card on each call, in the iteration order of state.cards' values, so cards
     * created through createCard are included at once.
     */
    List<JsonObject> cardsOf(long lessonId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject card : state.cards.values()) {
            if (card.get("lessonId").getAsLong() == lessonId) list.add(card);
        }
        return list;
    }

    /** The user's progress in a lesson, counted from the stage of each of its cards. */
    JsonObject progress(Account me, JsonObject lesson) {
        long lessonId = lesson.get("id").getAsLong();
        List<JsonObject> cards = cardsOf(lessonId);
        int recalls = recalls(lesson);
        // Bucketing: stage below 0 goes to notShown; stage at or above max(recalls, 1) is
        // finished; otherwise the card goes to bucket stage + 1, capped at index 5. For example,
        // in a 3timesrecall lesson stage 0 counts as not learned, 2 as learned twice and 3 as
        // finished; in lessons whose recalls is 1 or -1, stage 1 already finishes.
        int[] counts = new int[7]; // notShown, notLearned, 1..4 times, finished
        for (JsonObject card : cards) {
            int stage = stage(me, card.get("id").getAsLong());
            if (stage < 0) counts[0]++;
            else if (stage >= Math.max(recalls, 1)) counts[6]++;
            else counts[Math.min(stage, 4) + 1]++;
        }
        int total = cards.size();
        JsonObject o = new JsonObject();
        o.addProperty("userId", me.userId);
        o.addProperty("courseId", lesson.get("courseId").getAsLong());
        o.addProperty("lessonId", lessonId);
        o.addProperty("strategy", lesson.get("strategy").getAsString());
        o.addProperty("numberOfCardsNotShownYet", counts[0]);
        o.addProperty("numberOfCardsNotLearnedYet", counts[1]);
        o.addProperty("numberOfCardsLearned1Time", counts[2]);
        o.addProperty("numberOfCardsLearned2Times", counts[3]);
        o.addProperty("numberOfCardsLearned3Times", counts[4]);
        o.addProperty("numberOfCardsLearned4Times", counts[5]);
        o.addProperty("numberOfFinishedCards", counts[6]);
        o.addProperty("numberOfTotalCards", total);
        double completion;
        TestRun run = me.tests.get(lessonId);
        if (isTest(lesson)) {
            // A test counts as finished once it has any result other than USER_ABORT, whether
            // passed or failed.
            boolean finished = run != null && run.result != null && !run.result.equals("USER_ABORT");
            completion = finished ? 1.0 : 0.0;
            o.addProperty("iteration", run == null ? 0 : run.iteration);
            // testCompletion is correct answers over all cards in the lesson, not over answered
            // ones: 3 correct of 4 cards gives 0.75.
            o.addProperty("testCompletion", run == null || total == 0 ? 0.0 : round((double) run.correct / total));
            // With no run, addProperty stores a JSON null here rather than leaving the key out.
            o.addProperty("currentTestResult", run == null ? null : run.result);
            boolean passed = run != null && run.result != null && run.result.contains("PASS");
            // A repeat is offered only for a finished run whose result does not contain PASS and
            // whose iteration is at most numberOfRepeats, which the lesson must have.
            o.addProperty("isOfferTestRepeat", finished && !passed && run.iteration <= lesson.get("numberOfRepeats").getAsInt());
        } else {
            // Each card adds its stage, capped at recalls, and finished cards add the full recall
            // count. Example: recalls 3 with one card each at stage 1, stage 2, finished and
            // unseen gives 1 + 2 + 3 = 6 over 4 × 3 = 12, so completion is 0.5. With recalls 1 or
            // -1, cards at stage 1 or above all count as finished, so completion is simply
            // finished cards over total.
            int items = counts[2] + counts[3] * Math.min(recalls, 2) + counts[4] * Math.min(recalls, 3)
                    + counts[5] * Math.min(recalls, 4) + counts[6] * Math.min(Math.max(recalls, 1), 5);
            completion = total == 0 ? 0.0 : (double) items / (total * Math.max(recalls, 1));
            o.addProperty("iteration", 0);
            o.addProperty("testCompletion", 0.0);
            o.addProperty("isOfferTestRepeat", false);
        }
        // Clipped to 1 before rounding; an empty lesson reports 0.
        o.addProperty("completion", round(Math.min(completion, 1.0)));
        JsonObject course = state.courses.get(lesson.get("courseId").getAsLong());
        // The lesson's course must exist in state.courses, or this line throws
        // NullPointerException.
        o.addProperty("isOfferRepeat", completion >= 1.0 && course.get("repeatable").getAsBoolean());
        o.addProperty("courseIteration", me.courseIterations.getOrDefault(lesson.get("courseId").getAsLong(), 0));
        return o;
    }

    /** Four decimals: the app's number adapter reads longer fractions as BigDecimal, which no double field takes. */
    static double round(double value) {
        // Example: 2/3 gives Math.round(6666.67) = 6667, then 0.6667.
        return Math.round(value * 10000) / 10000.0;
    }

    JsonObject lessonJson(JsonObject lesson, Account me) {
        JsonObject o = new JsonObject();
        long id = lesson.get("id").getAsLong();
        // A key the seeded lesson lacks is copied as a JSON null, since add stores JsonNull for a
        // null value; priority is still required, because xmlOrder reads it with getAsInt.
        for (String key : new String[]{"id", "courseId", "title", "description", "introduction", "strategy",
                "timeLimit", "threshold", "numberOfRepeats", "priority"}) {
            o.add(key, lesson.get(key));
        }
        o.addProperty("organizationId", state.serverInfo.get("organizationId").getAsLong());
        o.addProperty("lastEdit", lesson.has("lastEdit") ? lesson.get("lastEdit").getAsLong() : 0L);
        // Counted live, so cards created through createCard raise it at once.
        o.addProperty("numberOfCards", cardsOf(id).size());
        o.addProperty("numberOfRecalls", recalls(lesson));
        o.addProperty("xmlOrder", lesson.get("priority").getAsInt());
        o.addProperty("sortOrder", lesson.get("priority").getAsInt());
        // Progress is embedded per lesson, so rendering a course works out progress for every
        // lesson in it.
        o.add("progress", progress(me, lesson));
        JsonArray media = new JsonArray();
        if (lesson.has("multimediaId")) {
            JsonObject m = multimediaJson(lesson.get("multimediaId").getAsLong(), id, "LESSON", "LESSON_INTRODUCTION");
            media.add(m);
            o.addProperty("metaMultimediaId", lesson.get("multimediaId").getAsLong());
            o.add("metaMultimedia", m);
        }
        o.add("multimedia", media);
        // Always empty here; a lesson's cards are fetched separately through cards/list.
        o.add("cards", new JsonArray());
        return o;
    }

    JsonObject courseJson(JsonObject course, Account me) {
        long id = course.get("id").getAsLong();
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "title", "description", "introduction", "language", "categoryId",
                "price", "repeatable", "fixedLessonOrder", "learnable", "matchable", "intro"}) {
            // As in lessonJson, a missing key comes out as a JSON null.
            o.add(key, course.get(key));
        }
        o.addProperty("uid", "course-" + id);
        o.addProperty("organizationId", state.serverInfo.get("organizationId").getAsLong());
        for (String flag : new String[]{"searchEnabled", "indexEnabled", "feedbackEnabled", "createCardEnabled", "skipCardEnabled"}) {
            // Each feature flag defaults to true when the seeded course does not set it.
            o.addProperty(flag, !course.has(flag) || course.get(flag).getAsBoolean());
        }
        JsonArray lessons = new JsonArray();
        int cardCount = 0;
        boolean completed = true;
        for (JsonElement e : course.getAsJsonArray("lessons")) {
            JsonObject lesson = lessonJson(e.getAsJsonObject(), me);
            cardCount += lesson.get("numberOfCards").getAsInt();
            // The course is completed only when every lesson reaches completion 1.0; a course with
            // no lessons counts as completed, since the flag starts true.
            completed &= lesson.getAsJsonObject("progress").get("completion").getAsDouble() >= 1.0;
            lessons.add(lesson);
        }
        o.add("lessons", lessons);
        o.addProperty("lessonCount", lessons.size());
        o.addProperty("cardCount", cardCount);
        o.addProperty("completed", completed);
        // True while the user is on a second or later pass that is not yet complete again; repeat
        // raises the count only for a completed course.
        o.addProperty("currentlyRepeated", me.courseIterations.getOrDefault(id, 0) > 0 && !completed);
        int subscribers = 0;
        // Counted afresh over all accounts on every render.
        for (Account a : state.accounts.values()) subscribers += a.subscriptions.containsKey(id) ? 1 : 0;
        o.addProperty("subscribedUsers", subscribers);
        Long since = me.subscriptions.get(id);
        if (since != null) o.addProperty("subscriptionDate", since / 1000); // seconds, as the app's date adapter reads
        o.addProperty("lastEdit", course.has("lastEdit") ? course.get("lastEdit").getAsLong() : 0L);
        // skinId must name a skin in state.skins, or the next line throws NullPointerException.
        JsonObject skin = state.skins.get(course.get("skinId").getAsLong());
        JsonObject skinRef = new JsonObject();
        skinRef.addProperty("id", skin.get("id").getAsLong());
        skinRef.addProperty("skinId", skin.get("id").getAsLong());
        skinRef.addProperty("name", skin.get("name").getAsString());
        skinRef.addProperty("path", "skins/" + skin.get("id").getAsLong());
        o.add("skin", skinRef);
        JsonArray media = new JsonArray();
        if (course.has("multimediaId")) {
            JsonObject m = multimediaJson(course.get("multimediaId").getAsLong(), id, "COURSE", "COURSE_INTRODUCTION");
            media.add(m);
            o.addProperty("metaIntroductionMultimediaId", course.get("multimediaId").getAsLong());
            o.add("introductionMultimedia", m);
        }
        // the course's list holds all its media: the lessons' introductions too (the app keeps them from here)
        for (JsonElement lesson : lessons) media.addAll(lesson.getAsJsonObject().getAsJsonArray("multimedia"));
        o.add("multimedia", media);
        return o;
    }

    // ---- courses -----------------------------------------------------------------------------

    private void courseList(Call c, Account me, boolean subscribed) {
        // subscribed = true lists the courses the user has subscribed to, and false lists the rest
        // (the available ones). JSON replies wrap the list as {"course": [...]}; other replies go
        // through Xml.courses.
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : state.courses.values()) {
            if (me.subscriptions.containsKey(course.get("id").getAsLong()) == subscribed) list.add(courseJson(course, me));
        }
        if (c.wantsJson()) {
            JsonArray array = new JsonArray();
            list.forEach(array::add);
            JsonObject o = new JsonObject();
            o.add("course", array);
            c.json(o);
        } else {
            c.xml(Xml.courses(list));
        }
    }

    private void subscribed(Call c, Account me) {
        // Without an id this returns the whole subscribed list; with one it returns a single
        // course as JSON, error 3 if it doesn't exist and error 7 if it isn't subscribed.
        if (c.q("id") == null) {
            courseList(c, me, true);
            return;
        }
        long id = c.qLong("id", -1);
        if (!state.courses.containsKey(id)) c.error(3, "ObjectNotFound", "no course " + id);
        else if (!me.subscriptions.containsKey(id)) c.error(7, "CourseNotSubscribed", "course " + id + " not subscribed");
        else c.json(courseJson(state.courses.get(id), me));
    }

    private void available(Call c, Account me) {
        long group = c.qLong("groupId", -1);
        // Only group 0 or the server's defaultGroupId passes; a missing groupId falls back to -1
        // and so gets error 902.
        if (group != 0 && group != state.serverInfo.get("defaultGroupId").getAsLong()) {
            c.error(902, "GettingGroupFailed", "unknown group " + group);
            return;
        }
        courseList(c, me, false);
    }

    private void newCourses(Call c, Account me) {
        // Lists subscriptions made strictly after the given millisecond timestamp, always as XML;
        // with no timestamp (0), every subscribed course is listed.
        long since = c.qLong("timestamp", 0);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : me.subscriptions.entrySet()) {
            if (e.getValue() > since) list.add(courseJson(state.courses.get(e.getKey()), me));
        }
        c.xml(Xml.courses(list));
    }

    private void subscribe(Call c, Account me) {
        JsonObject course = state.courses.get(c.qLong("courseId", -1));
        if (course == null) {
            c.error(3, "ObjectNotFound", "no course " + c.q("courseId"));
        } else if (course.get("price").getAsDouble() > 0) {
            c.error(22, "ProhibitedAccess", "course must be bought");
        } else {
            // putIfAbsent keeps the first subscription time, so subscribing again neither fails
            // nor moves the course back into courses/new.
            me.subscriptions.putIfAbsent(course.get("id").getAsLong(), System.currentTimeMillis());
            c.ok();
        }
    }

    private void repeat(Call c, Account me) {
        long id = c.qLong("courseId", -1);
        JsonObject course = state.courses.get(id);
        if (course == null || !me.subscriptions.containsKey(id)) {
            c.error(7, "CourseNotSubscribed", "course not subscribed");
        } else if (!course.get("repeatable").getAsBoolean()) {
            c.error(26, "CourseRepeatNotAllowed", "course cannot be repeated");
        } else if (!courseJson(course, me).get("completed").getAsBoolean()) {
            c.error(27, "CourseRepeatNotFinished", "course not finished yet");
        } else {
            // Clears the user's stages for every card of the course, created ones included, and
            // the test runs of its lessons, so progress and tests start from nothing; the
            // iteration count rises, which makes currentlyRepeated true until the course is
            // completed again.
            for (JsonObject card : state.cards.values()) {
                if (card.get("courseId").getAsLong() == id) me.stages.remove(card.get("id").getAsLong());
            }
            for (JsonElement e : course.getAsJsonArray("lessons")) me.tests.remove(ServerState.id(e, "id"));
            me.courseIterations.merge(id, 1, Integer::sum);
            c.ok();
        }
    }

    private void introCourse(Call c) {
        // The first course flagged intro in state.courses' iteration order wins; with none, the
        // reply is 204 with no body.
        for (JsonObject course : state.courses.values()) {
            if (course.get("intro").getAsBoolean()) {
                JsonObject o = new JsonObject();
                o.addProperty("introCourseId", course.get("id").getAsLong());
                c.json(o);
                return;
            }
        }
        c.noContent();
    }

    // ---- cards and learning ------------------------------------------------------------------

    /** The lesson of a subscribed course, or null after answering with the error. */
    private JsonObject subscribedLesson(Call c, Account me, long lessonId) {
        // Unknown lesson gives error 8, a lesson of an unsubscribed course gives error 10; callers
        // must stop on null because the error has already been sent.
        JsonObject lesson = state.lessons.get(lessonId);
        if (lesson == null) {
            c.error(8, "InvalidLesson", "no lesson " + lessonId);
            return null;
        }
        if (!me.subscriptions.containsKey(lesson.get("courseId").getAsLong())) {
            c.error(10, "LessonNotSubscribed", "lesson " + lessonId + " not subscribed");
            return null;
        }
        return lesson;
    }

    private void cardList(Call c, Account me) {
        JsonObject lesson = subscribedLesson(c, me, c.qLong("lessonId", -1));
        if (lesson == null) return;
        JsonArray cards = new JsonArray();
        for (JsonObject card : cardsOf(lesson.get("id").getAsLong())) cards.add(cardJson(card, me));
        JsonObject o = new JsonObject();
        o.add("cardWithStatus", cards);
        c.json(o);
    }

    private void cardById(Call c, Account me) {
        JsonObject card = state.cards.get(c.qLong("cardId", -1));
        if (card == null) {
            c.error(3, "ObjectNotFound", "no card " + c.q("cardId"));
        } else if (!me.subscriptions.containsKey(card.get("courseId").getAsLong())) {
            c.error(7, "CourseNotSubscribed", "card of a course not subscribed");
        } else if (c.wantsJson()) {
            c.json(cardJson(card, me));
        } else {
            c.xml(Xml.card(cardJson(card, me), "card"));
        }
    }

    /** One answered card: moves its stage up (learned) or back (failed) and reports the new status. */
    private void learn(Call c, Account me) {
        // The response is read first but checked only after lesson and card, so a bad lesson or
        // card is reported before a missing response.
        String response = c.q("response");
        JsonObject lesson = subscribedLesson(c, me, c.qLong("lessonId", -1));
        if (lesson == null) return;
        JsonObject card = state.cards.get(c.qLong("cardId", -1));
        // The card must belong to the lesson named in the call; a card of another lesson gets the
        // same not-found error as a missing one.
        if (card == null || card.get("lessonId").getAsLong() != lesson.get("id").getAsLong()) {
            c.error(3, "ObjectNotFound", "no card " + c.q("cardId") + " in this lesson");
            return;
        }
        if (response == null || response.isEmpty()) {
            c.error(11, "CardResponseTypeNotSet", "response missing");
            return;
        }
        if (!response.equals("LEARNED") && !response.equals("FAILED")) {
            c.error(12, "CardResponseTypeUnknown", "unknown response " + response);
            return;
        }
        long cardId = card.get("id").getAsLong();
        boolean learned = response.equals("LEARNED");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("cardId", cardId);
        if (isTest(lesson)) {
            TestRun run = me.tests.get(lesson.get("id").getAsLong());
            // Answers sent later (offline) arrive after the test's finish; they count for the latest run.
            if (run == null || run.iteration == 0) {
                c.error(9, "LessonAlreadyFinished", "no test started in this lesson");
                return;
            }
            // Counts build up across learn calls and are reset only by the next test/start.
            run.answered++;
            run.correct += learned ? 1 : 0;
            feedback.addProperty("cardType", "TEST");
            feedback.addProperty("learningStatus", learned ? 1 : 0);
        } else if (isLeitner(lesson)) {
            // LEARNED raises the stage by one, with unseen counting as 0, and caps it at recalls;
            // FAILED drops it to 0. In a 3timesrecall lesson: -1 becomes 1, 1 becomes 2, 3 stays
            // 3, and any failure gives 0.
            int stage = learned ? Math.min(Math.max(stage(me, cardId), 0) + 1, recalls(lesson)) : 0;
            me.stages.put(cardId, stage);
            feedback.addProperty("cardType", "LEITNER_" + lesson.get("strategy").getAsString().toUpperCase(Locale.ROOT));
            feedback.addProperty("learningStatus", stage);
        } else {
            // Straight-forward lessons: learned sets 1; failed keeps an earlier 1 and otherwise
            // marks the card seen with 0, so a failure never undoes a learned card.
            if (learned) me.stages.put(cardId, 1);
            else me.stages.putIfAbsent(cardId, 0);
            feedback.addProperty("cardType", "STRAIGHT_FORWARD");
            feedback.addProperty("learningStatus", learned ? 1 : 0);
        }
        feedback.addProperty("skipStatus", "NOT_SKIPPED");
        c.json(feedback);
    }

    private void progressOf(Call c, Account me) {
        JsonObject lesson = subscribedLesson(c, me, c.qLong("lessonId", -1));
        if (lesson != null) c.json(progress(me, lesson));
    }

    private void test(Call c, Account me, String step) {
        JsonObject lesson = subscribedLesson(c, me, c.qLong("lessonId", -1));
        if (lesson == null) return;
        if (!isTest(lesson)) {
            c.error(8, "InvalidLesson", "lesson is not a test");
            return;
        }
        // computeIfAbsent creates the run on first use, so the run for a lesson persists across
        // starts and finishes until repeat removes it.
        TestRun run = me.tests.computeIfAbsent(lesson.get("id").getAsLong(), k -> new TestRun());
        if (step.equals("start")) {
            // A passed test cannot be started again; a failed or aborted one can, which raises
            // iteration and clears the counts and result.
            if (run.result != null && run.result.contains("PASS")) {
                c.error(9, "LessonAlreadyFinished", "test already passed");
                return;
            }
            run.iteration++;
            run.running = true;
            // starttime and endtime fall back to the current time when the call gives none.
            run.started = c.qLong("starttime", System.currentTimeMillis());
            run.answered = 0;
            run.correct = 0;
            run.result = null;
        } else {
            String result = c.q("result");
            if (result == null || result.isEmpty()) {
                c.error(18, "MissingArgument", "result missing");
                return;
            }
            run.running = false;
            run.finished = c.qLong("endtime", System.currentTimeMillis());
            // The result is stored as given; progress later treats any result containing PASS as
            // passed and USER_ABORT as not finished.
            run.result = result;
        }
        c.noContent();
    }

    private void feedback(Call c, Account me) {
        JsonObject card = state.cards.get(c.qLong("cardId", -1));
        if (card == null) {
            c.error(3, "ObjectNotFound", "no card " + c.q("cardId"));
            return;
        }
        long category = c.qLong("category", -1);
        // Categories 0 to 4 inclusive are accepted; a missing category falls back to -1 and is
        // refused.
        if (category < 0 || category > 4) {
            c.error(18, "MissingArgument", "category must be 0-4");
            return;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", me.userId);
        entry.addProperty("cardId", card.get("id").getAsLong());
        entry.addProperty("category", category);
        entry.addProperty("comment", c.q("comment") == null ? "" : c.q("comment"));
        entry.addProperty("timestamp", c.qLong("timestamp", System.currentTimeMillis()));
        // Each call appends an entry; repeated feedback on the same card is kept, not merged.
        state.feedback.add(entry);
        c.ok();
    }

    private void createCard(Call c, Account me) {
        JsonObject lesson = subscribedLesson(c, me, c.qLong("lessonId", -1));
        if (lesson == null) return;
        Map<String, List<String>> form = c.form();
        String type = first(form, "cardtype");
        String title = first(form, "title");
        String question = first(form, "question");
        JsonArray answers = new JsonArray();
        // Answers 1 to 5 are read and blank ones are skipped, so gaps are allowed: answerText1 and
        // answerText3 alone give two answers.
        for (int i = 1; i <= 5; i++) {
            String text = first(form, "answerText" + i);
            if (text == null || text.isEmpty()) continue;
            JsonObject answer = new JsonObject();
            answer.addProperty("text", text);
            // An answer counts as correct only when its flag is exactly "true".
            answer.addProperty("correct", "true".equals(first(form, "isAnswerCorrect" + i)));
            answers.add(answer);
        }
        boolean choice = "MCSS".equals(type) || "MCMS".equals(type);
        if (type == null || !CARD_TYPES.contains(type) || title == null || title.isEmpty() || question == null || question.isEmpty()
                || choice && (answers.size() < 2 || !answers.toString().contains("\"correct\":true"))) {
            c.error(23, "FailedValidationCard", "card needs a type, a title, a question and (for choice cards) answers with a correct one");
            return;
        }
        JsonObject media = new JsonObject();
        String[] fields = {"questionImage", "questionContextImage", "answerImage", "answerContextImage"};
        // The four image fields map by index onto LOCATIONS; each must be a number naming existing
        // multimedia, otherwise error 24 is sent and the card is not stored.
        for (int i = 0; i < fields.length; i++) {
            String value = first(form, fields[i]);
            if (value == null || value.isEmpty()) continue;
            try {
                long mid = Long.parseLong(value);
                if (!state.multimedia.containsKey(mid)) throw new NumberFormatException();
                media.addProperty(LOCATIONS[i], mid);
            } catch (NumberFormatException e) {
                c.error(24, "FailedValidationMultimedia", "unknown multimedia " + value);
                return;
            }
        }
        JsonObject card = new JsonObject();
        long id = state.nextId();
        card.addProperty("id", id);
        card.addProperty("title", title);
        card.addProperty("type", type);
        card.addProperty("question", question);
        card.addProperty("questionContext", first(form, "questionContext"));
        card.addProperty("answerContext", first(form, "answerContext"));
        // Created cards default to SHARED, while cardJson shows PUBLISHED for stored cards that
        // lack a releaseStatus.
        card.addProperty("releaseStatus", first(form, "releaseStatus") == null ? "SHARED" : first(form, "releaseStatus"));
        card.addProperty("lastEdit", System.currentTimeMillis());
        // creatorId is what later makes cardJson report editable for this user.
        card.addProperty("creatorId", me.userId);
        card.addProperty("lessonId", lesson.get("id").getAsLong());
        card.addProperty("courseId", lesson.get("courseId").getAsLong());
        card.add("answers", answers);
        card.add("media", media);
        state.cards.put(id, card);
        JsonObject o = new JsonObject();
        o.addProperty("cardId", id);
        c.json(o);
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        // Gives the first value of a field, or null when the field is missing or has no values.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Finds cards whose title or question holds the phrase, answered in the internal engine's JSON. */
    private void search(Call c, Account me) {
        // Matching ignores case, because both the phrase and the card text are lower-cased with
        // Locale.ROOT; an empty or missing phrase gives no hits.
        String phrase = c.q("q") == null ? "" : c.q("q").toLowerCase(Locale.ROOT);
        long courseId = c.qLong("courseId", -1);
        // search/course needs a subscribed courseId; otherwise, a given courseId limits the search
        // to that course, and with none every subscribed course is searched.
        if (c.path.endsWith("search/course") && !me.subscriptions.containsKey(courseId)) {
            c.error(25, "FailedValidationSearchCourse", "course " + courseId + " not subscribed");
            return;
        }
        JsonArray hits = new JsonArray();
        for (JsonObject card : state.cards.values()) {
            long cid = card.get("courseId").getAsLong();
            boolean inScope = courseId >= 0 ? cid == courseId : me.subscriptions.containsKey(cid);
            String text = (card.get("title").getAsString() + " " + card.get("question").getAsString()).toLowerCase(Locale.ROOT);
            if (inScope && !phrase.isEmpty() && text.contains(phrase)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("title", card.get("title").getAsString());
                // Removes every [[ and ]] from the question text shown in the hit.
                hit.addProperty("content", card.get("question").getAsString().replaceAll("\\[\\[|]]", ""));
                hit.addProperty("url", "knowledgePulse://card:" + card.get("id").getAsLong());
                hits.add(hit);
            }
        }
        JsonObject o = new JsonObject();
        o.add("searchResult", hits);
        c.json(o);
    }

    // ---- multimedia --------------------------------------------------------------------------

    private void upload(Call c) {
        String fileName = c.q("fileName") == null ? "" : c.q("fileName");
        String base64 = first(c.form(), "base64");
        byte[] data;
        try {
            // The MIME decoder also accepts line breaks in the data; invalid base64 is treated
            // like an empty file and rejected below.
            data = base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        int dot = fileName.lastIndexOf('.');
        // dot <= 0 refuses names without an extension and names that start with their only dot,
        // such as ".png".
        if (data.length == 0 || dot <= 0) {
            c.error(24, "FailedValidationMultimedia", "empty file or no file name extension");
            return;
        }
        // Example: "Photo.JPG" is stored with basename Photo, extension jpg and media type
        // PICTURE.
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        long id = state.nextId();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("basename", fileName.substring(0, dot));
        m.addProperty("extension", extension);
        // Any extension not listed as audio or video is stored as PICTURE.
        m.addProperty("mediaType", extension.matches("mp3|wav|ogg|m4a") ? "AUDIO" : extension.matches("mp4|webm") ? "VIDEO" : "PICTURE");
        m.addProperty("altText", c.q("altText"));
        state.multimedia.put(id, m);
        state.uploadedFiles.put(id, data);
        JsonObject o = new JsonObject();
        // The new id is sent back as a JSON string, not a number.
        o.addProperty("multimediaId", String.valueOf(id));
        c.json(o);
    }

    private void servletUrls(Call c) {
        StringBuilder xml = new StringBuilder("<multimedias>");
        // Every multimediaIds value is taken; non-numeric or unknown ids are skipped silently, so
        // the XML may list fewer items than were asked for.
        for (String id : c.query.getOrDefault("multimediaIds", List.of())) {
            if (!id.matches("\\d+") || !state.multimedia.containsKey(Long.parseLong(id))) continue;
            xml.append("<multimedia><multimediaId>").append(id).append("</multimediaId><multimediaLink>")
                    .append(Xml.esc(state.baseUrl + StubServer.MULTIMEDIA + "file/" + id)).append("</multimediaLink></multimedia>");
        }
        c.xml(xml.append("</multimedias>").toString());
    }

    private void file(Call c, long id) throws IOException {
        byte[] data = state.fileOf(id);
        // No stored data for the id gives 404 before state.multimedia is read.
        if (data == null) {
            c.status(404, "text/plain", "no multimedia " + id);
            return;
        }
        JsonObject m = state.multimedia.get(id);
        String ext = m.get("extension").getAsString().toLowerCase(Locale.ROOT);
        // The type follows the lower-cased extension: WOWZA and mp4 are both served as video/mp4,
        // and unlisted extensions as application/octet-stream.
        String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("wav") ? "audio/wav"
                : ext.equals("mp3") ? "audio/mpeg" : ext.equals("wowza") || ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
        c.send(200, type, data);
    }

    private void videoToken(Call c, long id) {
        JsonObject m = state.multimedia.get(id);
        // Only items whose mediaType is VIDEO get a token; any other id is reported as not found.
        if (m == null || !m.get("mediaType").getAsString().equals("VIDEO")) {
            c.error(3, "ObjectNotFound", "no video " + id);
            return;
        }
        // A 32-character hex token, stored against the video id; the manifest check below reads it
        // without removing it, so a token can be used more than once.
        String token = UUID.randomUUID().toString().replace("-", "");
        state.videoTokens.put(token, id);
        JsonObject o = new JsonObject();
        o.addProperty("queryString", "?kfvideotokenhash=" + token);
        c.json(o);
    }

    /** A one-period DASH manifest pointing at the video file, for a token issued for this video. */
    private void manifest(Call c, long id) {
        Long granted = state.videoTokens.get(c.q("kfvideotokenhash"));
        // The token must have been issued for this same id; a token for another video is refused
        // with 403 just as a missing one is.
        if (granted == null || granted != id) {
            c.status(403, "text/plain", "missing or wrong video token");
            return;
        }
        // The manifest has a single period and a single representation whose BaseURL is the file
        // route, so the player fetches the same bytes that file() serves.
        c.status(200, "application/dash+xml", "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                + " mediaPresentationDuration=\"PT1S\" minBufferTime=\"PT1S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">"
                + "<Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"1\" bandwidth=\"10000\" width=\"16\" height=\"16\">"
                + "<BaseURL>" + Xml.esc(state.baseUrl + StubServer.MULTIMEDIA + "file/" + id) + "</BaseURL>"
                + "</Representation></AdaptationSet></Period></MPD>");
    }
}
