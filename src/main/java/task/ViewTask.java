package task;

import com.fenlemex.dootamall.ui.CustomHorizontalScrollView;

/**
 * Runs for a view, picked by kind: 15 checks whether the banner pager stopped scrolling, and when it
 * has, clears lastScrollTime so the next scroll posts the check again; 25 (the loading spinner's
 * step) never runs, as the spinner is never shown.
 */
public final class ViewTask implements Runnable {

    public final int kind;
    public final Object owner;

    public ViewTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15: {
                CustomHorizontalScrollView view = (CustomHorizontalScrollView) owner;
                // Stopped means no scroll for longer than one full interval. Until then this same
                // runnable re-posts itself, so a single task keeps polling at that interval.
                if (System.currentTimeMillis() - view.lastScrollTime > view.scrollTaskInterval) {
                    view.lastScrollTime = -1;
                } else {
                    view.postDelayed(this, view.scrollTaskInterval);
                }
                break;
            }
        }
    }
}
