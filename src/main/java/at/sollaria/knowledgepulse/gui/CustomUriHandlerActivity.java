/*
 * Opens a single card from an incoming URI without a visible screen of its own. onCreate reads the
 * card id from the URI authority, asks KPCardService for that card, and on success starts the card
 * viewer in browse mode and finishes. A missing URI, an id that cannot be parsed, a load error or
 * a null card shows an error dialog, and its OK button finishes the activity. Subscriptions are
 * held in a CompositeDisposable that is cleared in onDestroy, so no result is delivered after the
 * activity is destroyed.
 */
package at.sollaria.knowledgepulse.gui;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.gui.tasks.IExceptionHandlingTaskObserver;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.service.interfaces.KPCardService;
import at.sollaria.parents.FoxHeadlessActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class CustomUriHandlerActivity extends FoxHeadlessActivity {
    /**
     * Resolved from Koin when the activity instance is constructed, before onCreate runs.
     */
    private final KPCardService cardService = KoinJavaComponent.get(KPCardService.class);
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri loadUri = getIntent().getData();

        if (loadUri == null) {
            Timber.w("No URL passed");
            handleCardLoadingFailure();
            return;
        }

        final Long cardId;
        try {
            // Long.parseLong throws NumberFormatException for a non-numeric id part, and that case
            // is routed to the failure dialog.
            cardId = getCardIdFromURL(loadUri);
        } catch (NumberFormatException e) {
            Timber.w(e, "Invalid card id in URL");
            handleCardLoadingFailure();
            return;
        }
        loadAndShowCard(cardId);
    }

    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroy();
    }

    /**
     * Extracts and returns the cardId from an Uri, or null if the cardId is not available
     *
     * @param uri The "card" uri in the form: "card:<id>"
     * @return the cardId or null if the cardId is not available
     */
    private Long getCardIdFromURL(Uri uri) {
        // The authority is split on ":"; "card:42" gives 42, "note:42" gives null because the
        // prefix is not "card", and "card" alone gives null because it has no id part.
        String auth = (uri != null) ? uri.getAuthority() : null;
        String[] parts = null;

        if (auth != null) {
            Timber.d("received URL: " + auth);

            parts = auth.split(":");

            if (parts.length > 0) {
                if (!parts[0].equals("card")) {
                    return null;
                }
            }

            if (parts.length > 1) {
                return Long.parseLong(parts[1]);
            }
        }

        return null;
    }


    private void loadAndShowCard(Long cardId) {
        Timber.d("showCard(cardId): cardId=" + cardId);

        IExceptionHandlingTaskObserver taskObserver = new IExceptionHandlingTaskObserver() {
            @Override
            public void taskCompleted(Object request, Object result) {
                if (result == null || !(result instanceof Card)) {
                    Timber.w("Error handling !");
                } else {
                    CustomUriHandlerActivity.this.showCard((Card) result);
                }
            }


            @Override
            public Resources getResources() {
                return CustomUriHandlerActivity.this.getResources();
            }

            @Override
            public Context getContext() {
                return CustomUriHandlerActivity.this;
            }

            @Override
            public void updateProgress(int progress, int datasets) {
                // progress is not displayed here
            }

            @Override
            public boolean handleNetworkException(Throwable error, Integer action) {
                CustomUriHandlerActivity.this.handleCardLoadingFailure();
                return true;
            }

            @Override
            public void handleGeneralException(Throwable error, Integer action) {
                CustomUriHandlerActivity.this.handleCardLoadingFailure();
            }
        };

        try {
            // observeOn moves the card or the error onto the main thread, because both branches
            // touch the UI and may start an activity.
            Disposable disposable = cardService.getCardById(cardId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                    card -> showCard(card),
                    error -> handleCardLoadingFailure()
            );
            // Tracked so that onDestroy can dispose of a load that is still running.
            disposables.add(disposable);
        } catch (Exception e) {
            // Catches exceptions thrown while the request is being built and subscribed, as
            // opposed to errors that the stream emits.
            handleCardLoadingFailure();
        }
    }


    private void showCard(Card card) {
        if (card != null) {
            Timber.d("cardTitle: " + card.getTitle());
            // Opens the card in browse mode, given as the literal mode string.
            IntentLearningExtras.startOpenCard(this, card, "EXTRA_LEARN_MODE_VALUE_BROWSE");
        } else {
            Timber.w("Card to display is null");
            handleCardLoadingFailure();
        }

        // Runs in both branches, so this activity always finishes once a load result arrives.
        finish();
    }

    /**
     * Shows the card-loading error; the activity stays open until OK is pressed, which calls
     * finish.
     */
    private void handleCardLoadingFailure() {
        new KPAlertDialog.Builder(this)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.card_loading_error)
                .setNeutralButton(R.string.btn_ok, (dialog, which) -> finish())
                .show(SkinDialogHelper.getInstance());
    }
}
