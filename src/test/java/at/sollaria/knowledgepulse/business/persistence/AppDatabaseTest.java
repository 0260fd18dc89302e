/*
 * Exercises the Room database and its DAOs on an in-memory instance. That instance is opened
 * before and closed after each test, with main-thread queries allowed so DAOs can be called
 * directly. One test instead goes through AppDatabase.buildDatabase on a file and checks that it
 * returns one shared instance. The other tests write cards, profiles, matches, rank entries,
 * avatars and test messages through a DAO or NewKMatchDao and read them back. This shows which
 * fields and relations survive the round trip.
 */
package at.sollaria.knowledgepulse.business.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import at.sollaria.knowledgepulse.common.Answer;
import at.sollaria.knowledgepulse.common.Avatar;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Image;
import at.sollaria.knowledgepulse.common.Invitation;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.PrivateProfile;
import at.sollaria.knowledgepulse.common.RankEntry;
import at.sollaria.knowledgepulse.common.TestMessage;
import at.sollaria.knowledgepulse.common.TestMessageType;
import at.sollaria.knowledgepulse.common.TestProgress;
import at.sollaria.knowledgepulse.common.Turn;
import at.sollaria.knowledgepulse.common.UserProfile;
import at.sollaria.knowledgepulse.dao.impl.NewKMatchDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every screen reads its data through AppDatabase_Impl and the DAO implementations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // KnowledgePulseApplication is not in the build yet
public class AppDatabaseTest {

    private AppDatabase db;

    @Before
    public void openInMemory() {
        // A fresh in-memory database per test keeps one test's rows out of the next.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void buildDatabaseOpensOneSharedDatabaseWhoseSchemaPassesRoomsCheck() {
        Context context = RuntimeEnvironment.getApplication();
        // A file that already holds a table makes Room validate all 23 tables it creates against
        // the entities' TableInfo instead of trusting a fresh file.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("kfox-roomdb"), null)
                .execSQL("CREATE TABLE leftover (a INTEGER)");

        AppDatabase appDatabase = AppDatabase.buildDatabase(context);

        // A second call with the same context must return the very same object rather than a new
        // database.
        assertSame(appDatabase, AppDatabase.buildDatabase(context));
        // Asking for the writable database forces the file open, and an exception there, such as a
        // failed schema check, fails the test.
        assertTrue(appDatabase.getOpenHelper().getWritableDatabase().isOpen());
    }

    @Test
    public void cardSavedForACourseReadsBackWithItsAnswersAndStage() {
        Card card = new Card();
        card.setId(7L);
        card.setTitle("Capitals");
        card.setType("MCSS");
        card.setQuestion("Capital of Austria?");
        card.setLessonId(3L);
        card.setAnswers(Arrays.asList(answer("Vienna", true), answer("Graz", false)));
        card.setStage(2);

        // The course id 11 is passed beside the card rather than set on it, yet it reads back
        // through getCourseId.
        db.cardDao().saveCard(card, 11L);
        Card read = db.cardDao().findById(7L);

        assertEquals("Capitals", read.getTitle());
        assertEquals(Long.valueOf(11L), read.getCourseId());
        assertEquals(2, read.getStage());
        assertEquals(2, read.getAnswers().size());
        assertEquals("Graz", read.getAnswers().get(1).getText());
        assertTrue(read.getAnswers().get(0).isTrue());
        // The test never sets answer indexes; the second answer reads back 1, so saving numbers
        // answers by their list position.
        assertEquals(1, read.getAnswers().get(1).getIndex());
        // Finding the card by its lesson id 3 shows the lesson column was stored as well.
        assertEquals(1, db.cardDao().findAllByLessonId(3L).size());
    }

    @Test
    public void privateProfileWithPictureIsTheCurrentProfileAndFoundByUserId() {
        Image picture = new Image();
        picture.setHref("/pictures/1");
        picture.setData(new byte[] {1, 2, 3});
        PrivateProfile profile = new PrivateProfile();
        profile.setUserId(42L);
        profile.setNickname("fox");
        profile.setFirstName("Anna");
        profile.setKnowledgeMatchEnabled(false);
        profile.setProfilePicture(picture);

        db.privateProfileDao().insert(profile);

        // current() takes no key; with one profile inserted it returns that profile.
        PrivateProfile current = db.privateProfileDao().current();
        assertEquals("fox", current.getNickname());
        assertEquals("Anna", current.getFirstName());
        assertEquals(Boolean.FALSE, current.getKnowledgeMatchEnabled());
        assertArrayEquals(new byte[] {1, 2, 3}, current.getProfilePicture().getData());
        assertEquals(Long.valueOf(42L), db.privateProfileDao().findById(42L).getUserId());
        // Neither timestamp was set before the insert, so both are filled in on the way into
        // storage.
        assertTrue(current.getCreatedAt() != null && current.getModifiedAt() != null);
    }

    @Test
    public void matchIsStoredWithItsTurnsInvitationAndPlayers() {
        // NewKMatchDao spreads one Match over five DAOs: matches, turns, public profiles, rank
        // entries and invitations.
        NewKMatchDao matchStore = new NewKMatchDao(db.matchDao(), db.turnDao(), db.publicProfileDao(),
                db.rankEntryDao(), db.invitationDao());
        Match match = new Match();
        match.setMatchId(5L);
        match.setUser1(player(1L, "me"));
        match.setUser2(player(2L, "you"));
        Invitation invitation = new Invitation();
        invitation.setInvitationId(9L);
        invitation.setUid("abc");
        match.setInvitation(invitation);
        Turn turn = new Turn();
        turn.setTurnId(70L);
        turn.setCardId(7L);
        turn.setUser1Correct(true);
        match.getTurnList().add(turn);

        matchStore.saveOrUpdateMatch(match);
        Match read = matchStore.findMatch(5L);

        // getUser2Id was never set directly; it reads back 2 from the profile passed to setUser2.
        assertEquals(Long.valueOf(2L), read.getUser2Id());
        assertEquals("you", read.getUser2().getNickname());
        assertEquals("abc", read.getInvitation().getUid());
        assertEquals(1, read.getTurnList().size());
        assertEquals(Boolean.TRUE, read.getTurnList().get(0).getUser1Correct());
        // User2Correct was left unset and reads back null, not false.
        assertNull(read.getTurnList().get(0).getUser2Correct());
        // The invitation and the turn are also found by match id 5 through their own DAOs, so
        // saveOrUpdateMatch wrote them as rows linked to the match.
        assertEquals(1, db.invitationDao().findByMatch(5L).size());
        assertEquals(1, db.turnDao().findByMatch(5L).size());
    }

    @Test
    public void rankEntriesAndAvatarsAreFoundByTheServersIds() {
        NewKMatchDao matchStore = new NewKMatchDao(db.matchDao(), db.turnDao(), db.publicProfileDao(),
                db.rankEntryDao(), db.invitationDao());
        RankEntry entry = new RankEntry();
        entry.setUser(player(42L, "fox"));
        entry.setPoints(120);
        entry.setRank(3);
        Avatar avatar = new Avatar();
        avatar.setAvatarId(17L);
        avatar.setMimeType("image/png");
        avatar.setData(new byte[] {9});

        // The rank entry gets no id of its own; it is found again by its user's id, 42.
        matchStore.saveOrUpdateRankEntry(entry);
        db.avatarDao().saveAll(Collections.singletonList(avatar));

        assertEquals(120, matchStore.loadRankEntry(42L).getPoints());
        assertArrayEquals(new byte[] {9}, db.avatarDao().findById(17L).getData());
    }

    @Test
    public void testMessagesKeepTheirTypeAndResult() {
        TestMessage finish = new TestMessage();
        finish.setLessonId(3L);
        finish.setType(TestMessageType.FINISH);
        finish.setResult(TestProgress.TestResult.PASS);

        db.testMessageDao().save(finish);
        List<TestMessage> read = db.testMessageDao().findAll();

        assertEquals(1, read.size());
        // isFinishMessage is true only because the FINISH type set before saving came back from
        // storage.
        assertTrue(read.get(0).isFinishMessage());
        assertEquals(TestProgress.TestResult.PASS, read.get(0).getResult());
    }

    /**
     * Builds an answer with only text and truth flag set; its index is left for saving to assign.
     */
    private static Answer answer(String text, boolean isTrue) {
        Answer answer = new Answer();
        answer.setText(text);
        answer.setTrue(isTrue);
        return answer;
    }

    private static UserProfile player(long userId, String nickname) {
        UserProfile user = new UserProfile();
        user.setUserId(userId);
        user.setNickname(nickname);
        return user;
    }
}
