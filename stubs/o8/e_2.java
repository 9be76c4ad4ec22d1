// Stand-in for KProgressHUD's SpinView (not served): an image with the frame delay b and the
// step runnable k the caller sets; BaseActivity replaces it with its own view, so it never shows.
package o8;

import android.content.Context;
import android.widget.ImageView;

public class e_2 extends ImageView {
    public int      b;
    public Runnable k;

    public e_2(Context context) {
        super(context);
    }
}
