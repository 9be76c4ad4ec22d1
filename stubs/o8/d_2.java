// Stand-in for KProgressHUD (com.kaopiz.kprogresshud.KProgressHUD, not served), under the obfuscated
// name the code uses: a = the dialog, b = dim amount, c = window colour, d = corner radius,
// e = context, f = animate speed; b() = isShowing(), a() = dismiss().
package o8;

import android.content.Context;

public class d_2 {
    public c_2     a;
    public float   b;
    public int     c;
    public float   d;
    public Context e;
    public int     f;

    public boolean b() {
        return a != null && a.isShowing();
    }

    public void a() {
        a.dismiss();
    }
}
