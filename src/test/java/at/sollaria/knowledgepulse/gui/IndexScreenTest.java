/*
 * Opens IndexScreen the way a user does, from the learning screen's index button, after logging in
 * and activating the first course against a stub server. It then reads the list the screen builds.
 * That list is one LinearLayout whose children are lesson headers and IndexEntry rows. shownRows
 * turns the visible children into strings, so filtering is judged by what stays visible. setUp has
 * to keep its order (login, active course, learning screen, click, started intent), because the
 * index is launched with the intent the learning screen sends.
 */
package at.sollaria.knowledgepulse.gui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.gui.helpers.IndexEntry;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The index from the learning screen: the course's cards by lesson (not the card on screen, nor the unfinished test lesson), the filter, a card opened. */
@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    private StubServer server;
    private Application app;
    /**
     * Built from the intent the learning screen starts rather than a hand-made one, so it gets
     * whatever extras that screen adds.
     */
    private IndexScreen screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        KoinJavaComponent.get(CourseUseCase.class).changeActiveCourse(
                KoinJavaComponent.get(CoursesRepository.class).getSubscribedCourses(true).blockingGet().get(0), true).blockingGet();
        // from the learning screen's bottom bar, which shows the lesson's first card (Capital of Austria)
        Activity learning = Robolectric.buildActivity(NeoLearningScreen.class, new Intent(app, NeoLearningScreen.class)).setup().visible().get();
        // Lets the learning screen load its card before the index button is clicked.
        Host.idle(2);
        learning.findViewById(R.id.btn_index).performClick();
        screen = Robolectric.buildActivity(IndexScreen.class, Host.nextActivity(app, 5)).setup().visible().get();
        // Idles again so the index has filled its list before any test reads it.
        Host.idle(2);
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void cardsByLessonOpenInIndexMode() throws Exception {
        List<String> rows = shownRows();
        // Row 0 is the first lesson's header and row 7 the next header, so rows 1 to 6 are the
        // first lesson's cards.
        assertEquals("# Capitals", rows.get(0));
        assertEquals("Danube capitals", rows.get(1)); // the card on screen is left out
        assertEquals("# Rivers", rows.get(7));
        assertEquals(12, rows.size());

        // entries() skips headers, so index 0 is the first card row, Danube capitals, which
        // carries id 102.
        entries().get(0).performClick();
        Intent card = Host.nextActivity(app, 10);
        assertEquals(NeoLearningScreen.class.getName(), card.getComponent().getClassName());
        // A row in the index opens its card in index mode, unlike the browse mode a card link
        // uses.
        assertEquals(IntentLearningExtras.EXTRA_LEARN_MODE_VALUE_INDEX, card.getStringExtra(IntentLearningExtras.EXTRA_LEARN_MODE));
        assertEquals(Long.valueOf(102), ((Card) card.getSerializableExtra(IntentLearningExtras.EXTRA_CARD)).getId());
    }

    @Test
    public void filterKeepsTheMatchingCards() throws Exception {
        EditText filter = screen.findViewById(R.id.filterText);
        View clear = screen.findViewById(R.id.clearFilterButton);

        // Upper case still matches Danube capitals. The Rivers header stays visible even though
        // none of its cards does.
        filter.setText("DANUBE");
        Host.idle(1);
        assertEquals(List.of("# Capitals", "Danube capitals", "# Rivers"), shownRows());
        // The clear button shows while the field holds text.
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        Host.idle(1);
        // Clearing brings back all twelve rows.
        assertEquals(12, shownRows().size());
    }

    /**
     * Collects only card rows, in list order, so index 0 is the first card under the first header.
     */
    private List<IndexEntry> entries() {
        List<IndexEntry> entries = new ArrayList<>();
        ViewGroup list = screen.findViewById(R.id.linear_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof IndexEntry) entries.add((IndexEntry) list.getChildAt(i));
        }
        return entries;
    }

    /** The rows the user sees: lesson headers as "# title", cards by their title. */
    private List<String> shownRows() {
        List<String> rows = new ArrayList<>();
        ViewGroup list = screen.findViewById(R.id.linear_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows the filter hid are still children of the list, so visibility decides what
            // counts as shown.
            if (row.getVisibility() != View.VISIBLE) continue;
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            // Any child that is not an IndexEntry is taken as a header and prefixed with "# ".
            // Both kinds need a view with id title, or the cast fails.
            rows.add(row instanceof IndexEntry ? title : "# " + title);
        }
        return rows;
    }
}
