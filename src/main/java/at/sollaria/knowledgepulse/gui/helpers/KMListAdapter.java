/*
 * Holds a player's knowledge matches in four sections (invitations from others, matches waiting on
 * me, matches waiting on the opponent, finished ones) and flattens them into one list for an
 * Android list view, with a header row before each non-empty section. addOrUpdateMatch loads both
 * players' profiles, drops any entry with the same match id and files the new record into one
 * section, which is kept sorted newest first. The position methods map a flat row index back to a
 * header or a record from the same section sizes, and getView builds or recycles the matching row
 * view. Clicks and the decline dialog pass match ids to handlers set from outside, or else open
 * the result screen.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Image;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.PublicUserProfile;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus;
import at.sollaria.knowledgepulse.feature.kmatch.KMResultScreen;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.function.Function;

import org.koin.java.KoinJavaComponent;

public class KMListAdapter extends BaseAdapter implements ListAdapter, AdapterView.OnItemClickListener {

    /**
     * The four sections in display order. A match id sits in at most one of them, because
     * addOrReplaceMatchEntry removes that id from all four before adding.
     */
    private final ArrayList<MatchEntryRecord> invitations = new ArrayList<>();
    private final ArrayList<MatchEntryRecord> myTurns = new ArrayList<>();
    private final ArrayList<MatchEntryRecord> opponentTurns = new ArrayList<>();
    private final ArrayList<MatchEntryRecord> finishedOnes = new ArrayList<>();
    /**
     * Set through setOnDeclineMatch and setOnStartMatch. While null, a decline does nothing and a
     * click opens the result screen instead.
     */
    private Function<Long, Void> onDeclineMatch = null;
    private Function<Long, Void> onStartMatch = null;
    private final KnowledgeMatchManager matchManager;
    private final UserProfileManager profileManager;
    /**
     * The current user's id, read once at construction and used to tell which participant is the
     * opponent.
     */
    private final long myId;

    public KMListAdapter() {
        matchManager = KoinJavaComponent.get(KnowledgeMatchManager.class);
        profileManager = KoinJavaComponent.get(UserProfileManager.class);
        myId = KoinJavaComponent.get(SettingsManager.class).getUserId();
    }

    @Override
    public int getCount() {
        // Sums each section's size plus one header for each non-empty section. For example, 2
        // invitations, 0 my turns, 3 opponent turns and 0 finished give 3 + 4 = 7 rows.
        return getOffset(invitations, myTurns, opponentTurns, finishedOnes);
    }

    @Override
    public Object getItem(int position) {
        // Each branch compares against the running end of the sections so far, and an empty
        // section adds 0 to that end, so it is skipped. With 2 invitations and 3 opponent turns,
        // positions 0 to 2 fall in invitations. Position 3 is not below 3, the end after MY_TURNS,
        // so it becomes index 0 of the opponent section, which is the OPPONENT_TURNS header.
        if (position < getOffset(invitations)) {
            return getAt(HeaderEntry.INVITIATIONS, invitations, position);
        } else if (position < getOffset(invitations, myTurns)) {
            return getAt(HeaderEntry.MY_TURNS, myTurns, position - getOffset(invitations));
        } else if (position < getOffset(invitations, myTurns, opponentTurns)) {
            return getAt(HeaderEntry.OPPONENT_TURNS, opponentTurns, position - getOffset(invitations, myTurns));
        } else {
            return getAt(HeaderEntry.FINISHED, finishedOnes, position - getOffset(invitations, myTurns, opponentTurns));
        }
    }

    private int getOffset(Collection<?>... collections)  {
        int ret = 0;
        for (Collection<?> col : collections) {
            // A section counts its records plus one header row, but only when it has records.
            ret += col.size() > 0 ? col.size() + 1: 0;
        }
        return ret;
    }

    /**
     * Index 0 is the section header and index k of 1 or more is the k-th record, so the loop skips
     * k−1 records before returning the next. For example, index 2 skips one record and returns the
     * second. Returns null when the section has fewer than k records.
     */
    private Object getAt(HeaderEntry header, Collection<?> data, int index) {
        if (index == 0) {
            return header;
        } else {
            Iterator<?> it=data.iterator();
            for (int i=1; it.hasNext() && i < index; i++) {
                it.next();
            }
            if (it.hasNext()) {
                return it.next();
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        Object val = getItem(position);
        if (val instanceof MatchEntryRecord) {
            return ((MatchEntryRecord) val).match.getMatchId();
        } else if (val instanceof HeaderEntry) {
            // Headers get ids of -1 minus their ordinal, from -1 for INVITIATIONS to -4 for
            // FINISHED, so they differ from each other and stay below zero.
            return -1 - ((HeaderEntry) val).ordinal();
        } else {
            // Reached when getItem returned null.
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object val = getItem(position);
        if (val instanceof MatchEntryRecord) {
            return getMatchListMatchEntry(parent, convertView, (MatchEntryRecord)val);
        } else if (val instanceof HeaderEntry) {
            return getMatchListHeaderEntry(parent, convertView, ((HeaderEntry)val).getLocalizedString(parent.getContext()));
        }
        // A null item gives a null view.
        return null;
    }

    private ListSectionHeaderView getMatchListHeaderEntry(ViewGroup parent, View convertView, String localizedTitle) {
        ListSectionHeaderView ret;

        if (convertView instanceof ListSectionHeaderView) {
            ret = (ListSectionHeaderView)convertView;
            ((ListSectionHeaderView) ret).setText(localizedTitle);
        } else {
            ret = new ListSectionHeaderView(parent.getContext());
            ret.setText(localizedTitle);
        }

        return ret;
    }

    private KMListEntryView getMatchListMatchEntry(ViewGroup parent, View convertView, MatchEntryRecord v) {
        KMListEntryView ret;

        if (convertView instanceof KMListEntryView) {
            ret = (KMListEntryView)convertView;
        } else {
            ret = new KMListEntryView(parent.getContext());
        }

        // Every field of a recycled row is set again, so nothing from the match it showed before
        // is left over.
        ret.setCourse(v.course);
        ret.setOpponentProfile(v.getOpponentProfile(myId));

        // These are the same three conditions addMatchEntry uses for the invitations section, so
        // only invitation rows get the decline icon.
        if (MatchStatus.INITIALIZED == v.match.getStatus() &&
                matchManager.isMyTurn(v.match) &&
                !matchManager.isInitiatedByMe(v.match)
        )  {
            // invitations from others can be declined via the cancel icon
            final Long myVal = v.match.getMatchId();
            // The dialog is built from the parent's context at click time. Only the yes button
            // declines, and it passes the id captured above.
            ret.setOnCancelClickListener((clicked) -> {
                new KPAlertDialog.Builder(parent.getContext())
                        .setMessage(R.string.match_cancelDialogMessage)
                        .setTitle(R.string.match_cancelDialogTitle)
                        .setNegativeButton(R.string.btn_no, null)
                        .setPositiveButton(R.string.btn_yes, (dialog, whichButton) -> {
                            declineMatch(myVal);
                        })
                        .show(SkinDialogHelper.getInstance());
            });
        } else {
            // Clearing is needed because a recycled row may still carry the listener and the
            // visible icon of an earlier invitation.
            ret.setOnCancelClickListener(null);
        }

        return ret;
    }

    private void addOrReplaceMatchEntry(MatchEntryRecord val) {
        // Removal goes by match id across all four sections, so an updated match whose state
        // changed moves to its new section instead of appearing twice. Neither step calls
        // notifyDataSetChanged.
        removeMatchEntry(val);
        addMatchEntry(val);
    }

    private void removeMatchEntry(MatchEntryRecord val) {
        removeFromCollection(val, invitations);
        removeFromCollection(val, myTurns);
        removeFromCollection(val, opponentTurns);
        removeFromCollection(val, finishedOnes);
    }

    private void removeFromCollection(MatchEntryRecord val, Collection<MatchEntryRecord> col) {
        Iterator<MatchEntryRecord> it = col.iterator();
        while (it.hasNext()) {
            MatchEntryRecord element = it.next();
            // getMatchId yields an object, so the ids are compared with equals.
            if (element.match.getMatchId().equals(val.match.getMatchId())) {
                it.remove();
            }
        }
    }

    private void addMatchEntry(MatchEntryRecord val) {
        // The checks run in order and the first one that holds wins. My turn, INITIALIZED and
        // started by someone else makes an invitation. Any other unfinished match on my turn is
        // mine to play. Not my turn, and either RUNNING or started by me and unfinished, means
        // waiting on the opponent. FINISHED status means finished. A match that meets none of
        // these is stored nowhere and is left out of the list.
        if (matchManager.isMyTurn(val.match) && MatchStatus.INITIALIZED == val.match.getStatus() && !matchManager.isInitiatedByMe(val.match)) {
            invitations.add(val);
            // Sorting after each insert keeps every section in the order that
            // MatchEntryRecord.compareTo defines.
            Collections.sort(invitations);
        } else if (matchManager.isMyTurn(val.match) && !matchManager.isFinished(val.match.getStatus())) {
            myTurns.add(val);
            Collections.sort(myTurns);
        } else if (!matchManager.isMyTurn(val.match) && (MatchStatus.RUNNING == val.match.getStatus() || (matchManager.isInitiatedByMe(val.match) && !val.match.isFinished()))) {
            opponentTurns.add(val);
            Collections.sort(opponentTurns);
        } else if (MatchStatus.FINISHED == val.match.getStatus()) {
            finishedOnes.add(val);
            Collections.sort(finishedOnes);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are ignored; only match rows react to a click.
        Object val = getItem(position);
        if (val instanceof MatchEntryRecord) {
            MatchEntryRecord _val = (MatchEntryRecord)val;
            final Long myVal = _val.match.getMatchId();

            // The handler is a java.util.function.Function, which Android provides from API level
            // 24 (N). Below that level, or when no handler is set, the click opens KMResultScreen
            // with the match id and the match learn mode as extras.
            if (onStartMatch != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                onStartMatch.apply(myVal);
            } else {
                Intent result = new Intent();
                result.setClass(view.getContext(), KMResultScreen.class);
                result.putExtra("match_id", _val.match.getMatchId());
                result.putExtra("EXTRA_LEARN_MODE", "EXTRA_LEARN_MODE_VALUE_MATCH");
                view.getContext().startActivity(result);
            }
        }
    }

    private void declineMatch(long myVal) {
        // Without a handler, or below API 24, a confirmed decline has no effect.
        if (onDeclineMatch != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            onDeclineMatch.apply(myVal);
        }
    }

    /**
     * getItemId uses the ordinal, so reordering these constants changes the header ids.
     */
    private enum HeaderEntry {
        INVITIATIONS(R.string.match_invitations),
        MY_TURNS(R.string.match_myTurn),
        OPPONENT_TURNS(R.string.match_waitingForOpponent),
        FINISHED(R.string.match_finishedMatches);

        public String getLocalizedString(Context ctx) {
            return ctx.getResources().getString(mResId);
        }

        private final int mResId;

        HeaderEntry(int resId) {
            mResId = resId;
        }
    }

    /**
     * The data for one list row: the match, both players' profiles and the course.
     * addOrUpdateMatch fills the fields, and the update methods patch them in place.
     */
    private static class MatchEntryRecord implements Comparable<MatchEntryRecord> {
        public Match match;
        public PublicUserProfile user1Profile;
        public PublicUserProfile user2Profile;
        public Course course;

        /**
         * Returns the profile of whichever participant is not myId. user2Profile may be null, and
         * the entry view then shows a placeholder.
         */
        public PublicUserProfile getOpponentProfile(long myId) {
            if (match.getUser1Id() == myId) {
                return user2Profile;
            } else {
                return user1Profile;
            }
        }

        /**
         * The weighted signums let the last edit decide first, then the creation date, then the
         * id. For example, if this match was edited later (+100), created earlier (−10) and has a
         * lower id (−1), the sum is 89; negated, that gives −1, so this match sorts first.
         */
        @Override
        public int compareTo(MatchEntryRecord other) {
            // newest first: by last edit, then creation date, then match id
            return -Long.signum(
                    100*Long.signum(this.match.getLastEdit() - other.match.getLastEdit()) +
                    10*Long.signum(this.match.getCreationDate() - other.match.getCreationDate()) +
                    Long.signum(this.match.getMatchId() - other.match.getMatchId())
            );
        }
    }

    /**
     * The handler receives the match id and is only invoked on API 24 or higher.
     */
    public void setOnDeclineMatch(Function<Long, Void> handler) {
        this.onDeclineMatch = handler;
    }

    public void setOnStartMatch(Function<Long, Void> handler) {
        this.onStartMatch = handler;
    }

    /**
     * Both profile lookups block the calling thread through blockingGet. user2Profile stays null
     * while the match has no second user id. The list is redrawn only when notifyDataSetChanged is
     * called, which this method does not do.
     */
    public void addOrUpdateMatch(final Match match, final Course course) {
        MatchEntryRecord val = new MatchEntryRecord();
        val.match = match;
        val.user1Profile = profileManager.getUserProfile(match.getUser1Id()).blockingGet();
        val.user2Profile = (match.getUser2Id() != null) ? profileManager.getUserProfile(match.getUser2Id()).blockingGet() : null;
        val.course = course;
        addOrReplaceMatchEntry(val);
    }

    /**
     * Replaces the profile on every record whose first or second user id equals the profile's id,
     * then redraws the list.
     */
    public void updateProfileData(PublicUserProfile profile) {
        for (MatchEntryRecord val : invitations) {
            updateUserProfile(val, profile);
        }
        for (MatchEntryRecord val : myTurns) {
            updateUserProfile(val, profile);
        }
        for (MatchEntryRecord val : opponentTurns) {
            updateUserProfile(val, profile);
        }
        for (MatchEntryRecord val : finishedOnes) {
            updateUserProfile(val, profile);
        }
        notifyDataSetChanged();
    }

    private void updateUserProfile(MatchEntryRecord record, PublicUserProfile profile) {
        if (profile.getUserId().equals(record.match.getUser1Id())) {
            record.user1Profile = profile;
        } else if (profile.getUserId().equals(record.match.getUser2Id())) {
            record.user2Profile = profile;
        }
    }

    /**
     * Only replaces the course on records whose match already refers to that course id. A course
     * that no record refers to is ignored.
     */
    public void addOrUpdateCourse(Course course) {
        for (MatchEntryRecord val : invitations) {
            updateCourse(val, course);
        }
        for (MatchEntryRecord val : myTurns) {
            updateCourse(val, course);
        }
        for (MatchEntryRecord val : opponentTurns) {
            updateCourse(val, course);
        }
        for (MatchEntryRecord val : finishedOnes) {
            updateCourse(val, course);
        }
        notifyDataSetChanged();
    }

    private void updateCourse(MatchEntryRecord record, Course course) {
        if (record.match.getCourseId() == course.getId()) {
            record.course = course;
        }
    }

    /**
     * Matches the image to profiles by comparing each profile's picture URL with the image's href,
     * attaches it to every matching profile object, then redraws the list.
     */
    public void updateProfileImage(final Image image) {
        for (MatchEntryRecord val : invitations) {
            updateProfileImage(val, image);
        }
        for (MatchEntryRecord val : myTurns) {
            updateProfileImage(val, image);
        }
        for (MatchEntryRecord val : opponentTurns) {
            updateProfileImage(val, image);
        }
        for (MatchEntryRecord val : finishedOnes) {
            updateProfileImage(val, image);
        }
        notifyDataSetChanged();
    }

    private void updateProfileImage(MatchEntryRecord record, Image image) {
        // The null checks skip records with no second profile and profiles without a picture URL.
        if (record.user1Profile != null && record.user1Profile.getUserProfilePictureUrl() != null && record.user1Profile.getUserProfilePictureUrl().equals(image.getHref())) {
            record.user1Profile.setProfilePicture(image);
        }
        if (record.user2Profile != null && record.user2Profile.getUserProfilePictureUrl() != null && record.user2Profile.getUserProfilePictureUrl().equals(image.getHref())) {
            record.user2Profile.setProfilePicture(image);
        }
    }
}
