package listener;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.mypage.SettingActivity;

import contact.ContactPickListener;

/**
 * Draws the contacts switch from the READ_CONTACTS answer. Id 1 (the first check after init) then
 * loads the push settings; id 0 (back from the app settings) only redraws.
 */
public final class SettingCallback implements ContactPickListener {
    public final SettingActivity activity;
    public final int id;

    public SettingCallback(SettingActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void openContactList() {
        // Granted draws the switch on; denied draws it off.
        draw(R.drawable.switch_on);
    }

    @Override
    public void showContactPermissionDenied() {
        draw(R.drawable.switch_off);
    }

    private void draw(int image) {
        activity.contactsButton.setImageResource(image);
        // Only id 1 loads push settings, so returning from the app settings never triggers that
        // request.
        if (id == 1) {
            SettingActivity.requestPushConfig(activity);
        }
    }
}
