/*
 * Hands out the one PreferenceStore instance for the whole process.
 */
package prefs;

public final class PreferenceStores {
    private static final PreferenceStore store = new PreferenceStore();

    public static PreferenceStore getDefault() {
        return store;
    }
}
