/*
 * Runs a search on a given search engine in the background when the app is online and passes the
 * result list to the observer. Its built-in exception handler consumes every exception, so errors
 * are logged by the base class but never shown in a dialog.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.content.Context;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SearchEngine;
import at.sollaria.knowledgepulse.common.SearchEntry;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;

import java.util.List;

public class SearchTask extends ExceptionHandlingAsyncTask<Object, Void, List<SearchEntry>> {

    public SearchTask(TaskObserver act) {
        // The observer is cast to Context, so it must also be a Context such as an activity, or
        // construction throws ClassCastException.
        super((Context) act, new IExceptionHandler() {
            @Override
            public boolean handleNetworkException(Throwable t, Integer errorId) {
                // Returning true stops the base class right after logging; since that class asks
                // this method about every exception, no error dialog is ever shown for this task.
                return true;
                // suppress state info for network exceptions
            }

            @Override
            public void handleGeneralException(Throwable t, Integer errorId) {
            }
        });
        this.act = act;
    }

    @Override
    public List<SearchEntry> doInHandledBackground(Object... params) throws Exception {
        KnowledgePulseApplication app = (KnowledgePulseApplication) mContext.getApplicationContext();
        if (app.getKnowledgePulseAppManager().isOnline()) {
            // Expects params[0] to be a SearchEngine and params[1] the query string; offline state
            // gives null without any error.
            return performSearch((SearchEngine) params[0], (String) params[1]);
        }
        return null;
    }

    @Override
    public void onHandledPostExecute(List<SearchEntry> seList) throws Exception {
        act.taskCompleted(this, seList);
    }

    /**
     * Assigned after the super call, so it is only usable once the constructor has finished.
     */
    private TaskObserver act = null;

    private List<SearchEntry> performSearch(SearchEngine searchEngine, String query) throws KPBaseException {
        // A missing engine raises a search exception with a localized message; the base class
        // stores it and the observer receives null.
        if (searchEngine == null)
            throw new SearchException(act.getResources().getString(R.string.Search_NoSearchEngineHtml));
        KnowledgePulseApplication app = (KnowledgePulseApplication) act.getContext().getApplicationContext();
        // Uses the observer's application context, which must be a KnowledgePulseApplication.
        return app.getWebServiceHandler().performSearchRequest(searchEngine, query);
    }

    /**
     * {@link KPBaseException} indicating some problem during search
     */
    public class SearchException extends KPBaseException {
        /**
         * A fixed serial version keeps the serialized form of this exception stable across builds.
         */
        private static final long serialVersionUID = -2639133649344743599L;

        public SearchException(String detailMessage) {
            super(detailMessage);
        }
    }
}
