package androidx.activity;

import com.fenlemex.dootamall.ui.CustomHorizontalScrollView;

/**
 * Runnables merged into one class, picked by kind: 25 turns the loading spinner one step and posts
 * itself again; 15 checks whether the banner pager stopped scrolling, and when it has, clears
 * lastScrollTime so the next scroll posts the check again.
 */
public final class b_2 implements Runnable {

    public final int kind;
    public final Object owner;

    public b_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15: {
                CustomHorizontalScrollView view = (CustomHorizontalScrollView) owner;
                if (System.currentTimeMillis() - view.lastScrollTime > view.scrollTaskInterval) {
                    view.lastScrollTime = -1;
                } else {
                    view.postDelayed(this, view.scrollTaskInterval);
                }
                break;
            }
            case 25: {
                o8.e_2 spinner = (o8.e_2) owner;
                spinner.rotate = (spinner.rotate + 30) % 360;
                spinner.invalidate();
                if (spinner.isAttachedToWindow()) {
                    spinner.postDelayed(this, spinner.b);
                }
                break;
            }
        }
    }
}
