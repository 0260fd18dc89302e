/*
 * Shows the cards of the active course as an index grouped under lesson headers, with a text box
 * that filters the rows as the user types. LoadIndexEntriesTask reads the course in the
 * background, and updateEntries inflates one header per lesson and one IndexEntry row per card
 * into parentView. ieList records those rows in the same order, with null marking each header.
 * FilterTask walks ieList, sorts rows into hide, show and recolor lists, and applies them on the
 * main thread. Tapping a row prepares the card's media and then opens the card.
 */
package at.sollaria.knowledgepulse.gui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase;
import at.sollaria.knowledgepulse.common.ActiveCourseWithData;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.gui.helpers.IndexEntry;
import at.sollaria.knowledgepulse.gui.interfaces.CourseSkinableActivity;
import at.sollaria.knowledgepulse.helpers.LessonUtil;
import at.sollaria.knowledgepulse.service.interfaces.KPCardService;
import at.sollaria.parents.FoxToolbarActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * This is the representation, its a fast list of all questions respectively cards, identified by their title
 */
public class IndexScreen extends FoxToolbarActivity implements CourseSkinableActivity {
    protected static final String CARD_URI_PREFIX = "at.sollaria.knowledgepulse://card:";
    public static final String EXTRA_ACTIVE_CARD_ID = "activeCardId";
    /**
     * Both resource ids also serve as bucket keys in FilterTask's result map, naming the
     * background each recolored row receives.
     */
    private static final int ALT_BACKGROUND_ID = R.drawable.gray_listselector;
    private static final int DEFAULT_BACKGROUND_ID = R.drawable.white_listselector;
    private static final int PROGRESS_DIALOG = 1;
    private LinearLayout parentView;
    /**
     * One slot per row added to parentView, in insertion order: null for each lesson header and
     * the IndexEntry for each card; FilterTask uses the nulls to restart its per-lesson counting.
     */
    private List<IndexEntry> ieList;
    private Drawable backgroundDrawable;
    private Drawable altBackgroundDrawable;

    //repositories
    private CoursesRepository coursesRepository;
    //usecases
    private MultimediaUseCase multimediaUseCase;

    //services
    private KPCardService cardService;
    private SettingsManager settingsManager;

    private CompositeDisposable disposables = new CompositeDisposable();

    private LoadIndexEntriesTask loadTask;
    private FilterTask filterTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = findViewById(R.id.linear_layout);
        ieList = new ArrayList<>();
        backgroundDrawable = getResources().getDrawable(DEFAULT_BACKGROUND_ID);
        backgroundDrawable = new ColorDrawable(Color.WHITE);
        altBackgroundDrawable = new ColorDrawable(Color.LTGRAY);

        settingsManager = KoinJavaComponent.get(SettingsManager.class);
        cardService = KoinJavaComponent.get(KPCardService.class);
        coursesRepository = KoinJavaComponent.get(CoursesRepository.class);
        multimediaUseCase = KoinJavaComponent.get(MultimediaUseCase.class);

        // The index loads unless the intent carries notActiveCourse set to true; in that case
        // nothing is loaded and the list stays empty.
        if ((getIntent().getExtras() == null) || !getIntent().getExtras().getBoolean("notActiveCourse")) {
            //get all questions
            loadTask = new LoadIndexEntriesTask();
            loadTask.execute();
        }

        final EditText filterText = findViewById(R.id.filterText);
        filterText.setTag("TAG_SKINNABLE_EDIT_TEXT");
        final ImageButton b = findViewById(R.id.clearFilterButton);
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // this will search whenever something has changed in the edittext
            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit starts a new filter and cancels any filter still running; empty text
                // also hides the clear button.
                startFilter(editable.toString());
                if (editable.toString().equals(""))
                    b.setVisibility(View.GONE);
                else
                    b.setVisibility(View.VISIBLE);
            }
        });
        // Setting empty text goes through afterTextChanged above, which filters with an empty
        // query so every row reappears and the button hides.
        b.setOnClickListener(view -> filterText.setText(""));

    }

    /**
     * add header for each lesson
     *
     * @param lesson related to header
     */
    private void addLessonSection(Lesson lesson) {
        LayoutInflater inflater = getLayoutInflater();
        // With a non-null root, inflate attaches the layout to parentView and returns parentView
        // itself, so the lookup below searches all children and finds the first one that still
        // carries R.id.parent.
        View header = inflater.inflate(R.layout.index_header_item, parentView);
        View view = header.findViewById(R.id.parent);
        // Clearing the id keeps the next header's lookup from finding this older header again.
        view.setId(View.NO_ID);

        view.setBackgroundColor(getResources().getColor(R.color.KP_light_gray));
        TextView title = view.findViewById(R.id.title);
        title.setText(lesson.getTitle());
        ieList.add(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.indexTitle);
    }

    /**
     * create index entry
     *
     * @param card question
     */
    private void addIndexItem(Card card, Drawable drawable) {
        LayoutInflater inflater = getLayoutInflater();
        // Uses the same lookup scheme as addLessonSection: the returned view is parentView, and
        // the new row is found because earlier rows have had their ids cleared.
        View cardItem = inflater.inflate(R.layout.index_item, parentView);
        IndexEntry e = cardItem.findViewById(R.id.index_item);
        e.setTitle(card.getTitle());
        // The question is stored as HTML; converting it and taking toString leaves plain text,
        // which is also what FilterTask searches.
        e.setText(Html.fromHtml(card.getQuestion()).toString());
        e.setBackgroundDrawable(drawable);
        e.setClickable(true);
        e.setOnClickListener(v -> {
            showCard(card);
        });
        e.setId(View.NO_ID);
        ieList.add(e);
    }

    public void showCard(Card card) {
        List<Multimedia> multimediaList = card.getMultimedias();
        // The card opens only when a download update reports finished; if the download fails, the
        // card opens anyway without its media.
        Disposable disposable = multimediaUseCase.downloadMediaOfList(multimediaList).subscribe(downloadInfo -> {
            Timber.i("Prepared Multimedia for card %s", downloadInfo);
            if (downloadInfo.isFinished()) {
                IntentLearningExtras.startOpenCard(this, card, "EXTRA_LEARN_MODE_VALUE_INDEX");
            }
        }, throwable -> {
            Timber.w("Failed preparing Multimedia for card %s", card);
            Timber.w(throwable);
            IntentLearningExtras.startOpenCard(this, card, "EXTRA_LEARN_MODE_VALUE_INDEX");
        });
        disposables.add(disposable);
    }

    /**
     * show all entries
     *
     * @param map list of entries
     */
    private void onEntriesLoaded(Map<Lesson, List<Card>> map) {
        // Rows are rebuilt first; if the user typed while loading, the filter ran against an empty
        // list, so it runs again on the new rows.
        updateEntries(map);
        EditText filterText = findViewById(R.id.filterText);
        if (filterText.length() > 0)
            startFilter(filterText.getText().toString());
        //dismiss dialog
        dismissDialog(PROGRESS_DIALOG);
    }

    private void startFilter(String query) {
        // cancel(false) does not interrupt a running doInBackground, but a cancelled AsyncTask
        // skips onPostExecute, so only the newest query's result is applied.
        if (filterTask != null)
            filterTask.cancel(false);
        filterTask = new FilterTask();
        filterTask.execute(query);
    }

    private void updateEntries(Map<Lesson, List<Card>> map) {
        parentView.removeAllViews();
        // The currently active card is left out of the index; a null active card shows every card.
        Card activeCard = cardService.getActiveCard();

        //create entry for each card
        for (Map.Entry<Lesson, List<Card>> entry : map.entrySet()) {
            addLessonSection(entry.getKey());

            // Shading restarts with white in each lesson, and only rows actually added toggle it;
            // for cards A, B (active) and C, A is white and C is gray.
            boolean isAlternating = false;
            for (Card card : entry.getValue()) {

                //do not show active card
                if (activeCard == null || !activeCard.getId().equals(card.getId())) {
                    if (isAlternating) {
                        // newDrawable gives each row its own Drawable instance built from the
                        // shared constant state, instead of one object shared by many views.
                        addIndexItem(card, altBackgroundDrawable.getConstantState().newDrawable());
                    } else {
                        addIndexItem(card, backgroundDrawable.getConstantState().newDrawable());
                    }
                    isAlternating = !isAlternating;
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case PROGRESS_DIALOG:
                // The dialog cannot be cancelled, so the wait message stays until onEntriesLoaded
                // dismisses it.
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setCancelable(false);
                ((ProgressDialog) dialog).setMessage(getString(R.string.wait_dialog_message));

                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    public Course getCourse() {
        // Blocks the calling thread until the repository returns the active course.
        return coursesRepository.getActiveCourse(true).blockingGet();
    }

    @Override
    protected void onDestroy() {
        // Clearing the subscriptions keeps a download from opening a card after the screen is
        // gone; cancelling the loader stops its onPostExecute from running.
        if (disposables != null)
            disposables.clear();
        if (loadTask != null)
            loadTask.cancel(false);

        super.onDestroy();
    }

    @Override
    protected int createRootLayout() {
        return R.layout.activity_index;
    }

    /**
     * load all index entries
     */
    class LoadIndexEntriesTask extends AsyncTask<Void, Void, Map<Lesson, List<Card>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //create progress dialog
            showDialog(PROGRESS_DIALOG);
        }

        @Override
        protected Map<Lesson, List<Card>> doInBackground(Void... args) {
            ActiveCourseWithData activeCourseData = coursesRepository.getActiveCourseData().blockingGet();
            //lessons sorted by priority, then by xml order
            Map<Lesson, List<Card>> entryMap = new TreeMap<>((lesson1, lesson2) -> {
                if (lesson1.getPriority() == lesson2.getPriority())
                    return lesson1.getXmlOrder() >= lesson2.getXmlOrder() ? 1 : -1;

                return lesson1.getPriority() < lesson2.getPriority() ? -1 : 1;
            });


            for (Lesson lesson : activeCourseData.getLessonsInAscendingOrder()) {
                // A lesson with the test strategy is listed only once LessonUtil reports it
                // complete; every other lesson is eligible.
                boolean isComplete = !lesson.isTestStrategy() || LessonUtil.isLessonComplete(lesson);

                // A lesson with no card list or an empty one gets no header.
                if (isComplete && activeCourseData.getCards().get(lesson.getId()) != null && activeCourseData.getCards().get(lesson.getId()).size() > 0) {
                    entryMap.put(lesson, activeCourseData.getCardsForLessonInAscendingOrder(lesson.getId()));
                }
            }

            return entryMap;
        }

        @Override
        protected void onPostExecute(Map<Lesson, List<Card>> map) {
            onEntriesLoaded(map);
        }

    }

    /**
     * filter index entries by user input
     */
    class FilterTask extends AsyncTask<String, Void, Map<Integer, List<IndexEntry>>> {
        @Override
        protected Map<Integer, List<IndexEntry>> doInBackground(String... args) {
            String query = args[0];
            //sort index entries
            //key: 0 hidden entries
            //     1 visible entries
            //     DEFAULT_BACKGROUND_ID rows with default background
            //     ALT_BACKGROUND_ID rows with other background
            Map<Integer, List<IndexEntry>> unsortedMap = new TreeMap<>();
            unsortedMap.put(0, new ArrayList<>());
            unsortedMap.put(1, new ArrayList<>());
            unsortedMap.put(DEFAULT_BACKGROUND_ID, new ArrayList<>());
            unsortedMap.put(ALT_BACKGROUND_ID, new ArrayList<>());
            // changeCounter adds one for each row shown and subtracts one for each row hidden in
            // the current lesson; visibleCounter is the current row's position among that lesson's
            // matching rows.
            int changeCounter = 0;
            int visibleCounter = 0;
            for (IndexEntry e : ieList) {

                // An odd number of visibility flips earlier in the lesson shifts the shading of
                // the rows after them, so this row is recolored from its visible position: even
                // gets default, odd gets alternate. With rows A, B and C visible and only A no
                // longer matching, A is hidden (changeCounter -1), B at position 0 turns white and
                // C at position 1 turns gray. Java's -1 % 2 is -1, so negative counts also test as
                // odd.
                if (changeCounter % 2 != 0 && e != null)
                    unsortedMap.get(visibleCounter % 2 == 0 ? DEFAULT_BACKGROUND_ID : ALT_BACKGROUND_ID).add(e);


                if (e == null) {
                    //lesson header, counting starts again
                    changeCounter = 0;
                    visibleCounter = 0;
                    continue;
                }

                // Matching is a case-insensitive substring search over the title and question text
                // together.
                boolean match = query.equals("") || (e.getTitle() + "\n" + e.getText()).toLowerCase().contains(query.toLowerCase());

                if (!match) {
                    // Only rows that are visible now need hiding; rows already hidden are left
                    // alone and do not count as a change.
                    if (e.getVisibility() == View.VISIBLE) {
                        unsortedMap.get(0).add(e);
                        changeCounter--;
                    }
                    //do nothing because this entry will not be shown
                    continue;
                }

                // Only hidden rows need showing, while every matching row advances the visible
                // position.
                if (e.getVisibility() == View.GONE) {
                    unsortedMap.get(1).add(e);
                    changeCounter++;
                }
                visibleCounter++;
            }

            return unsortedMap;
        }

        @Override
        protected void onPostExecute(Map<Integer, List<IndexEntry>> map) {
            // Visibility and backgrounds change here on the main thread; doInBackground only
            // sorted the rows into these four lists.
            for (IndexEntry e : map.get(0))
                e.setVisibility(View.GONE);
            for (IndexEntry e : map.get(1))
                e.setVisibility(View.VISIBLE);

            for (IndexEntry e : map.get(DEFAULT_BACKGROUND_ID))
                e.setBackgroundDrawable(backgroundDrawable.getConstantState().newDrawable());
            for (IndexEntry e : map.get(ALT_BACKGROUND_ID))
                e.setBackgroundDrawable(altBackgroundDrawable.getConstantState().newDrawable());

        }
    }
}
