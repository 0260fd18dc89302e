/*
 * Deprecated task that loads the categories for the current user from the web service and passes
 * them to the observer.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.common.Category;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Deprecated
public class GetCategoriesTask extends ExceptionHandlingAsyncTask<Void, Void, List<Category>> {
    private final TaskObserver mTo;

    public GetCategoriesTask(TaskObserver mTo, IExceptionHandler exceptionHandler) {
        super(mTo.getContext(), exceptionHandler);
        this.mTo = mTo;
    }

    @Override
    public List<Category> doInHandledBackground(Void... params) throws Exception {
        // Any failure, including being offline, is caught here and logged, so the base class never
        // reports an error for this task.
        try {
            KnowledgePulseApplication app = (KnowledgePulseApplication) mContext.getApplicationContext();
            return app.getWebServiceHandler().getCategoriesForUser();
        } catch (Exception e) {
            Timber.w(e, "Failed to fetch categories (possibly offline)");
        }
        // Reached only after a failure, so the observer gets an empty list instead of null.
        return new ArrayList<>();
    }

    @Override
    public void onHandledPostExecute(List<Category> categories) throws Exception {
        mTo.taskCompleted(this, categories);
    }
}
