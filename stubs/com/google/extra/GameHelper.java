// Stand-in for the game helper library: opens a page in a dialog with a WebView.
package com.google.extra;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class GameHelper {
    private static final GameHelper sInstance = new GameHelper();
    private Context mContext;

    public static GameHelper getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void openDialogWebView(String url, String title, String extra) {
        Dialog dialog = new Dialog(mContext);
        dialog.setTitle(title);
        WebView webView = new WebView(mContext);
        dialog.setContentView(webView);
        webView.loadUrl(url);
        dialog.show();
    }

    public void openUserAgreement(String url) {
        openDialogWebView(url, "《用户协议》", "");
    }
}
