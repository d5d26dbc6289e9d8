package quatalor.tambourersfollowtune.jalronia;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

public class SslErrorWebViewClient extends WebViewClient {
    /**
     * Supplies the activity that hosts the SSL dialog.
     */
    public final GameLauncher owner;

    public SslErrorWebViewClient(GameLauncher owner) {
        this.owner = owner;
    }

    // Lets the user decide whether to continue despite the SSL error.
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setMessage("ssl error");
        builder.setPositiveButton("Continue", (dialog, which) -> handler.proceed());
        builder.setNegativeButton("Cancel", (dialog, which) -> handler.cancel());
        // Back key released: cancel the request and close the dialog.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the release of the back key is handled. Other keys, and the press of back,
            // return false and go to the dialog as usual.
            if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            handler.cancel();
            dialog.dismiss();
            return true;
        });
        builder.create().show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload is handled only from Lollipop on; returning true keeps the
        // WebView from loading the URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String url = request.getUrl().toString();
            if (url.startsWith("file://") && url.endsWith(".js")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url.startsWith("file://") && url.endsWith(".js");
    }
}
