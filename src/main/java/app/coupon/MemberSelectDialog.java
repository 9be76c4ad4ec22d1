/*
 * Shows a full-screen list of members to choose from. Its close, cancel and confirm buttons go to
 * MemberDialogClickListener, and the list gets its own item listener and adapter. The confirm
 * handler later reads memberData and selectedIndex from this dialog.
 */
package app.coupon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.fenlemex.dootamall.R;

import app.common.MemberListData;

import java.util.ArrayList;

public final class MemberSelectDialog extends Dialog {
    /**
     * Not set by the constructor; it must be assigned before the dialog is shown, because onCreate
     * reads it for the status bar colour.
     */
    public Context context;
    /**
     * Read when confirm is tapped; its owner must be a CouponGiftActivity and its items an
     * ArrayList.
     */
    public MemberListData memberData;
    public ArrayList members;
    /**
     * Read on confirm, where 0 means the person is not a member and any other value indexes
     * memberData.items.
     */
    public int selectedIndex;
    public ListView listView;
    public MemberListAdapter adapter;

    public MemberSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_member_list_pop);
        setCanceledOnTouchOutside(false);
        // The back button can cancel the dialog, but a touch outside it cannot.
        setCancelable(true);
        // setStatusBarColor needs this flag to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(this.context.getResources().getColor(R.color.colorWhite));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // The dialog fills the screen in both directions.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // The close icon and the cancel button use types 1 and 2, and both of them only dismiss
        // the dialog.
        findViewById(R.id.iv_nav_right).setOnClickListener(new MemberDialogClickListener(this, 1));
        findViewById(R.id.tv_btn_cancel).setOnClickListener(new MemberDialogClickListener(this, 2));
        findViewById(R.id.tv_btn_confirm).setOnClickListener(new MemberDialogClickListener(this, 0));
        this.listView = findViewById(R.id.lv_list);
        this.listView.setOnItemClickListener(new MemberItemClickListener(1, this));
        this.adapter = new MemberListAdapter(1, this);
        this.listView.setAdapter(this.adapter);
    }
}
