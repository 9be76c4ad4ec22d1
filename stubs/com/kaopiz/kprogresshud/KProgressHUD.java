// Stand-in for KProgressHUD (com.kaopiz.kprogresshud, not served): the loading dialog the code builds
// field by field, with isShowing() and dismiss().
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public class KProgressHUD {
    public ProgressDialog progressDialog;
    public float          dimAmount;
    public int            windowColor;
    public float          cornerRadius;
    public Context        context;
    public int            animateSpeed;

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismiss() {
        // With no dialog this throws, where KProgressHUD's dismiss does nothing.
        progressDialog.dismiss();
    }

    // The dialog: the last view given to setView, on a rounded box of the HUD's colour, over a window
    // dimmed by the HUD's dim amount.
    public static class ProgressDialog extends Dialog {
        public final KProgressHUD hud;
        public View               view;

        public ProgressDialog(KProgressHUD hud, Context context) {
            super(context);
            this.hud = hud;
        }

        public void setView(View view) {
            this.view = view;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            GradientDrawable box = new GradientDrawable();
            box.setColor(hud.windowColor);
            box.setCornerRadius(hud.cornerRadius);
            FrameLayout layout = new FrameLayout(getContext());
            layout.setBackground(box);
            layout.addView(view);
            setContentView(layout);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(hud.dimAmount);
        }
    }
}
