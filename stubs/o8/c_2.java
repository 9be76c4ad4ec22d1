// Stand-in for KProgressHUD.ProgressDialog (not served): a dialog holding the last view given to a(View),
// on a rounded box of the HUD's colour, over a window dimmed by the HUD's dim amount.
package o8;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public class c_2 extends Dialog {
    public final d_2 hud;
    public View      view;

    public c_2(d_2 hud, Context context) {
        super(context);
        this.hud = hud;
    }

    public void a(View view) {
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable box = new GradientDrawable();
        box.setColor(hud.c);
        box.setCornerRadius(hud.d);
        FrameLayout layout = new FrameLayout(getContext());
        layout.setBackground(box);
        layout.addView(view);
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(hud.b);
    }
}
