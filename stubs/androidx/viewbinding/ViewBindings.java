// Stand-in for androidx.viewbinding.ViewBindings (the view binding runtime library), written from
// the generated bindings in this project that call it.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Lookup helper used by the generated view bindings.
 */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Finds the view with the given id below {@code rootView}. The root itself never matches: its
     * children, and their descendants, are searched in child order, and the first match wins.
     *
     * @param rootView the inflated root of a layout
     * @param id       the id to look for
     * @param <T>      the type the caller expects; a view of another type fails with a
     *                 ClassCastException at the call site
     * @return the view, or null when no descendant has that id or the root has no children
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
