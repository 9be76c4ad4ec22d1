/*
 * Handles WebView chrome events by a mode fixed at construction, casting the host activity to the
 * type that mode expects. Mode 2 updates a NidOAuthWebViewActivity progress bar. Mode 3 shows
 * JavaScript alerts and confirms in the activity's own dialog and forwards page titles to a
 * PaycoLoginAuthWebViewActivity. Modes 0 and 1 swallow console messages. Anything a mode does not
 * handle falls back to the default WebChromeClient behaviour.
 */
package app.webclient;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.navercorp.nid.oauth.activity.NidOAuthWebViewActivity;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import ui.JsDialogHolder;

import logging.Logger;

public final class WebChromeClientImpl extends WebChromeClient {

    /**
     * Only values 0 to 3 have special cases; any other value behaves like a plain WebChromeClient.
     */
    public final int      mode;
    public final Activity activity;

    public WebChromeClientImpl(Activity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged (WebView view, int newProgress) {
        switch (mode) {
            case 2: {
                ProgressBar progress = ((NidOAuthWebViewActivity) activity).progressBar;
                // A missing progress bar is skipped, and in this mode the default handler is not
                // called.
                if (progress != null) {
                    progress.setProgress(newProgress);
                }
                break;
            }

            default: {
                super.onProgressChanged(view, newProgress);
                break;
            }
        }
    }

    @Override
    public final boolean onJsAlert (WebView view, String url, String message, final JsResult result) {
        switch (mode) {
            case 3: {
                Logger.debug("PaycoLoginAuthWebViewActivity", "Show javascript alert: " + message);
                PaycoLoginAuthWebViewActivity context = (PaycoLoginAuthWebViewActivity) activity;
                // Returning true means the app owns the dialog, so the page's script waits until
                // JsDialogHolder confirms or cancels the JsResult. The shown dialog is kept in
                // jsDialog; this call passes 0 where onJsConfirm passes 1.
                context.jsDialog = new JsDialogHolder(view, message, context.localeCode, result, 0).show();
                return true;
            }

            default: {
                return super.onJsAlert(view, url, message, result);
            }
        }
    }

    @Override
    public final boolean onJsConfirm (WebView view, String url, String message, final JsResult result) {
        switch (mode) {
            case 3: {
                Logger.debug("PaycoLoginAuthWebViewActivity", "Show javascript confirm alert: " + message);
                PaycoLoginAuthWebViewActivity context = (PaycoLoginAuthWebViewActivity) activity;
                context.jsDialog = new JsDialogHolder(view, message, context.localeCode, result, 1).show();
                return true;
            }

            default: {
                return super.onJsConfirm(view, url, message, result);
            }
        }
    }

    @Override
    public final boolean onJsPrompt (WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Every mode uses the default prompt handling; the listed cases change nothing.
        switch (mode) {
            case 0:
            case 1:
            default: {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
    }

    // 콘솔 메시지 지운다
    @Override
    public final boolean onConsoleMessage (ConsoleMessage cm) {
        // Returning true marks the message as handled, which keeps it out of the log in modes 0
        // and 1; other modes keep the default handling.
        switch (mode) {
            case 0: {
                cm.message();
                return true;
            }

            case 1: {
                return true;
            }

            default: {
                return super.onConsoleMessage(cm);
            }
        }
    }

    @Override
    public final void onReceivedTitle (WebView view, String title) {
        switch (mode) {
            case 3: {
                // The title reaches the activity before the default handler runs.
                PaycoLoginAuthWebViewActivity.updateTitle(((PaycoLoginAuthWebViewActivity) activity), title);
                super.onReceivedTitle(view, title);
                break;
            }

            default: {
                super.onReceivedTitle(view, title);
                break;
            }
        }
    }
}
