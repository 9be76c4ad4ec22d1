package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * The dialog for a page's JavaScript alert (kind 0) or confirm (kind 1); its buttons answer the page.
 * The buttons carry the system's OK/Cancel texts, so the locale code is not needed.
 */
public final class JsDialogHolder {

    public final WebView view;
    public final String  message;
    public final int     kind;
    public JsResult      jsResult;
    public Dialog        dialog;

    public JsDialogHolder(WebView view, String message, int localeCode, JsResult jsResult, int kind) {
        this.view = view;
        this.message = message;
        this.jsResult = jsResult;
        this.kind = kind;
    }

    /**
     * Returns this so a holder can be built and shown in one expression.
     */
    public final JsDialogHolder show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> jsResult.confirm());
        // Only a confirm gets Cancel; an alert is answered by OK alone.
        if (kind == 1) {
            builder.setNegativeButton(android.R.string.cancel, (d, which) -> jsResult.cancel());
        }
        dialog = builder.show();
        return this;
    }
}
