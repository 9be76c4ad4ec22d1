package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.rightmenu.RightMenuFragment;

/**
 * The app's broadcast receivers, told apart by kind: 1 closes the coupon detail ("finishKey"),
 * 2 moves the coupon box to its first tab ("moveTabToFirstBroadcast"), 3 refreshes the right menu
 * ("broadcastRefreshRightMenu"); 7, the login page's SMS receiver, does nothing here.
 */
public final class TabMoveReceiver extends BroadcastReceiver {
    public final int kind;

    public final Object owner;

    public TabMoveReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The owner's type must match kind, or the cast throws. Kind 7 and any unknown kind do
        // nothing. The intent itself is never read.
        switch (kind) {
            case 1:
                ((Activity) owner).finish();
                break;
            case 2:
                CouponMainActivity.resetTab((CouponMainActivity) owner);
                break;
            case 3:
                ((RightMenuFragment) owner).updateLoginState();
                break;
        }
    }
}
