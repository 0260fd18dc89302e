/*
 * Turns a background sync run into a match notification for the signed-in user. The sync framework
 * calls onPerformSync, which hands off to performKMatchSyncNotification. That method blocks on
 * each match-manager call in turn and counts three things: updated matches that are finished,
 * invitations that are waiting on the user, and all matches where it is the user's turn. It also
 * saves the newest last-edit time it sees. If the profile has knowledge matches enabled and any
 * count is above zero, it posts one notification. Both constructors call init, so the collaborator
 * fields are set before any sync can run.
 */
package at.sollaria.knowledgepulse.service;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus;
import at.sollaria.knowledgepulse.helpers.Optional;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager;
import at.sollaria.knowledgepulse.logic.reminders.MatchNotificationBuilder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class KPSyncAdapter extends AbstractThreadedSyncAdapter {
    private KnowledgeMatchManager matchManager;
    private SettingsManager settingsManager;
    private NotificationManager notificationManager;
    private UserProfileManager profileManager;

    public KPSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        init();
    }

    public KPSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        init();
    }

    private void init() {
        KnowledgePulseApplication knowledgePulseApplication = (KnowledgePulseApplication) (getContext().getApplicationContext());
        matchManager = KoinJavaComponent.get(KnowledgeMatchManager.class);
        settingsManager = KoinJavaComponent.get(SettingsManager.class);
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        profileManager = KoinJavaComponent.get(UserProfileManager.class);
    }

    @Override
    public void onPerformSync(android.accounts.Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        performKMatchSyncNotification();
    }

    /**
     * Checks if there are any KM Matches that need user's attention and creates a notification about it.
     */
    protected void performKMatchSyncNotification() {
        try {
            // Without a stored token and user the sync does nothing.
            if (!settingsManager.hasTokenAndUser())
                return;

            // blockingGet runs each step in turn on the sync thread. When the fetch returns no
            // updated matches, nothing else happens: no counts, no saved time and no notification.
            Collection<Match> update = matchManager.fetchUpdatedMatchHistory(true).blockingGet();
            // check if there's anything to update
            if (update.size() > 0) {
                Collection<Match> allMatches = matchManager.getAllMatchesAssertUpdate().blockingGet();
                // Starts from the saved value and raises it only for positive, larger lastEdit
                // values. For example, a saved 1000 and updates of 900 and 1500 store 1500, while
                // 0 or negative values never replace it.
                long maxLastEdit = settingsManager.getGreatestMatchLastEditTime();

                int countMyTurnInitiated = 0;
                int countFinished = 0;

                for (Match match : update) {
                    // Each updated match is reloaded before use, so the status and turn checks
                    // read the loaded match rather than the history entry.
                    match = matchManager.loadMatch(match, true).blockingGet();
                    final MatchStatus status = match.getStatus();
                    if (MatchStatus.FINISHED == status) {
                        countFinished++;
                    }

                    // Invitations are counted only for matches whose id also appears in the full
                    // match list.
                    if (isInCollection(match, allMatches)) {
                        // An invitation means INITIALIZED, the user's turn, and started by the
                        // other player.
                        if (matchManager.isMyTurn(match) && (status == MatchStatus.INITIALIZED) && !matchManager.isInitiatedByMe(match)) {
                            countMyTurnInitiated++;
                        }
                    }

                    if (match.getLastEdit() > 0 && match.getLastEdit() > maxLastEdit) {
                        maxLastEdit = match.getLastEdit();
                    }
                }

                settingsManager.setGreatestMatchLastEditTime(maxLastEdit);

                // This count covers every match from getMatches, not only the updated ones. So an
                // incoming invitation can be counted both here and in countMyTurnInitiated.
                List<Match> myUpdates = matchManager.getMatches().blockingGet();
                int countMyTurn = 0;
                for (Match m : myUpdates) {
                    final MatchStatus status = m.getStatus();
                    if ((status == MatchStatus.RUNNING || status == MatchStatus.INITIALIZED) && matchManager.isMyTurn(m)) {
                        countMyTurn++;
                    }
                }

                // An empty profile result becomes null, which suppresses the notification.
                PrivateUserProfile profile = profileManager.loadMyUserProfile().blockingGet().getOrNull();
                if (profile != null && profile.getKnowledgeMatchEnabled() && (countMyTurnInitiated > 0 || countMyTurn > 0 || countFinished > 0)) {
                    Notification notif = new MatchNotificationBuilder(getContext(), countMyTurnInitiated, countMyTurn, countFinished).build();
                    // The fixed id 2 makes each new notification replace this adapter's previous
                    // one instead of stacking.
                    notificationManager.notify(2, notif);
                }
            }
        } catch (Exception e) {
            // Any failure, including one thrown through blockingGet, ends the run with a warning
            // only. If it happens after setGreatestMatchLastEditTime, the new time stays saved
            // even though no notification was posted.
            Timber.w("Sync attempt failed: %s", e.getMessage());
        }
    }

    /**
     * Compares ids with Objects.equals, so two null ids count as a match.
     */
    private boolean isInCollection(Match match, Collection<Match> matches) {
        for (Match m : matches) {
            if (Objects.equals(m.getMatchId(), match.getMatchId())) {
                return true;
            }
        }
        return false;
    }
}
