/*
 * Holds the signed-in session in static fields backed by the default PreferenceStore. saveTokens
 * writes the token and id, loadSession reads them back with empty-string fallbacks, and
 * clearSession wipes both memory and the store. A lazily created singleton acts as the refresh
 * callback, whose methods only log. A separate binary search finds an exact dotted name in a
 * sorted, newline-separated byte list.
 */
package auth;

import storage.DefaultStorageManager;
import storage.MapMemoizer;
import storage.StorageManager;

import android.content.Context;
import android.content.SharedPreferences;

import logging.LogManager;
import logging.LogWriter;
import logging.Logger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import checks.CoreUtils;
import core.Component;
import prefs.PreferenceStore;
import prefs.PreferenceStores;
import refresh.RefreshCallback;

public final class OAuthSessionManager implements RefreshCallback, Component {
    /**
     * Statics, so all instances and static callers see one session; an empty string means absent.
     */
    public static String userId = "";
    public static String accessToken = "";
    public static String extraInfo = "";
    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance.
     */
    public static volatile OAuthSessionManager instance = null;
    public static Context context = null;

    /**
     * Binary search over the newline-separated suffix list for the labels starting at labelIndex.
     */
    public static final String binarySearchDomain(byte[] bytes, byte[][] labels, int labelIndex) {
        // Searches byte offsets [low, high); bytes must hold sorted lines, each ending in a
        // newline, because the end scan stops only at one.
        int high = bytes.length;
        int low = 0;
        while (low < high) {
            int lineStart;
            // Walks back from the midpoint to the previous newline, or to -1 for the first line,
            // so start lands on a line's first byte.
            for (lineStart = (low + high) / 2; lineStart > -1 && bytes[lineStart] != (byte) 10; lineStart--) {}
            int start = lineStart + 1;
            int length = 1;
            int end;
            while (true) {
                end = start + length;
                if (bytes[end] == (byte) 10) {
                    break;
                }
                length++;
            }
            int suffixLength = end - start;
            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelByteIndex = 0;
            int byteIndex = 0;
            int compareResult;
            // Compares labels[labelIndex..] joined with dots against the line, byte by byte; for
            // example, labels {"a","co","uk"} with labelIndex 1 compare as "co.uk".
            while (true) {
                int labelByte;
                if (expectDot) {
                    labelByte = 46;
                    expectDot = false;
                } else {
                    byte current = labels[currentLabel][labelByteIndex];
                    labelByte = current & 0xff;
                }
                byte suffixByte = bytes[start + byteIndex];
                compareResult = labelByte - (suffixByte & 0xff);
                if (compareResult != 0) {
                    break;
                }
                byteIndex++;
                labelByteIndex++;
                if (byteIndex == suffixLength) {
                    break;
                }
                if (labels[currentLabel].length != labelByteIndex) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                expectDot = true;
                // -1 so the increment after the dot yields 0 for the next label's first byte; it
                // also makes labelBytesLeft count the pending dot.
                labelByteIndex = -1;
            }
            // Positive means the key sorts after this line, so the search moves past it; negative
            // falls through to search before it.
            if (compareResult >= 0) {
                if (compareResult > 0) {
                    low = end + 1;
                    continue;
                }
                // On an equal prefix, remaining lengths decide. More label bytes left means the
                // key is longer and sorts after; none left on either side is an exact match. For
                // example, key "co.uk" against line "co" has "uk" left, so the search continues
                // after.
                int suffixBytesLeft = suffixLength - byteIndex;
                int labelBytesLeft = labels[currentLabel].length - labelByteIndex;
                currentLabel++;
                int labelCount = labels.length;
                for (; currentLabel < labelCount; currentLabel++) {
                    labelBytesLeft += labels[currentLabel].length;
                }
                if (labelBytesLeft >= suffixBytesLeft) {
                    if (labelBytesLeft <= suffixBytesLeft) {
                        return new String(bytes, start, suffixLength, StandardCharsets.UTF_8);
                    }
                    low = end + 1;
                    continue;
                }
            }
            // The line start becomes the new bound, so later midpoints land only on earlier lines.
            high = lineStart;
        }
        return null;
    }

    /**
     * Clears memory first, then the preference file, the store's cache and pending map, and marks
     * the store dirty; pending is created when absent so the clear never hits null.
     */
    public static void clearSession() {
        accessToken = "";
        userId = "";
        extraInfo = "";
        PreferenceStore store = PreferenceStores.getDefault();
        SharedPreferences.Editor editor = store.getPreferences().edit();
        editor.clear();
        editor.apply();
        store.getCache().clear();
        if (store.pending == null) {
            store.pending = new HashMap<>();
        }
        store.pending.clear();
        store.dirty = true;
    }

    public static OAuthSessionManager getInstance() {
        if (instance == null) {
            synchronized (OAuthSessionManager.class) {
                if (instance == null) {
                    instance = new OAuthSessionManager();
                }
            }
        }
        return instance;
    }

    public static void logMessage(String message) {
        CoreUtils.checkParameterNotNull(message, "message");
        LogManager logManager = LogManager.instance;
        logManager.getClass();
        LogWriter.write(message);
    }

    /**
     * Memory and preferences are written together; put takes the value first and the key second,
     * under the keys loadSession reads.
     */
    public static void saveTokens(long tokenTime, String token, String id) {
        accessToken = token;
        PreferenceStores.getDefault().put(token, "access_token");
        userId = id;
        PreferenceStores.getDefault().put(id, "id");
        PreferenceStores.getDefault().put("1.5.2", "version");
    }

    /**
     * The refresh callbacks only log; none changes the session.
     */
    @Override
    public void onRefreshSuccess() {
        Logger.debug("NidOAuthLogin", "requestRefreshAccessToken | onSuccess()");
    }

    @Override
    public void onRefreshFailure(String reason) {
        Logger.debug("NidOAuthLogin", "requestRefreshAccessToken | onFailure()");
    }

    @Override
    public void onRefreshError(String message) {
        CoreUtils.checkParameterNotNull(message, "message");
        Logger.debug("NidOAuthLogin", "requestRefreshAccessToken | onError()");
    }

    /**
     * Synchronized so concurrent loads cannot interleave field writes; missing values become empty
     * strings.
     */
    public synchronized void loadSession(Context context) {
        OAuthSessionManager.context = context;
        Object token = PreferenceStores.getDefault().get("", "access_token");
        accessToken = token != null ? token.toString() : "";
        Object id = PreferenceStores.getDefault().get("", "id");
        userId = id != null ? id.toString() : "";
        Object version = PreferenceStores.getDefault().get("1.5.2", "version");
        if (version != null) {
            version.toString();
        }
        Object extra = PreferenceStores.getDefault().get("", "extra_info");
        extraInfo = extra != null ? extra.toString() : "";
    }

    /**
     * storageManager must be a DefaultStorageManager or the cast throws ClassCastException; the
     * map uses initial capacity 3, load factor 1.0 and concurrency level 2.
     */
    public OAuthSessionManager(StorageManager storageManager) {
        CoreUtils.checkParameterNotNull(storageManager, "storageManager");
        DefaultStorageManager manager = (DefaultStorageManager) storageManager;
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap(3, 1.0f, 2);
        new MapMemoizer(manager, concurrentHashMap);
    }

    public OAuthSessionManager() {
    }
}
