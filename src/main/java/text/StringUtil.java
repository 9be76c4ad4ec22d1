package text;

/**
 * String helpers.
 */
public final class StringUtil {
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * The login SDK's request codes: 1 web login 100, 2 web join 101, 3 agreement 102, 5 PAYCO app login 1000.
     */
    public static int requestCodeOf(int kind) {
        // Kinds 1 to 3 follow 99 + kind, so 2 gives 101; kind 5 is the one exception.
        return kind == 5 ? 1000 : 99 + kind;
    }

    /**
     * The login SDK's result codes: 2 login failed 201, 3 join failed 202, 4 agreed 203, 7 and 8 one-time code
     * login 2000 and 2001, 10 zone error 2003.
     */
    public static int resultCodeOf(int kind) {
        // Kinds below 7 give 199 + kind (3 gives 202); from 7 on it is 1993 + kind (8 gives 2001).
        return kind < 7 ? 199 + kind : 1993 + kind;
    }

    /**
     * The name of a login SDK phase (PaycoIdManager.Config.envType).
     */
    public static String phaseName(int envType) {
        // Only envType 0 to 2 is valid; any other value throws ArrayIndexOutOfBoundsException.
        return new String[]{"DEMO", "ALPHA", "REAL"}[envType];
    }

    /**
     * The login pages' locale for a login SDK locale code (CommonUtil.getLocale).
     */
    public static String getUserLocale(int localeCode) {
        return localeCode == 0 ? "ko_KR" : "en_US";
    }
}
