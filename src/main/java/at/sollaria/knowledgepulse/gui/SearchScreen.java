/*
 * Lets the user choose a search engine, either the active course or all subscribed courses, and
 * run a query against it. The results appear as tappable entries or as an HTML message page.
 * onCreate builds the engine list and wires the combo box and the search button to performSearch.
 * performSearch shows a blocking progress dialog and starts a SearchTask with this activity as
 * observer; taskCompleted closes the dialog and passes the returned list to presentResults.
 * mSearchEngine holds the engine picked in the combo box and is read on each search, while a
 * ViewSwitcher flips between the message WebView and the container of result entries.
 */
package at.sollaria.knowledgepulse.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.KPInternalSearchEngine;
import at.sollaria.knowledgepulse.common.SearchEngine;
import at.sollaria.knowledgepulse.common.SearchEntry;
import at.sollaria.knowledgepulse.gui.helpers.IconTextSpinnerAdapter;
import at.sollaria.knowledgepulse.gui.helpers.KPSearchComboBox;
import at.sollaria.knowledgepulse.gui.interfaces.CourseSkinableActivity;
import at.sollaria.knowledgepulse.gui.tasks.SearchTask;
import at.sollaria.knowledgepulse.gui.tasks.TaskObserver;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.service.interfaces.KPCardService;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;
import at.sollaria.parents.DrawableUtil;
import at.sollaria.parents.FoxToolbarActivity;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class SearchScreen extends FoxToolbarActivity implements TaskObserver, CourseSkinableActivity {
    private KnowledgePulseAppManager mAppMgr;
    private KnowledgePulseApplication mApp;

    private TextView mTxtHeadline;

    private ArrayList<SearchEngine> searchEngineList;
    /**
     * Engine scoped to the active course; it stays null when the active course has no title.
     */
    private SearchEngine mActiveCourseSearchEngie;
    /**
     * Engine used by the next search; set on creation and on every combo box selection.
     */
    private SearchEngine mSearchEngine;

    /**
     * Keeps the latest dialog so taskCompleted and onDestroy can dismiss it.
     */
    private ProgressDialog mSearchProgressDialog;

    private CoursesRepository coursesRepository;
    private KPCardService cardService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mApp = (KnowledgePulseApplication) getApplicationContext();
        this.mAppMgr = mApp.getKnowledgePulseAppManager();

        SettingsManager settingsManager = KoinJavaComponent.get(SettingsManager.class);
        coursesRepository = KoinJavaComponent.get(CoursesRepository.class);
        cardService = KoinJavaComponent.get(KPCardService.class);

        mTxtHeadline = (TextView) this.findViewById(R.id.textViewHeadline);

        //set headline
        this.setTitle(R.string.SB_SearchThisCourse);

        ((KnowledgePulseApplication) getApplicationContext()).getKnowledgePulseAppManager().getServerInfo();

        searchEngineList = new ArrayList<>();

        // create Active Course Search Engine
        String active_course_title = coursesRepository.getActiveCourse(true).blockingGet().getTitle();
        String activeServerUrl = settingsManager.getActiveServerUrl();
        // The course-scoped engine is added before the all-courses engine, so when present it is
        // the first entry in the combo box.
        if (active_course_title != null) {
            mActiveCourseSearchEngie = new KPInternalSearchEngine(activeServerUrl, mAppMgr.getActiveCourseId(), getResources().getString(R.string.Search_searchActiveCourse, active_course_title));

            Drawable neoDrawable = NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(this, NeoIconKey.IC_SEARCH_INCOURSE, NeoIconColorType.DARK_GREY);
            // setFavicon takes a BitmapDrawable, so the skinned icon drawable is converted first.
            BitmapDrawable bitMapDrawable = DrawableUtil.Companion.drawableToBitmapDrawable(getContext().getResources(), neoDrawable);

            mActiveCourseSearchEngie.setFavicon(bitMapDrawable);
            searchEngineList.add(mActiveCourseSearchEngie);
        }

        // create Neopulse Search Engine
        SearchEngine mInternalSearchEngine = new KPInternalSearchEngine(activeServerUrl, getResources().getString(R.string.Search_searchSubscribedCourses));

        Drawable neoDrawable = NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(this, NeoIconKey.IC_SEARCH_ALL, NeoIconColorType.DARK_GREY);
        BitmapDrawable bitmapDrawable = DrawableUtil.Companion.drawableToBitmapDrawable(getContext().getResources(), neoDrawable);
        mInternalSearchEngine.setFavicon(bitmapDrawable);
        searchEngineList.add(mInternalSearchEngine);

        // With no engine chosen yet, the all-subscribed-courses engine becomes the default.
        if (mSearchEngine == null) {
            //defaults to NeoPulse search
            mSearchEngine = mInternalSearchEngine;
        }
        // END: create Search Engines


        Button mSearchBtnSearch = (Button) findViewById(R.id.searchbutton);
        mSearchBtnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                performSearch();
            }
        });

        final KPSearchComboBox mCmbSearch = (KPSearchComboBox) findViewById(R.id.searchCombo);
        mCmbSearch.setAdapter(new IconTextSpinnerAdapter(this,
                R.layout.icon_spinner_entry,
                R.id.spinner_entry_text, searchEngineList));
        // Preselects the default engine so the first search runs without the user touching the
        // combo box.
        mCmbSearch.setSelected(mSearchEngine);
        // Submitting from the combo box input runs the same search as the button; the submitted
        // text is ignored because performSearch reads the box's text itself.
        mCmbSearch.setOnSubmitSearchEventListener(submittedQuery -> performSearch());
        mCmbSearch.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long selectedId) {
                // Finds the engine whose id equals the selected row id; if none matches, the
                // current engine is kept.
                for (SearchEngine se : searchEngineList) {
                    if (se.getId() == selectedId) {
                        // Results from a different engine are cleared so they are not mistaken for
                        // results of the new one.
                        if ( mSearchEngine != se ) {
                            LinearLayout ll = (LinearLayout) findViewById(R.id.searchresultcontainer);
                            ll.removeAllViews();
                        }
                        mSearchEngine = se;
                        mTxtHeadline.setText(mSearchEngine.getName());
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Leaves no engine, and the next search hands null to SearchTask.
                mSearchEngine = null;
            }


        });

    }

    private void performSearch() {

        // A new dialog is created on each search; it cannot be cancelled, so the screen stays
        // blocked until taskCompleted dismisses it.
        mSearchProgressDialog = new ProgressDialog(this);
        mSearchProgressDialog.setMessage(getString(R.string.wait_dialog_message));
        mSearchProgressDialog.setCancelable(false);
        mSearchProgressDialog.show();


        ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.resultswitcher);

        // The WebView is brought to the front while searching; with two children, showPrevious
        // switches to the other one.
        if (!switcher.getCurrentView().equals(findViewById(R.id.searchresultview))) {
            switcher.showPrevious();
        }

        KPSearchComboBox mCmbSearch = (KPSearchComboBox) findViewById(R.id.searchCombo);
        String query = mCmbSearch.getText().toString();

        // The result does not come back here; it is delivered later through taskCompleted.
        new SearchTask(this).execute(mSearchEngine, query);
    }

    /**
     * Picks a view by the list state: a non-empty list fills the entry container, an empty list
     * shows the no-result HTML, and null shows the offline HTML.
     */
    private void presentResults(List<SearchEntry> entryList) {

        ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.resultswitcher);


        // Read once before the loop; any entry whose link contains this card's id is left out of
        // the results.
        Card activeCard = cardService.getActiveCard();


        // If every entry is filtered out as the active card, the container is still switched to
        // and shows nothing.
        if (entryList != null && entryList.size() > 0) {
            Timber.d("presentResults: " + entryList.size() + " results");
            LinearLayout ll = (LinearLayout) findViewById(R.id.searchresultcontainer);

            // Clears entries from an earlier search before adding new ones.
            ll.removeAllViews();

            String service = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) getSystemService(service);

            for (final SearchEntry e : entryList) {

                if (activeCard!=null && ((activeCard != null && e.getLink().contains(activeCard.getId().toString())))) {
                    continue;
                }

                // Passing ll as the root attaches the inflated entry directly to the container.
                li.inflate(R.layout.searchentryview, ll);


                // Every inflated entry shares this id, so the found view has its id reset to -1.
                // The next lookup then finds only the newly inflated entry; for example, on the
                // third result the first two already carry -1.
                View v = this.findViewById(R.id.searchentryview);
                v.setId(-1);

                TextView header = (TextView) v.findViewById(R.id.header_text);
                header.setText(e.getTitle());

                TextView result = (TextView) v.findViewById(R.id.description_text);
                // Descriptions contain HTML and are shown as styled text.
                result.setText(Html.fromHtml(e.getDescription()));

                v.setClickable(true);
                v.setOnClickListener(view -> {
                    // Opens the entry's link with ACTION_VIEW, handing it to whatever app handles
                    // that URI.
                    Uri uri = Uri.parse(e.getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                });
            }

            // Switches away from the WebView so the filled container is shown.
            if (switcher.getCurrentView().equals(findViewById(R.id.searchresultview))) {
                switcher.showNext();
            }
        } else if (entryList != null) {
            if (!switcher.getCurrentView().equals(findViewById(R.id.searchresultview))) {
                switcher.showPrevious();
            }

            WebView wv = (WebView) findViewById(R.id.searchresultview);
            wv.loadData(getResources().getString(R.string.Search_ErrorHtml_NoResult), "text/html; charset=UTF-8", null);

        } else {
            if (!switcher.getCurrentView().equals(findViewById(R.id.searchresultview))) {
                switcher.showPrevious();
            }

            WebView wv = (WebView) findViewById(R.id.searchresultview);
            wv.loadData(getResources().getString(R.string.Search_ErrorHtml_Offline),
                    "text/html; charset=UTF-8",
                    null);
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the screen is destroyed, such as when the activity
        // closes mid-search.
        if (mSearchProgressDialog != null && mSearchProgressDialog.isShowing()) {
            mSearchProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Course getCourse() {
        // blockingGet waits on the calling thread until the repository returns the course.
        return coursesRepository.getActiveCourse(true).blockingGet();
    }

    @Override
    public void updateProgress(int progress, int maxProgress) {

    }

    @Override
    public void taskCompleted(Object caller, Object result) {

        if (mSearchProgressDialog != null && mSearchProgressDialog.isShowing()) {
            mSearchProgressDialog.dismiss();
        }

        // The result is cast unchecked to a list of entries; a null result leads to the offline
        // message.
        presentResults((List<SearchEntry>) result);
    }

    @Override
    protected int createRootLayout() {
        return R.layout.activity_search;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
