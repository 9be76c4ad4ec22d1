// Stands in for Google Play services' GoogleSignInAccount (its constructor is not public there): a signed-in
// Google account, written as a SafeParcel.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.safeparcel.AppUtils;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class GoogleSignInAccount extends AbstractSafeParcelable {

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new MediaParcelCreator(20);

    /**
     * Fields are public and there are no getters here, unlike Play services, whose account is read
     * through getters such as getEmail and getIdToken.
     */
    public final int versionCode;
    public final String id;
    public final String idToken;
    public final String email;
    public final String displayName;
    public final Uri photoUrl;
    public final String serverAuthCode;
    public final long expirationTime;
    public final String obfuscatedIdentifier;
    public final List<Scope> grantedScopes;
    public final String givenName;
    public final String familyName;

    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName, Uri photoUrl, String serverAuthCode, long expirationTime, String obfuscatedIdentifier, List<Scope> grantedScopes, String givenName, String familyName) {
        this.versionCode = versionCode;
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTime = expirationTime;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeInt(out, 1, versionCode);
        AppUtils.writeString(out, 2, id);
        AppUtils.writeString(out, 3, idToken);
        AppUtils.writeString(out, 4, email);
        AppUtils.writeString(out, 5, displayName);
        AppUtils.writeParcelable(out, 6, photoUrl, flags);
        AppUtils.writeString(out, 7, serverAuthCode);
        AppUtils.writeLong(out, 8, expirationTime);
        AppUtils.writeString(out, 9, obfuscatedIdentifier);
        AppUtils.writeTypedList(out, 10, grantedScopes);
        AppUtils.writeString(out, 11, givenName);
        AppUtils.writeString(out, 12, familyName);
        AppUtils.endObjectHeader(out, start);
    }
}
