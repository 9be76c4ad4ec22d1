// Stand-in for KProgressHUD's SpinView (not served): an image turned by `rotate` degrees; k, posted
// every b milliseconds while attached, advances it.
package o8;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class e_2 extends ImageView
{
    public float    rotate;
    public int      b;
    public Runnable k;

    public e_2( Context context )
    {
        super( context );
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        post( k );
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        canvas.rotate( rotate, getWidth() / 2f, getHeight() / 2f );
        super.onDraw( canvas );
    }
}
