/*
 * Every put and get goes straight to the payco_login_session preferences as text, so a non-string
 * value comes back as its toString.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The login SDK's token store (access_token, id, version, extra_info) over one SharedPreferences file.
 */
public final class PreferenceStore {
    private final HashMap<String, Object> cache = new HashMap<>();

    public HashMap<String, Object> pending;

    public boolean dirty;

    public SharedPreferences getPreferences() {
        return CommonUtil.getAppContext().getSharedPreferences("payco_login_session", Context.MODE_PRIVATE);
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    /**
     * A null value reaches putString as null, which SharedPreferences treats as removing the key;
     * apply writes in the background.
     */
    public void put(Object value, String key) {
        getPreferences().edit().putString(key, value == null ? null : value.toString()).apply();
    }

    /**
     * The default is converted to a string too, so the result is a String or null.
     */
    public Object get(Object defaultValue, String key) {
        return getPreferences().getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
