package ui;

import android.view.View;

import com.pridalio.android.paycologin.widget.TitleMenuView;

/**
 * Hands a click on one area of the title bar to the title bar's listener.
 */
public final class TitleButtonListener implements View.OnClickListener {
    public final TitleMenuView view;

    public final int index;

    public TitleButtonListener(TitleMenuView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later still gets clicks; with none set
        // the click is dropped.
        if (view.titleClickListener != null) {
            view.titleClickListener.onTitleClick(index);
        }
    }
}
