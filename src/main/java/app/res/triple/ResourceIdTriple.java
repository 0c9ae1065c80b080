/*
 * Holds three consecutive int constants, each a separate resource id.
 */
package app.res.triple;

public final class ResourceIdTriple {
    // Resource with three IDs
    public static final int firstId = 2131100454;
    public static final int secondId = 2131100455;
    public static final int thirdId = 2131100456;
}
