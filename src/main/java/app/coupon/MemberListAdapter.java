/*
 * Serves one row per entry of ContactListActivity.contacts (type 0) or MemberSelectDialog.members
 * (any other type), reading the list from the target on every call instead of keeping its own.
 * Each row shows a name, a phone line and a radio image that is on only at the position equal to
 * the target's selectedIndex, which MemberItemClickListener updates.
 */
package app.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.ContactInfo;
import com.fenlemex.dootamall.model.payco.ResponseMemberInfo;
import com.fenlemex.dootamall.mypage.coupon.ContactListActivity;

import java.util.ArrayList;

/**
 * Rows of name and phone number with a mark on the selected one: 0 over ContactListActivity's
 * contacts, otherwise over MemberSelectDialog's members.
 */
public final class MemberListAdapter extends BaseAdapter {
    public final int type;
    public final Object target;

    public MemberListAdapter(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Looked up afresh on each call, so the adapter follows whatever list the target's field holds
     * at that moment.
     */
    public final ArrayList list() {
        return type == 0 ? ((ContactListActivity)target).contacts : ((MemberSelectDialog)target).members;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return list().size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return list().get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return (long)i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SimpleRowHolder holder;
        // Only a fresh row is inflated and bound to a new SimpleRowHolder; a recycled row reuses
        // the holder kept in its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_member_list, viewGroup, false);
            holder = new SimpleRowHolder();
            holder.titleText = (TextView)view.findViewById(R.id.tv_row_title);
            holder.subText = (TextView)view.findViewById(R.id.tv_row_sub);
            holder.iconImage = (ImageView)view.findViewById(R.id.iv_row_check);
            view.setTag(holder);
        } else {
            holder = (SimpleRowHolder)view.getTag();
        }
        int selectedIndex;
        if (type == 0) {
            ContactInfo contact = (ContactInfo)getItem(i);
            holder.titleText.setText(contact.getName());
            holder.subText.setText(contact.getNumbers());
            selectedIndex = ((ContactListActivity)target).selectedIndex;
        } else {
            ResponseMemberInfo member = (ResponseMemberInfo)getItem(i);
            holder.titleText.setText(member.getName());
            holder.subText.setText(member.getPhoneNo());
            selectedIndex = ((MemberSelectDialog)target).selectedIndex;
        }
        // E.g. with selectedIndex 2 only row 2 shows radio_on; an index outside 0 to count-1
        // leaves every row off.
        holder.iconImage.setImageResource(i == selectedIndex ? R.drawable.radio_on : R.drawable.radio_off);
        return view;
    }
}
