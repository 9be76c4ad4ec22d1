/*
 * Records the tapped row's position as the selection of the owning contact screen or member dialog
 * and redraws that list, so MemberListAdapter moves the radio mark to the new row.
 */
package app.coupon;

import android.view.View;
import android.widget.AdapterView;

import com.fenlemex.dootamall.mypage.coupon.ContactListActivity;

/**
 * Marks the tapped row as selected: 0 in ContactListActivity, otherwise in MemberSelectDialog.
 */
public final class MemberItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final Object target;

    public MemberItemClickListener(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // target must be a ContactListActivity for type 0 and a MemberSelectDialog for any other
        // type, or the cast throws.
        if (type == 0) {
            ContactListActivity activity = (ContactListActivity)target;
            activity.selectedIndex = position;
            activity.contactAdapter.notifyDataSetChanged();
        } else {
            MemberSelectDialog dialog = (MemberSelectDialog)target;
            dialog.selectedIndex = position;
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
