/*
 * Each time the gift message changes, writes its UTF-8 byte length into
 * CouponGiftActivity.byteCountText; the other two callbacks do nothing.
 */
package app.coupon;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenlemex.dootamall.mypage.coupon.CouponGiftActivity;

import java.nio.charset.StandardCharsets;

/**
 * Shows the byte length of the gift message in CouponGiftActivity's counter.
 */
public final class MessageTextWatcher implements TextWatcher {
    public final CouponGiftActivity activity;

    public MessageTextWatcher(CouponGiftActivity couponGiftActivity) {
        this.activity = couponGiftActivity;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        // Counts bytes, not characters: "hi" shows 2, while two Hangul syllables show 6, as each
        // takes 3 bytes in UTF-8.
        activity.byteCountText.setText(String.valueOf(s.toString().getBytes(StandardCharsets.UTF_8).length));
    }
}
