/*
 * List adapter over user profiles keyed by user id, filled in the background and filterable by
 * display name. The constructor starts a task that fetches each id's profile with blocking calls
 * off the main thread. Found profiles are posted back and added one by one, and ids with no
 * profile get a shared dummy profile when the task ends. The filtered map behind getCount, getItem
 * and getItemId starts as the very same object as the full map, and a non-empty filter replaces it
 * with a copy.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.DummyUserProfile;
import at.sollaria.knowledgepulse.common.PublicUserProfile;
import at.sollaria.knowledgepulse.gui.tasks.TaskObserver;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;

import java.util.Arrays;

import org.koin.java.KoinJavaComponent;

public class OpponentListAdapter extends BaseAdapter implements ListAdapter, TaskObserver {

    private final LongSparseArray<PublicUserProfile> mOpponents;
    private final Activity mActivity;
    private String mFilterString;
    /**
     * Either the mOpponents object itself (no filter or empty filter) or a filtered copy of it.
     */
    private LongSparseArray<PublicUserProfile> mFilteredOpponents;

    private static final DummyUserProfile DUMMY_PROFILE = new DummyUserProfile();

    public OpponentListAdapter(final long[] opponentIds, Activity a) {
        super();

        mActivity = a;
        mOpponents = new LongSparseArray<>();

        final UserProfileManager upMgr = KoinJavaComponent.get(UserProfileManager.class);

        new AsyncTask<Void,PublicUserProfile,long[]>() {

            @Override
            protected long[] doInBackground(Void... voids) {
                // Ids without a profile are packed at the front of this array and trimmed to the
                // count found; for example, 5 ids with 2 missing return a length-2 array.
                long[] newOpps = new long[opponentIds.length];
                int newOppsTop = 0;

                for (int i = 0; i < opponentIds.length; i++) {
                    PublicUserProfile opp = (PublicUserProfile) upMgr.getUserProfile(opponentIds[i]).blockingGet();

                    if (opp == null) {
                        newOpps[newOppsTop++] = opponentIds[i];
                    }
                    else{
                        this.publishProgress(opp);
                    }
                }

                return Arrays.copyOfRange(newOpps,0,newOppsTop);
            }

            @Override
            protected void onProgressUpdate(PublicUserProfile... values) {
                for(PublicUserProfile pup:values){
                    addOpponent(pup);
                }

                notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(long[] newOpps) {
                for(long newOpp:newOpps){
                    // Dummy entries go only into the full map, so while a filtered copy is active
                    // they appear once a filter is next built from the full map.
                    mOpponents.put(newOpp, DUMMY_PROFILE);
                }

                notifyDataSetChanged();
            }
        }.execute();

        // If the constructor runs on the main thread, this aliasing happens before any progress
        // update, since those are posted to that thread.
        mFilteredOpponents = mOpponents;
    }

    private void addOpponent(PublicUserProfile opp) {
        mOpponents.put(opp.getUserId(), opp);

        // When the filtered map is the full map itself, this put repeats the same key and value
        // and changes nothing.
        if (matchesFilter(opp, mFilterString)) {
            mFilteredOpponents.put(opp.getUserId(), opp);
        }
    }

    public void applyFilter(String searchTerm) {
        // Null and an unchanged term are ignored. A term that extends the previous one, such as
        // "an" after "a", narrows the current filtered set; any other term filters the full set
        // again.
        if (searchTerm == null || searchTerm.equals(mFilterString)) {
            return;
        }

        if (searchTerm.equals("")) {
            mFilteredOpponents = mOpponents;
        } else if (mFilterString != null && searchTerm.startsWith(mFilterString)) {
            mFilteredOpponents = filterOpponents(mFilteredOpponents,searchTerm);
        } else {
            mFilteredOpponents = filterOpponents(mOpponents,searchTerm);
        }

        mFilterString = searchTerm;

        notifyDataSetChanged();
    }

    private LongSparseArray<PublicUserProfile> filterOpponents(LongSparseArray<PublicUserProfile> baseOpponents, String searchTerm) {
        LongSparseArray<PublicUserProfile> filteredOpponents = new LongSparseArray<>(baseOpponents.size());

        for (int i = 0; i < baseOpponents.size(); i++) {
            long opponentId = baseOpponents.keyAt(i);
            PublicUserProfile opp = baseOpponents.get(opponentId);

            if (matchesFilter(opp,searchTerm)) {
                filteredOpponents.put(opponentId, opp);
            }
        }

        return filteredOpponents;
    }

    private boolean matchesFilter(PublicUserProfile opp, String searchTerm) {
        // A null term matches everything. Otherwise this is a case-insensitive substring test on
        // the display name, so "ANN" matches "Joanna", and a null profile never matches.
        return searchTerm == null || (opp != null && opp.getDisplayName().toLowerCase().contains(searchTerm.toLowerCase()));
    }

    @Override
    public int getCount() {
        return mFilteredOpponents.size();
    }

    @Override
    public Object getItem(int position) {
        // LongSparseArray keeps its keys sorted, so rows appear in ascending user-id order and
        // getItemId returns the user id.
        return mFilteredOpponents.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return mFilteredOpponents.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.km_opponententry, parent, false);
        }

        Object opponent = getItem(position);

        if (opponent instanceof PublicUserProfile) {
            UserProfileWidget img = convertView.findViewById(R.id.km_opponententry_profileImg);
            PublicUserProfile pup = (PublicUserProfile)opponent;
            img.setUserProfile(pup);

            TextView username = convertView.findViewById((R.id.km_opponententry_username));
            username.setText(pup.getDisplayName());
        }

        return convertView;
    }


    public Activity getActivity(){
        return mActivity;
    }


    @Override
    public void taskCompleted(Object resource, Object dbObject) {

    }

    @Override
    public void updateProgress(int progress, int total) {

    }

    @Override
    public Context getContext() {
        // getContext and getResources delegate to the activity the adapter was built with.
        return mActivity;
    }

    @Override
    public Resources getResources() {
        return mActivity.getResources();
    }


}
