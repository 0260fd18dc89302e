/*
 * Builds the bottom bar by inflating five icon buttons into itself, then shows or hides them per
 * course and per screen. Construction switches every button out of legacy mode and hides the back
 * button. refreshViews then asks each course-dependent button to hide itself when the course
 * disables its feature. refreshFeedbackBackOnly instead forces a layout with only feedback and
 * back visible.
 */
package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.LinearLayoutCompat;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.parents.BaseFoxFragment;

public class NeoBottomBar extends LinearLayoutCompat {

    private BackButton backButton;
    private FeedbackButton feedbackButton;
    private CreateCardButton createCardButton;
    private IndexButton indexButton;
    private SearchButton searchButton;

    public NeoBottomBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
        this.setupViews();
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.neo_bottom_bar, this, true);
    }

    private void setupViews() {
        this.backButton = findViewById(R.id.btn_back);
        this.feedbackButton = findViewById(R.id.btn_feedback);
        this.createCardButton = findViewById(R.id.btn_createcard);
        this.indexButton = findViewById(R.id.btn_index);
        this.searchButton = findViewById(R.id.btn_search);

        this.backButton.setLegacyMode(false);

        this.feedbackButton.setLegacyMode(false);
        this.createCardButton.setLegacyMode(false);
        this.indexButton.setLegacyMode(false);
        this.searchButton.setLegacyMode(false);

        // The back button stays hidden until refreshFeedbackBackOnly makes it visible.
        this.backButton.setVisibility(GONE);
    }

    /**
     * Needs a non-null card and course. The prepare methods only ever set GONE, so a button hidden
     * by one call stays hidden even if a later course enables its feature.
     */
    public void refreshViews(BaseFoxFragment fragment, Card card, Course course) {
        this.feedbackButton.prepareFeedbackButton(fragment, card.getId(), course.isFeedbackEnabled());
        this.createCardButton.prepareCreateCardButton(course.isCreateCardEnabled());
        this.indexButton.prepareIndexButton(course.isIndexEnabled());
        this.searchButton.prepareSearchButton(course.isSearchEnabled());
    }

    public void refreshFeedbackBackOnly() {
        this.backButton.setVisibility(VISIBLE);
        this.feedbackButton.setVisibility(VISIBLE);
        this.createCardButton.setVisibility(GONE);
        this.indexButton.setVisibility(GONE);
        this.searchButton.setVisibility(GONE);
    }

}
