package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The view lookup that view bindings use: a child of rootView with the given id, or null.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
