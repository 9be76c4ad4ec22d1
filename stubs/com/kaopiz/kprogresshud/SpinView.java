// Stand-in for KProgressHUD's SpinView (not served): an image with the frame time and the update
// runnable the caller sets; BaseActivity replaces it with its own view, so it never shows.
package com.kaopiz.kprogresshud;

import android.content.Context;
import android.widget.ImageView;

public class SpinView extends ImageView {
    public int      frameTime;
    public Runnable updateViewRunnable;

    /**
     * Unlike KProgressHUD's SpinView, sets no spinner image and never spins.
     */
    public SpinView(Context context) {
        super(context);
    }
}
