package quatalor.tambourersfollowtune.jalronia;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertController;

import jalronia.quatalor.jalronia.stitchwonderfuloperation;

public class SslErrorWebViewClient extends WebViewClient {
    public final GameLauncher owner;

    public SslErrorWebViewClient(GameLauncher owner) {
        this.owner = owner;
    }

    // Lets the user decide whether to continue despite the SSL error.
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        stitchwonderfuloperation.jalronia_2 builder = new stitchwonderfuloperation.jalronia_2(this.owner.activity);
        AlertController.quatalor_2 params = builder.jalronia_4;
        params.belowrevokablycent = "ssl error";
        params.stupidproceed = "Continue";
        params.jointdischarge = (dialog, which) -> handler.proceed();
        params.bankhoddled = "Cancel";
        params.reducesteamer = (dialog, which) -> handler.cancel();
        // Back key released: cancel the request and close the dialog.
        params.shuthesitate = (dialog, keyCode, event) -> {
            if (event.getAction() != 1 || keyCode != 4) {
                return false;
            }
            handler.cancel();
            dialog.dismiss();
            return true;
        };
        builder.jalronia().show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= 21) {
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
