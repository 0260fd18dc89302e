/*
 * Hosts an OAuth login page in a WebView inside a skinned dialog and hands the authorization code
 * from the redirect back to a listener. Each new dialog starts with its cache, form data, history
 * and cookies cleared. The URL and title may be set before the dialog exists; they are stored and
 * applied in onCreateDialog, or applied at once if the view or dialog already exists. A code
 * redirect whose state the listener accepts delivers the code and closes the dialog, while any
 * other code redirect shows an error dialog.
 */
package at.sollaria.knowledgepulse.gui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

public class OAuthDialogFragment extends DialogFragment {
    private WebView webView;
    private CodeReceivedListener codeReceivedListener;

    private String mUrl;
    private String titleText;

    public OAuthDialogFragment() {
    }

    /**
     * hasValidState receives the redirect's state parameter and decides whether the code is
     * accepted; onReceived then receives the code parameter.
     */
    public interface CodeReceivedListener {
        boolean hasValidState(String stateString);
        void onReceived(String code);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        KPAlertDialog.Builder builder = new KPAlertDialog.Builder(getActivity());
        webView = new WebView(getActivity());
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearFormData();
        webView.clearHistory();

        OAuthDialogFragment.clearCookies(getActivity());

        WebViewClient mWebViewClient = new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs are intercepted only while a listener is set and only if they contain
                // "code="; all others are logged and loaded normally by returning false.
                if(codeReceivedListener != null && url.contains("code=")) {
                    // An HTML-escaped "&amp;state" would hide the state parameter from Uri.parse.
                    // Unescaping it lets getQueryParameter find it.
                    if(url.contains("&amp;state")) url = url.replace("&amp;state", "&state");
                    // Both a "state=" in the URL and the listener's approval are needed; otherwise
                    // the code is dropped and an error dialog with a single OK button closes both
                    // dialogs.
                    if((url.contains("state="))
                            && (codeReceivedListener.hasValidState(
                            Uri.parse(url).getQueryParameter("state")) == true)) {
                        codeReceivedListener.onReceived(Uri.parse(url).getQueryParameter("code"));
                        OAuthDialogFragment.this.dismiss();
                    } else {
                        new KPAlertDialog.Builder(OAuthDialogFragment.this.getActivity())
                                .setTitle(R.string.error_dialog_title)
                                .setMessage(R.string.Error_UnspecifiedServerError )
                                .setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        OAuthDialogFragment.this.dismiss();
                                    }
                                }).show(SkinDialogHelper.getInstance());
                    }
                    // Returning true keeps the WebView from loading the redirect target itself.
                    return true;
                }
                Timber.w("URL has no code and will not work for OATH: %s",url);
                return false;
            }
        };
        webView.setWebViewClient(mWebViewClient);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(webView);
        builder.setTitle(titleText);
        // A URL passed to loadUrl before the dialog was created is loaded here.
        if(mUrl != null) {
            webView.loadUrl(mUrl);
        }

        KPAlertDialog dialog = builder.create();

        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(dialog);

        // Reserves 120 dp for the rest of the screen: at a height of 1920 px and density 3.0, the
        // web view's container gets a minimum of 1920 - 360 = 1560 px.
        DisplayMetrics met = this.getActivity().getResources().getDisplayMetrics();
        ((View)webView.getParent()).setMinimumHeight(
                met.heightPixels - (int)(120f * met.density));

        return dialog;
    }

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context)
    {
        // API 22 and later remove the cookies directly and flush the store; older versions clear
        // them through CookieSyncManager and then sync.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    public void setOnCodeReceivedListener(CodeReceivedListener codeReceivedListener) {
        this.codeReceivedListener = codeReceivedListener;
    }

    /**
     * Before onCreateDialog, webView is null, so the URL is only stored for later loading.
     */
    public void loadUrl(String url) {
        if(webView != null) {
            webView.loadUrl(url);
        }

        mUrl = url;
    }

    public void setTitle(String title) {
        if(getDialog()!=null) {
            getDialog().setTitle(title);
        }

        titleText = title;
    }
}
