package app.res.single;

/**
 * Compile-time constant, so callers hold a copy; changing it means recompiling them.
 */
public final class SingleResourceIds {
    // Resource with only one ID
    public static final int resourceId = 2131100392;
}
