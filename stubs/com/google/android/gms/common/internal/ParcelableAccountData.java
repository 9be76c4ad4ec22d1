// Stands in for Google Play services' account resolution request: a version, the account, a session id and the
// signed-in Google account, written as a SafeParcel.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.safeparcel.AppUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableAccountData extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ParcelableAccountData> CREATOR = new MediaParcelCreator(27);

    public final int version;
    public final Account account;
    public final int sessionId;
    public final GoogleSignInAccount signInAccount;

    public ParcelableAccountData(int version, Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeInt(out, 1, version);
        AppUtils.writeParcelable(out, 2, account, flags);
        AppUtils.writeInt(out, 3, sessionId);
        AppUtils.writeParcelable(out, 4, signInAccount, flags);
        AppUtils.endObjectHeader(out, start);
    }
}
