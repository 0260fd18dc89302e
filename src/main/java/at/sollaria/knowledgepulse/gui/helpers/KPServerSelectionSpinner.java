/*
 * Shows the chosen server URL in a KPSpinner and, on tap, opens a dialog that lists server URLs
 * built from the result of ServerInfoRepository.getAllKnownServers. The list depends on the mode.
 * Under KAppUtil.isKApp it holds the public servers of the default server. Otherwise it holds
 * every loaded server URL, or nothing when mOpenRegistrationOnly is set. A picked or newly typed
 * URL is either set directly or first passed to OnboardingUseCase.changeServer and checked.
 * setText then finds the URL in loadedServers and passes the match to the OnServerChangeListener.
 * Outside the kApp, a long press offers to delete an entry from the list, from loadedServers and
 * from the repository.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.model.domain.PublicServer;
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo;
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.gui.tasks.IExceptionHandlingTaskObserver;
import at.sollaria.knowledgepulse.helpers.AssertHelper;
import at.sollaria.knowledgepulse.helpers.KAppUtil;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.exception.KPTrustFailureException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.koin.java.KoinJavaComponent;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class KPServerSelectionSpinner extends KPSpinner {

    private final transient ServerInfoRepository serverInfoManager;
    private final transient OnboardingUseCase onboardingUseCase;
    private final Context mContext;
    private transient OnServerChangeListener mServerChangeListener;
    /**
     * When true, no URLs are listed outside the kApp, and a server whose
     * getWebServiceRegistrationEnabled is false is refused with an error dialog instead of being
     * set.
     */
    private boolean mOpenRegistrationOnly;
    /**
     * URLs shown by the open chooser, rebuilt on each tap; dialog position p maps to index p-1
     * here, so removals must use the same offset.
     */
    private List<String> mKpServers;
    /**
     * Kept so the item click handler and the delete confirmation can close the chooser that opened
     * them.
     */
    private KPAlertDialog mServerSelectionDialog;
    /**
     * Held in a field because the OK handler, created before the dialog exists, must read the URL
     * field from this dialog.
     */
    private KPAlertDialog newServerDialog;
    /**
     * Null until the constructor's load delivers; filter, getServerUrlList and initOnClick iterate
     * it without a null check, so they must only run after that.
     */
    private List<ServerInfo> loadedServers;

    public KPServerSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.serverInfoManager = KoinJavaComponent.get(ServerInfoRepository.class);
        this.onboardingUseCase = KoinJavaComponent.get(OnboardingUseCase.class);

        mOpenRegistrationOnly = false;
        // The known servers arrive asynchronously on the io scheduler. Until then loadedServers is
        // null, so the chooser is set up only once this load has finished, on the main thread. A
        // load error is only printed and leaves the field unchanged.
        serverInfoManager.getAllKnownServers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                (serverInfos) -> {
                    loadedServers = serverInfos;
                    initOnClick();
                },
                (e) -> {
                    e.printStackTrace();
                }
        );
    }

    public void setOnServerChangeListener(OnServerChangeListener l) {
        this.mServerChangeListener = l;
    }

    private void fireChange(ServerInfo serverInfo) {
        if (this.mServerChangeListener != null) {
            this.mServerChangeListener.fireChange(serverInfo);
        }
    }

    public void setOpenRegistrationOnly(boolean openRegistrationOnly) {
        this.mOpenRegistrationOnly = openRegistrationOnly;
    }

    private void initOnClick() {
        // With one server or fewer in the kApp there is nothing to choose, so the view is hidden;
        // the click listener below is still installed.
        if (KAppUtil.isKApp(mContext) && loadedServers.size() <= 1) {
            setVisibility(View.GONE);
        }
        final KPServerSelectionSpinner spinnerServer = this;
        // Goes to KPSpinner's override, which stores it as the custom listener that KPSpinner's
        // own click handler runs in preference to its item dialog.
        this.setOnClickListener((v) -> {
            serverSpinnerClicked(spinnerServer);
        });
    }

    /**
     * Example in the kApp with default URI D: a loaded server D with public servers [A, B] yields
     * [A, B, D], while public servers [D, A] yield [D, A] unchanged. If no loaded server equals D,
     * the result is just [D].
     */
    private List<String> getServerUrlList() {
        if (KAppUtil.isKApp(mContext)) {
            ArrayList<String> serverUrls = new ArrayList<>();
            String kAppDefaultUri = getResources().getString(R.string.default_server_uri);
            boolean serverDefined = false;
            for (ServerInfo serverInfo : loadedServers) {
                if (serverInfo.getServerUrl().equals(kAppDefaultUri)) {
                    for (PublicServer s : serverInfo.getPublicServers()) {
                        serverUrls.add(s.getUrl());
                    }
                }
            }

            // check whether we retrieved a list of public servers containing our default server url
            for (String serverUrl : serverUrls) {
                if (serverUrl.equals(kAppDefaultUri)) {
                    serverDefined = true;
                    break;
                }
            }

            // If the default server is not included in the public server list we still want it
            if (!serverDefined) {
                serverUrls.add(kAppDefaultUri);
            }

            return serverUrls;
        } else if (mOpenRegistrationOnly) {
            return new ArrayList<>();
        } else {
            ArrayList<String> serverUrls = new ArrayList<>();
            for (ServerInfo serverInfo: loadedServers) {
                serverUrls.add(serverInfo.getServerUrl());
            }
            return serverUrls;
        }
    }

    /**
     * Rebuilds mKpServers, so deletions and newly loaded data show up on the next open. It then
     * builds the chooser with an HTML info header and shows it skinned.
     */
    private void serverSpinnerClicked(final KPServerSelectionSpinner spinnerServer) {
        mKpServers = getServerUrlList();
        WebView startUpInfo = new WebView(mContext);
        startUpInfo.loadDataWithBaseURL(null, mContext.getString(R.string.login_serverselection_info), "text/html", "utf-8", null);
        startUpInfo.setBackgroundColor(Color.TRANSPARENT);
        startUpInfo.setClickable(false);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.serverselection_info, null);
        TextView textView = view.findViewById(R.id.serverselection_info_textview);
        // HtmlTagHandler supplies list and code formatting that Html.fromHtml leaves to the
        // TagHandler.
        textView.setText(
                Html.fromHtml(
                        getResources().getString(R.string.login_serverselection_info),
                        null,
                        new HtmlTagHandler()
                )
        );

        KPAlertDialog.Builder alertBuilder = new KPAlertDialog.Builder(mContext);
        alertBuilder.setTitle(R.string.serverselection_title);
        // Item 0 is passed as the checked position; a click reporting position 0 maps to no server
        // through getServerFromItemPosition and is ignored.
        alertBuilder.setSingleChoiceItems(
                new KPSingleChoiceListAdapter(
                        mContext,
                        mKpServers.toArray(new String[mKpServers.size()] )
                ),
                0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        String serverItem = getServerFromItemPosition(i);
                        if (serverItem != null) {
                            // In the kApp the URL is first checked through requestServerInfo,
                            // which calls setText only on success; elsewhere the URL comes from
                            // loadedServers, so setText can find it directly.
                            if (KAppUtil.isKApp(mContext)) {
                                requestServerInfo(serverItem);
                            } else {
                                setText(serverItem);
                            }
                            // Reached only for a real entry, so a click that maps to null leaves
                            // the chooser open.
                            mServerSelectionDialog.dismiss();
                        }
                    }
                },
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int i,
                                                   long id) {
                        if (KAppUtil.isKApp(mContext)) {
                            // deleting servers is disabled in the kApp
                            return false;
                        }
                        // Only checkable rows trigger deletion, so a long press on any other view
                        // in the list does nothing.
                        if (view instanceof CheckedTextView) {
                            removeServerFromList(i, spinnerServer);
                        }
                        return false;
                    }
                }
        );
        alertBuilder.setHeaderView(view);
        alertBuilder.setNegativeButton(R.string.btn_cancel, null);

        // Adding servers is offered only outside the kApp, matching the disabled deletion there.
        if (!KAppUtil.isKApp(mContext)) {
            alertBuilder.setPositiveButton(R.string.btn_newServer, (dialog, which) -> addNewServer());
        }

        mServerSelectionDialog = alertBuilder.create();
        // The skin is applied before show() so the dialog is displayed already skinned.
        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(mServerSelectionDialog);
        mServerSelectionDialog.show();
    }

    /**
     * Returns the first loaded server whose URL equals serverUrl exactly (case-sensitive), or null
     * when none matches.
     */
    public ServerInfo filter(String serverUrl) {
        for (ServerInfo serverInfo : loadedServers) {
            if (serverInfo.getServerUrl().equals(serverUrl)) {
                return serverInfo;
            }
        }
        return null;
    }

    @Override
    public void setText(String text) {
        super.setText(text);

        ServerInfo serverInfo = filter(text);
        // A URL that is not in loadedServers trips this assertion; the listener is then called
        // with whatever filter returned.
        AssertHelper.assertNotNull("tried to setText of serverSpinner to an unknown ServerInfo", serverInfo);

        this.fireChange(serverInfo);
    }

    /**
     * Removes the entry from mKpServers, from loadedServers (which the chooser's list is rebuilt
     * from each time it opens) and from the stored servers.
     */
    private void removeServerFromList(int position, KPServerSelectionSpinner spinnerServer) {
        final String serverUrl = getServerFromItemPosition(position);
        if (serverUrl == null) {
            return;
        }

        // the default server must not be removed
        if (mContext.getString(R.string.default_server_uri).equals(serverUrl)) {
            return;
        }

        // ask to remove if not default server
        new KPAlertDialog.Builder(mContext)
                .setTitle(R.string.delete_server)
                .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                    dialog.dismiss();
                    // Uses the same position-1 offset as getServerFromItemPosition, so the removed
                    // entry is the one the URL was read from.
                    mKpServers.remove(position-1);
                    // If no ServerInfo matches, filter returns null and loadedServers is left as
                    // it was.
                    loadedServers.remove(filter(serverUrl));
                    // The stored removal runs on the io scheduler in the background; its result is
                    // discarded and an error is only printed.
                    serverInfoManager.removeServerWithUrl(serverUrl).subscribeOn(Schedulers.io()).subscribe((removed) -> { }, Throwable::printStackTrace);
                    // When the shown server is deleted, the display falls back to the default URI,
                    // which also notifies the listener through setText.
                    if (spinnerServer.getText().equals(serverUrl)) {
                        spinnerServer.setText(mContext.getString(R.string.default_server_uri));
                    }
                    // Closing the chooser means the next tap rebuilds it from the shortened lists.
                    mServerSelectionDialog.dismiss();
                })
                .setNegativeButton(R.string.btn_no, null)
                .show(SkinDialogHelper.getInstance());
    }

    private String getServerFromItemPosition(int position) {
        // list positions are offset by one against the server list
        if (position - 1 < 0) {
            return null;
        }
        return mKpServers.get(position-1);
    }

    private void alert(int title, int message) {
        new KPAlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.btn_ok, null)
                .show(SkinDialogHelper.getInstance());
    }

    /**
     * Creates the add-server dialog; OK normalises the typed text to a URL and hands it to
     * requestServerInfo, which sets it only if the server checks out.
     */
    private void addNewServer() {
        newServerDialog = new KPAlertDialog.Builder(mContext)
                .setView(R.layout.dialog_new_server)
                .setTitle(R.string.btn_newServer)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    TextView field = newServerDialog.findViewById(R.id.editText1);
                    String url = field.getText().toString();
                    String lower = url.toLowerCase();
                    if (!lower.startsWith("https://") && !lower.startsWith("http://")) {
                        url = "https://" + url;
                        field.setText(url);
                    }
                    requestServerInfo(url);
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();

        EditText editText = this.newServerDialog.findViewById(R.id.editText1);
        editText.setSelection(0);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.newServerDialog.getWindow().getAttributes());
        // Only the width is changed on the copy of the dialog's current attributes, to make the
        // dialog span the screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(newServerDialog);
        newServerDialog.show();
        // The copied attributes with full width are written back after show().
        newServerDialog.getWindow().setAttributes(lp);
    }

    /**
     * Runs changeServer on the io scheduler and handles the outcome on the main thread. A null
     * result or any error shows the unreachable-server alert. A server without web registration is
     * refused when mOpenRegistrationOnly is set, and any other result sets the URL.
     */
    private void requestServerInfo(final String url) {
        onboardingUseCase.changeServer(url, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    (serverInfo) -> {
                        if (serverInfo == null) {
                            alert(R.string.error_dialog_title, R.string.unreachable_server_dialog_message);
                        } else if (!serverInfo.getWebServiceRegistrationEnabled()
                                && mOpenRegistrationOnly) {
                            alert(R.string.error_dialog_title,
                                    R.string.serverDoesNotSupportRegistration_dialogErrorMsg);
                        } else {
                            KPServerSelectionSpinner.this.setText(url);
                        }
                    },
                    (e) -> {
                        e.printStackTrace();
                        alert(R.string.error_dialog_title, R.string.unreachable_server_dialog_message);
                    }
            );

    }

    /**
     * Task observer that handles the end of a server lookup: on success or a recognised failure it
     * closes the progress dialog and applies the same result rules as requestServerInfo.
     */
    private class OnServerInfoAddedListener implements IExceptionHandlingTaskObserver {
        String url;
        ProgressDialog pd;

        public OnServerInfoAddedListener(String url, ProgressDialog pd) {
            this.url = url;
            this.pd = pd;
        }

        @Override
        public void updateProgress(int p1, int p2) {
            // unused
        }

        @Override
        public void taskCompleted(Object p1, Object p2) {
            // The server info is expected as the second argument; the first is ignored.
            ServerInfo serverInfo = (ServerInfo) p2;
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (serverInfo == null) {
                alert(R.string.error_dialog_title, R.string.unreachable_server_dialog_message);
            } else if (!serverInfo.getWebServiceRegistrationEnabled()
                    && mOpenRegistrationOnly) {
                alert(R.string.error_dialog_title,
                        R.string.serverDoesNotSupportRegistration_dialogErrorMsg);
            } else {
                KPServerSelectionSpinner.this.setText(url);
            }
        }

        public Activity getActivity() {
            // Cast only works when the view was created with an Activity context; any other
            // Context throws ClassCastException.
            return (Activity) mContext;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public Resources getResources() {
            return mContext.getResources();
        }

        @Override
        public boolean handleNetworkException(Throwable th, Integer amount) {
            //if there is a trust failure exception, display an error dialog
            if (th instanceof KPTrustFailureException) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                alert(R.string.error_dialog_title, R.string.error_ssl_problem);
            } else if (th instanceof KPBaseException) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                alert(R.string.error_dialog_title, R.string.unreachable_server_dialog_message);
            }

            // Always false, whatever the throwable.
            return false;
        }

        @Override
        public void handleGeneralException(Throwable th, Integer amount) {
            //if there is a trust failure exception, display an error dialog
            if (th instanceof KPTrustFailureException) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                alert(R.string.error_dialog_title, R.string.error_ssl_problem);
            } else if (th instanceof KPBaseException) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                alert(R.string.error_dialog_title, R.string.unreachable_server_dialog_message);
            }
        }
    }

    public interface OnServerChangeListener {
        public void fireChange(ServerInfo serverInfo);
    }

    /**
     * Adds to Html.fromHtml indented bullets for ul items, numbers for ol items and a monospace
     * face for code. It keeps a stack of open list tags whose depth scales the indentation.
     */
    public class HtmlTagHandler implements Html.TagHandler {
        /**
         * Open ul, ol and dd tags in order; lastElement is the innermost list, and size() is the
         * nesting depth.
         */
        private Vector<String> mListParents = new Vector<String>();
        private int mListItemCount = 0;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {
                if (opening) {
                    // handle <ul>, <ol>, <dd>
                    mListParents.add(tag);
                } else {
                    mListParents.remove(tag);
                }
                // Any list start or end resets numbering, so each ol starts at 1, and an ol
                // resumed after a nested list also starts again at 1.
                mListItemCount = 0;
            } else if (tag.equals("li") && !opening) {
                // handle <li>
                handleListTag(output);
            } else if (tag.equalsIgnoreCase("code")) {
                if (opening) {
                    // A zero-length SPAN_MARK_MARK span at the current end only marks where the
                    // code text starts; the closing tag looks it up.
                    output.setSpan(new TypefaceSpan("monospace"), output.length(), output.length(),
                            Spanned.SPAN_MARK_MARK);
                } else {
                    Timber.d("Code tag encountered");
                    // The latest marker's start is where the code began; a new monospace span
                    // covers from there to the current end, and the marker stays in place.
                    int styleStart = output.getSpanStart(getLast(output, TypefaceSpan.class));
                    TypefaceSpan codeSpan = new TypefaceSpan("monospace");
                    output.setSpan(codeSpan, styleStart, output.length(), 0);
                }
            }
        }

        /**
         * Scans the spans of the given kind from the end of the returned array and returns the
         * first whose flags are exactly SPAN_MARK_MARK, or null if there is none.
         */
        private Object getLast(Editable text, Class kind) {
            Object[] objs = text.getSpans(0, text.length(), kind);
            if (objs.length == 0) {
                return null;
            } else {
                for(int i = objs.length; i>0; i--) {
                    if(text.getSpanFlags(objs[i-1]) == Spanned.SPAN_MARK_MARK) {
                        return objs[i-1];
                    }
                }
                return null;
            }
        }

        /**
         * Precondition: a closing li must come inside an open ul, ol or dd, since lastElement
         * throws on an empty stack. An li whose innermost list is dd gets no formatting.
         */
        private void handleListTag(Editable output) {
            if (mListParents.lastElement().equals("ul")) {
                output.append("\n");
                String[] lines = output.toString().split("\n");
                int lastIndex = output.length();

                // split drops the trailing empty string, so the last element is the item's own
                // line. Example: "Intro\nfoo" becomes "Intro\nfoo\n" (length 10), lines end with
                // "foo", and lastIndex = 10 - 4 = 6, the start of "foo".
                lastIndex -= lines[lines.length-1].length() + 1;

                // At depth 1 a ul item gets a 45-pixel leading margin and a bullet with a 15-pixel
                // gap; both grow linearly with depth.
                output.setSpan(new LeadingMarginSpan.Standard(45 * mListParents.size()),
                        lastIndex, output.length(), 0);
                output.setSpan(new BulletSpan(15 * mListParents.size()), lastIndex,
                        output.length(), 0);
            } else if (mListParents.lastElement().equals("ol")) {
                mListItemCount++;

                output.append("\n");
                String[] lines = output.toString().split("\n");
                int lastIndex = output.length();

                lastIndex -= lines[lines.length-1].length() + 1;

                // Inserting "n. " at the line start shifts the line, so the span set next still
                // starts at lastIndex and ends at the new length; ol items get 15 pixels of margin
                // per level and no bullet.
                output.insert(lastIndex, mListItemCount + ". ");
                output.setSpan(new LeadingMarginSpan.Standard(15 * mListParents.size()),
                        lastIndex, output.length(), 0);
            }
        }
    }
}
