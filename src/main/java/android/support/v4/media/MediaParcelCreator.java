/*
 * Rebuilds Parcelable objects from a Parcel for one of many types chosen by an integer fixed at
 * construction, so one creator class serves as the CREATOR of media, list layout, holder and
 * sign-in types. createFromParcel does one of three things: it reads fields in a fixed order,
 * hands the parcel to a library creator, or walks a header-bounded record whose fields are tagged
 * by id and may arrive in any order. newArray uses the same integer to allocate an array of the
 * matching element type, so both methods must keep the same mapping. Any integer outside 0 to 28
 * falls through to the configuration record.
 */
package android.support.v4.media;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ResultReceiverWrapperCreator;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.fragment.app.FragmentStateCreators;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerViewStateCreators;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ParcelableAccountData;
import com.google.android.gms.common.internal.ParcelableBinderData;
import com.google.android.gms.common.internal.ParcelableConfigData;
import com.google.android.gms.common.internal.ParcelableListData;
import com.google.android.gms.common.internal.TelemetryEventData;

import com.google.android.gms.common.internal.safeparcel.AppUtils;

import java.util.ArrayList;

import messaging.parcel.IntentParcelable;
import messaging.parcel.MessengerParcelable;

import parcel.AnimationViewState;
import parcel.ParcelableBoolHolder;
import parcel.ParcelableHolder;
import parcel.ParcelableIntHolder;

/**
 * Instances hold nothing beyond the selector, and each call reads only from the parcel it is
 * given.
 */
public final class MediaParcelCreator implements Parcelable.Creator {
    // Selects which Parcelable type this creator builds.
    public final int type;

    /**
     * The selector is not checked here: 0 to 28 map to specific types, and every other value,
     * negative ones included, selects the configuration record in both methods.
     */
    public MediaParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        GoogleSignInAccount googleSignInAccount;
        // flag starts true and is cleared only by the boolean reads in cases 10 and 19; every case
        // returns, so no case sees a value left by another.
        boolean flag = true;
        switch (type) {
            case 0:
                return new MediaBrowserCompat.MediaItem(in);
            case 1:
                // The platform creator reads the description, and a null result is passed on as
                // null rather than wrapped.
                Object o = MediaDescription.CREATOR.createFromParcel(in);
                if (o == null) {
                    return null;
                }
                MediaDescription mediaDescription = (MediaDescription) o;
                String mediaId = mediaDescription.getMediaId();
                CharSequence title = mediaDescription.getTitle();
                CharSequence subtitle = mediaDescription.getSubtitle();
                CharSequence description = mediaDescription.getDescription();
                Bitmap iconBitmap = mediaDescription.getIconBitmap();
                Uri iconUri = mediaDescription.getIconUri();
                Bundle extras = mediaDescription.getExtras();
                Uri uri = null;
                // The class loader is set before reading because the URI is stored as a Parcelable
                // inside the extras; the URI can only be non-null when extras is non-null, which
                // the next block relies on.
                if (extras != null) {
                    extras.setClassLoader(MediaSessionCompat.class.getClassLoader());
                    uri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                }
                if (uri != null) {
                    // When the flag key is present and the bundle holds exactly two entries, the
                    // extras existed only to carry the URI, so the result gets null extras. For
                    // example, MEDIA_URI plus NULL_BUNDLE_FLAG gives size 2 and null extras, while
                    // MEDIA_URI plus one caller key also gives size 2 but lacks the flag, so both
                    // internal keys are removed and the caller key is kept.
                    if (!extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") || extras.size() != 2) {
                        extras.remove("android.support.v4.media.description.MEDIA_URI");
                        extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                    } else {
                        extras = null;
                    }
                }
                if (uri == null) {
                    // With no URI in the extras, API 23 and later read it from the description
                    // itself, and older versions leave it null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        uri = mediaDescription.getMediaUri();
                    } else {
                        uri = null;
                    }
                }
                return new MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri, extras, uri);
            case 2:
                return new MediaMetadataCompat(in);
            case 3:
                // Java evaluates arguments left to right, so the int is read before the float,
                // which fixes the order the writer must use.
                return new RatingCompat(in.readInt(), in.readFloat());
            case 4:
                return MediaSessionCompat.QueueItem.CREATOR.createFromParcel(in);
            case 5:
                return ResultReceiverWrapperCreator.CREATOR.createFromParcel(in);
            case 6:
                // The nested Parcelable is read with a null class loader and then wrapped by
                // fromToken.
                return MediaSessionCompat.Token.fromToken(in.readParcelable((ClassLoader) null));
            case 7:
                // The zeros passed to the constructor are overwritten by five ints read in this
                // fixed order: volume type, control type, max volume, current volume, audio
                // stream.
                ParcelableVolumeInfo volumeInfo = new ParcelableVolumeInfo(0, 0, 0, 0, 0);
                volumeInfo.volumeType = in.readInt();
                volumeInfo.controlType = in.readInt();
                volumeInfo.maxVolume = in.readInt();
                volumeInfo.currentVolume = in.readInt();
                volumeInfo.audioStream = in.readInt();
                return volumeInfo;
            case 8:
                return PlaybackStateCompat.CREATOR.createFromParcel(in);
            case 9:
                return new ParcelableHolder(in);
            case 10:
                // The constructor reads its own part of the parcel first, then one byte follows: 0
                // gives false and any other byte gives true.
                ParcelableBoolHolder boolHolder = new ParcelableBoolHolder(in);
                if (in.readByte() == 0) {
                    flag = false;
                }
                boolHolder.value = flag;
                return boolHolder;
            case 11:
                // The int value is read after whatever the constructor consumes, so the two must
                // stay in this order.
                ParcelableIntHolder intHolder = new ParcelableIntHolder(in);
                intHolder.value = in.readInt();
                return intHolder;
            // The fragment library's own states are package-private there, so their own creators
            // build them.
            case 12:
                return FragmentStateCreators.BACK_STACK_STATE.createFromParcel(in);
            case 13:
                return FragmentStateCreators.FRAGMENT_MANAGER_STATE.createFromParcel(in);
            case 14:
                return FragmentStateCreators.FRAGMENT_STATE.createFromParcel(in);
            case 15:
                return LinearLayoutManager.SavedState.CREATOR.createFromParcel(in);
            case 16:
                return RecyclerViewStateCreators.FULL_SPAN_ITEM.createFromParcel(in);
            case 17:
                return StaggeredGridLayoutManager.SavedState.CREATOR.createFromParcel(in);
            case 18:
                return ParcelImpl.CREATOR.createFromParcel(in);
            case 19:
                // Fields follow the constructor's reads in a fixed order. playing is true only
                // when the int is exactly 1, so a 2 reads as false, unlike the byte test in case
                // 10.
                AnimationViewState animationState = new AnimationViewState(in);
                animationState.name = in.readString();
                animationState.progress = in.readFloat();
                if (in.readInt() != 1) {
                    flag = false;
                }
                animationState.playing = flag;
                animationState.assetsFolder = in.readString();
                animationState.repeatMode = in.readInt();
                animationState.repeatCount = in.readInt();
                return animationState;
            case 20:
                // The returned bound ends the loop. The char cast keeps each header's low 16 bits
                // as the field id, fields absent from the parcel keep the defaults set below, and
                // unknown ids are skipped, so records carrying extra fields still decode.
                int accountEnd = AppUtils.validateObjectHeader(in);
                int versionCode = 0;
                String id = null;
                String idToken = null;
                String email = null;
                String displayName = null;
                Uri photoUrl = null;
                String serverAuthCode = null;
                long expirationTime = 0;
                String obfuscatedIdentifier = null;
                ArrayList grantedScopes = null;
                String givenName = null;
                String familyName = null;
                while (in.dataPosition() < accountEnd) {
                    int accountHeader = in.readInt();
                    switch ((char) accountHeader) {
                        case 1:
                            versionCode = AppUtils.readInt(in, accountHeader);
                            break;
                        case 2:
                            id = AppUtils.createString(in, accountHeader);
                            break;
                        case 3:
                            idToken = AppUtils.createString(in, accountHeader);
                            break;
                        case 4:
                            email = AppUtils.createString(in, accountHeader);
                            break;
                        case 5:
                            displayName = AppUtils.createString(in, accountHeader);
                            break;
                        case 6:
                            photoUrl = (Uri) AppUtils.createParcelable(in, accountHeader, Uri.CREATOR);
                            break;
                        case 7:
                            serverAuthCode = AppUtils.createString(in, accountHeader);
                            break;
                        case 8:
                            // ensureSize is called with 8 before the raw readLong, which consumes
                            // 8 bytes.
                            AppUtils.ensureSize(in, accountHeader, 8);
                            expirationTime = in.readLong();
                            break;
                        case 9:
                            obfuscatedIdentifier = AppUtils.createString(in, accountHeader);
                            break;
                        case 10:
                            Parcelable.Creator<Scope> scopeCreator = Scope.CREATOR;
                            // The scope list is size-prefixed. After reading, the position is set
                            // to start plus size, so the loop resumes at the next header even if
                            // the list read consumed a different number of bytes; a size of 0
                            // leaves the list null.
                            int scopesSize = AppUtils.readSize(in, accountHeader);
                            int scopesStart = in.dataPosition();
                            if (scopesSize != 0) {
                                ArrayList createTypedArrayList = in.createTypedArrayList(scopeCreator);
                                in.setDataPosition(scopesStart + scopesSize);
                                grantedScopes = createTypedArrayList;
                                break;
                            } else {
                                grantedScopes = null;
                                break;
                            }
                        case 11:
                            givenName = AppUtils.createString(in, accountHeader);
                            break;
                        case 12:
                            familyName = AppUtils.createString(in, accountHeader);
                            break;
                        default:
                            AppUtils.skipUnknownField(in, accountHeader);
                            break;
                    }
                }
                // The same bound is passed to ensureAtEnd after the loop, which can stop past it
                // if the last field overran.
                AppUtils.ensureAtEnd(in, accountEnd);
                return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedIdentifier, grantedScopes, givenName, familyName);
            case 21:
                // Only field id 1 is read, as an Intent, and all others are skipped; a record
                // without it yields a wrapper holding null.
                int intentEnd = AppUtils.validateObjectHeader(in);
                Intent resultIntent = null;
                while (in.dataPosition() < intentEnd) {
                    int intentHeader = in.readInt();
                    if ((char) intentHeader != 1) {
                        AppUtils.skipUnknownField(in, intentHeader);
                    } else {
                        resultIntent = (Intent) AppUtils.createParcelable(in, intentHeader, Intent.CREATOR);
                    }
                }
                AppUtils.ensureAtEnd(in, intentEnd);
                return new IntentParcelable(resultIntent);
            case 22:
                // The messenger wrapper is rebuilt from a raw strong binder, with no record
                // header.
                return new MessengerParcelable(in.readStrongBinder());
            case 23:
                // Id 1 is the version and id 2 the scope string; a record missing either passes 0
                // or null to the constructor.
                int scopeEnd = AppUtils.validateObjectHeader(in);
                int scopeVersion = 0;
                String scopeUri = null;
                while (in.dataPosition() < scopeEnd) {
                    int scopeHeader = in.readInt();
                    char scopeField = (char) scopeHeader;
                    if (scopeField != 1) {
                        if (scopeField != 2) {
                            AppUtils.skipUnknownField(in, scopeHeader);
                        } else {
                            scopeUri = AppUtils.createString(in, scopeHeader);
                        }
                    } else {
                        scopeVersion = AppUtils.readInt(in, scopeHeader);
                    }
                }
                AppUtils.ensureAtEnd(in, scopeEnd);
                return new Scope(scopeUri, scopeVersion);
            case 24:
                // Same tagged-record walk as case 20, with the record's fields collected into
                // locals and passed to the constructor at the end.
                int statusEnd = AppUtils.validateObjectHeader(in);
                ConnectionResult connectionResult = null;
                PendingIntent pendingIntent = null;
                String statusMessage = null;
                int statusCode = 0;
                int statusVersionCode = 0;
                while (in.dataPosition() < statusEnd) {
                    int statusHeader = in.readInt();
                    char statusField = (char) statusHeader;
                    // Field id 1000 carries the version code and is tested before the ordinary ids
                    // 1 to 4.
                    if (statusField != 1000) {
                        switch (statusField) {
                            case 1:
                                statusCode = AppUtils.readInt(in, statusHeader);
                                break;
                            case 2:
                                statusMessage = AppUtils.createString(in, statusHeader);
                                break;
                            case 3:
                                pendingIntent = (PendingIntent) AppUtils.createParcelable(in, statusHeader, PendingIntent.CREATOR);
                                break;
                            case 4:
                                connectionResult = (ConnectionResult) AppUtils.createParcelable(in, statusHeader, ConnectionResult.CREATOR);
                                break;
                            default:
                                AppUtils.skipUnknownField(in, statusHeader);
                                break;
                        }
                    } else {
                        statusVersionCode = AppUtils.readInt(in, statusHeader);
                    }
                }
                AppUtils.ensureAtEnd(in, statusEnd);
                return new Status(statusVersionCode, statusCode, statusMessage, pendingIntent, connectionResult);
            case 25:
                int listEnd = AppUtils.validateObjectHeader(in);
                ArrayList events = null;
                int listVersion = 0;
                while (in.dataPosition() < listEnd) {
                    int listHeader = in.readInt();
                    char listField = (char) listHeader;
                    if (listField != 1) {
                        if (listField != 2) {
                            AppUtils.skipUnknownField(in, listHeader);
                        } else {
                            Parcelable.Creator<TelemetryEventData> eventCreator = TelemetryEventData.CREATOR;
                            // This uses the same size-prefixed pattern as the scopes in case 20:
                            // size 0 gives null, otherwise the position jumps to the end of the
                            // list.
                            int eventsSize = AppUtils.readSize(in, listHeader);
                            int eventsStart = in.dataPosition();
                            if (eventsSize != 0) {
                                events = in.createTypedArrayList(eventCreator);
                                in.setDataPosition(eventsStart + eventsSize);
                            } else {
                                events = null;
                            }
                        }
                    } else {
                        listVersion = AppUtils.readInt(in, listHeader);
                    }
                }
                AppUtils.ensureAtEnd(in, listEnd);
                return new ParcelableListData(listVersion, events);
            case 26:
                int eventEnd = AppUtils.validateObjectHeader(in);
                int methodKey = 0;
                int resultCode = 0;
                int connectionCode = 0;
                int serviceId = 0;
                // latency defaults to -1 rather than 0 when field 9 is absent. The two longs at
                // ids 4 and 5 use the same 8-byte check as case 20.
                int latency = -1;
                String moduleId = null;
                long startTime = 0;
                long endTime = 0;
                String entryPoint = null;
                while (in.dataPosition() < eventEnd) {
                    int eventHeader = in.readInt();
                    switch ((char) eventHeader) {
                        case 1:
                            methodKey = AppUtils.readInt(in, eventHeader);
                            break;
                        case 2:
                            resultCode = AppUtils.readInt(in, eventHeader);
                            break;
                        case 3:
                            connectionCode = AppUtils.readInt(in, eventHeader);
                            break;
                        case 4:
                            AppUtils.ensureSize(in, eventHeader, 8);
                            startTime = in.readLong();
                            break;
                        case 5:
                            AppUtils.ensureSize(in, eventHeader, 8);
                            endTime = in.readLong();
                            break;
                        case 6:
                            moduleId = AppUtils.createString(in, eventHeader);
                            break;
                        case 7:
                            entryPoint = AppUtils.createString(in, eventHeader);
                            break;
                        case 8:
                            serviceId = AppUtils.readInt(in, eventHeader);
                            break;
                        case 9:
                            latency = AppUtils.readInt(in, eventHeader);
                            break;
                        default:
                            AppUtils.skipUnknownField(in, eventHeader);
                            break;
                    }
                }
                AppUtils.ensureAtEnd(in, eventEnd);
                return new TelemetryEventData(methodKey, resultCode, connectionCode, startTime, endTime, moduleId, entryPoint, serviceId, latency);
            case 27:
                // Ids 1 to 4 fill the version, account, session id and nested sign-in account, and
                // any field not present stays 0 or null.
                int accountDataEnd = AppUtils.validateObjectHeader(in);
                int accountDataVersion = 0;
                int sessionId = 0;
                Account account = null;
                googleSignInAccount = null;
                while (in.dataPosition() < accountDataEnd) {
                    int accountDataHeader = in.readInt();
                    char accountDataField = (char) accountDataHeader;
                    if (accountDataField != 1) {
                        if (accountDataField != 2) {
                            if (accountDataField != 3) {
                                if (accountDataField != 4) {
                                    AppUtils.skipUnknownField(in, accountDataHeader);
                                } else {
                                    googleSignInAccount = (GoogleSignInAccount) AppUtils.createParcelable(in, accountDataHeader, GoogleSignInAccount.CREATOR);
                                }
                            } else {
                                sessionId = AppUtils.readInt(in, accountDataHeader);
                            }
                        } else {
                            account = (Account) AppUtils.createParcelable(in, accountDataHeader, Account.CREATOR);
                        }
                    } else {
                        accountDataVersion = AppUtils.readInt(in, accountDataHeader);
                    }
                }
                AppUtils.ensureAtEnd(in, accountDataEnd);
                return new ParcelableAccountData(accountDataVersion, account, sessionId, googleSignInAccount);
            case 28:
                int binderEnd = AppUtils.validateObjectHeader(in);
                boolean saveDefaultAccount = false;
                boolean fromCrossClientAuth = false;
                int binderVersion = 0;
                ConnectionResult binderConnectionResult = null;
                IBinder iBinder = null;
                while (in.dataPosition() < binderEnd) {
                    int binderHeader = in.readInt();
                    char binderField = (char) binderHeader;
                    if (binderField != 1) {
                        if (binderField != 2) {
                            if (binderField != 3) {
                                if (binderField == 4) {
                                    saveDefaultAccount = AppUtils.readBoolean(in, binderHeader);
                                } else if (binderField != 5) {
                                    AppUtils.skipUnknownField(in, binderHeader);
                                } else {
                                    fromCrossClientAuth = AppUtils.readBoolean(in, binderHeader);
                                }
                            } else {
                                binderConnectionResult = (ConnectionResult) AppUtils.createParcelable(in, binderHeader, ConnectionResult.CREATOR);
                            }
                        } else {
                            // The binder field is size-prefixed like a list: a nonzero size reads
                            // one strong binder and then jumps to the field's end, and zero leaves
                            // it null.
                            int binderSize = AppUtils.readSize(in, binderHeader);
                            int binderStart = in.dataPosition();
                            if (binderSize != 0) {
                                iBinder = in.readStrongBinder();
                                in.setDataPosition(binderStart + binderSize);
                            } else {
                                iBinder = null;
                            }
                        }
                    } else {
                        binderVersion = AppUtils.readInt(in, binderHeader);
                    }
                }
                AppUtils.ensureAtEnd(in, binderEnd);
                return new ParcelableBinderData(binderVersion, iBinder, binderConnectionResult, saveDefaultAccount, fromCrossClientAuth);
            default:
                // Reached for every selector other than 0 to 28. Ids 1 to 5 fill the version, the
                // two booleans, the batch period and the max batch size, and any missing field
                // stays 0 or false.
                int configEnd = AppUtils.validateObjectHeader(in);
                boolean invocationsEnabled = false;
                boolean timingEnabled = false;
                int batchPeriod = 0;
                int maxBatchSize = 0;
                int configVersion = 0;
                while (in.dataPosition() < configEnd) {
                    int configHeader = in.readInt();
                    char configField = (char) configHeader;
                    if (configField != 1) {
                        if (configField != 2) {
                            if (configField != 3) {
                                if (configField == 4) {
                                    batchPeriod = AppUtils.readInt(in, configHeader);
                                } else if (configField != 5) {
                                    AppUtils.skipUnknownField(in, configHeader);
                                } else {
                                    maxBatchSize = AppUtils.readInt(in, configHeader);
                                }
                            } else {
                                timingEnabled = AppUtils.readBoolean(in, configHeader);
                            }
                        } else {
                            invocationsEnabled = AppUtils.readBoolean(in, configHeader);
                        }
                    } else {
                        configVersion = AppUtils.readInt(in, configHeader);
                    }
                }
                AppUtils.ensureAtEnd(in, configEnd);
                return new ParcelableConfigData(configVersion, invocationsEnabled, timingEnabled, batchPeriod, maxBatchSize);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Each case must name the same type as the matching createFromParcel case, including the
        // default branch.
        switch (type) {
            case 0:
                return new MediaBrowserCompat.MediaItem[size];
            case 1:
                return new MediaDescriptionCompat[size];
            case 2:
                return new MediaMetadataCompat[size];
            case 3:
                return new RatingCompat[size];
            case 4:
                return new MediaSessionCompat.QueueItem[size];
            case 5:
                // Types whose array type is not reachable here delegate to their own creators, as
                // createFromParcel does for them.
                return ResultReceiverWrapperCreator.CREATOR.newArray(size);
            case 6:
                return new MediaSessionCompat.Token[size];
            case 7:
                return new ParcelableVolumeInfo[size];
            case 8:
                return new PlaybackStateCompat[size];
            case 9:
                return new ParcelableHolder[size];
            case 10:
                return new ParcelableBoolHolder[size];
            case 11:
                return new ParcelableIntHolder[size];
            case 12:
                return FragmentStateCreators.BACK_STACK_STATE.newArray(size);
            case 13:
                return FragmentStateCreators.FRAGMENT_MANAGER_STATE.newArray(size);
            case 14:
                return FragmentStateCreators.FRAGMENT_STATE.newArray(size);
            case 15:
                return new LinearLayoutManager.SavedState[size];
            case 16:
                return RecyclerViewStateCreators.FULL_SPAN_ITEM.newArray(size);
            case 17:
                return new StaggeredGridLayoutManager.SavedState[size];
            case 18:
                return new ParcelImpl[size];
            case 19:
                return new AnimationViewState[size];
            case 20:
                return new GoogleSignInAccount[size];
            case 21:
                return new IntentParcelable[size];
            case 22:
                return new MessengerParcelable[size];
            case 23:
                return new Scope[size];
            case 24:
                return new Status[size];
            case 25:
                return new ParcelableListData[size];
            case 26:
                return new TelemetryEventData[size];
            case 27:
                return new ParcelableAccountData[size];
            case 28:
                return new ParcelableBinderData[size];
            default:
                return new ParcelableConfigData[size];
        }
    }
}
