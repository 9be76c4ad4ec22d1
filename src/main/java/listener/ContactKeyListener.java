/*
 * Loads the device's phone contacts into ContactListActivity's list. The constructor loads once
 * with the current search text, and Enter in the search field reloads and refreshes the adapter.
 * Each load clears the list and the selection first, so the list and the selected index always
 * describe the same query.
 */
package listener;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;

import com.fenlemex.dootamall.model.ContactInfo;
import com.fenlemex.dootamall.mypage.coupon.ContactListActivity;

/**
 * Fills ContactListActivity's list from the device's contacts: all of them when the screen opens,
 * then those whose name holds the search text when Enter is pressed in the search field.
 */
public final class ContactKeyListener implements View.OnKeyListener {
    public final ContactListActivity activity;

    public ContactKeyListener(ContactListActivity contactListActivity) {
        this.activity = contactListActivity;
        // The search field is still empty at this point, so the pattern is "%%" and every phone
        // row matches.
        loadContacts();
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter triggers a reload, so one press loads once. Returning false
        // leaves other keys to the field.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        loadContacts();
        activity.contactAdapter.notifyDataSetChanged();
        return true;
    }

    public final void loadContacts() {
        activity.contacts.clear();
        // The selection is reset because an old index would point into the new list.
        activity.selectedIndex = -1;
        String name = activity.etContactName.getText().toString().trim();
        // The query returns one row per phone number, so a contact with two numbers appears twice.
        // The search text is wrapped as "%text%" to match anywhere in the name, and rows are
        // sorted by display name.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?", new String[]{"%" + name + "%"},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null cursor leaves the list empty.
        if (cursor == null) {
            return;
        } while (cursor.moveToNext()) {
            // Column 0 is the name and column 1 is the number, following the projection order.
            activity.contacts.add(new ContactInfo(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
    }
}
