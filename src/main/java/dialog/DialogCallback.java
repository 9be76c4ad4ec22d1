package dialog;

import android.content.DialogInterface;

import com.fenlemex.dootamall.rightmenu.RightMenuFragment;

/**
 * Dialog buttons picked by kind; 3 closes the right menu's logout notice and redraws the menu
 * logged out.
 */
public final class DialogCallback implements DialogInterface.OnClickListener {

    public final int kind;
    public final RightMenuFragment fragment;

    /**
     * kind is not kept in any decision, so every kind gets the same action.
     */
    public DialogCallback(int kind, RightMenuFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the menu redraws, whichever button was pressed.
        dialog.dismiss();
        fragment.updateLoginState();
    }
}
