package scheme;

public final class IntentSchemeChecker {

    // intent: 스킴 (intent://...#Intent;...;end) 여부
    public static boolean isIntentScheme(String url) {
        // Case-sensitive: "INTENT:" does not match. A null url throws NullPointerException.
        return url.startsWith("intent:");
    }
}
