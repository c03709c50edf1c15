package quicklogin;

/**
 * Stand-in for the one-click login SDK (operator number pre-fetch), which can't be had here.
 * It never finds a number, so the SMS login stays the way in.
 */
public final class QuickLogin {
    private QuickLogin() {
    }

    /** The pre-fetched phone number, or null when none is available (always, here). */
    public static String prefetchNumber() {
        return null;
    }
}
