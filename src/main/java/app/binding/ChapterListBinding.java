/*
 * Data-binding class over a layout whose views are collected into a 22-slot array keyed by
 * viewIdToIndex; the shared views are handed to MainBinding through the constructor. It binds no
 * variables and observes no fields. Its only state is dirtyFlags, which invalidateAll sets and
 * executeBindings clears under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import settings.ViewTagHolder;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ChapterListBinding extends MainBinding {

    /**
     * Maps each view ID to its slot in the array from mapBindings; indices run from 2 to 21,
     * leaving slots 0 and 1 outside the map.
     */
    public static final SparseIntArray viewIdToIndex;

    /**
     * Starts at 0, the Java default, unlike the -1 in the sibling bindings. So hasPendingBindings() returns false
     * until dirtyFlags is set to a nonzero value.
     */
    public long dirtyFlags;


    static {
        // Filled once when the class loads. The first put goes through the local and the rest
        // through the field, which refer to the same map.
        SparseIntArray sIncludes = new SparseIntArray();
        viewIdToIndex = sIncludes;
        sIncludes.put(2131361901, 2);
        viewIdToIndex.put(2131362299, 3);
        viewIdToIndex.put(2131362240, 4);
        viewIdToIndex.put(2131363769, 5);
        viewIdToIndex.put(2131362573, 6);
        viewIdToIndex.put(2131362421, 7);
        viewIdToIndex.put(2131362574, 8);
        viewIdToIndex.put(2131362581, 9);
        viewIdToIndex.put(2131362576, 10);
        viewIdToIndex.put(2131362578, 11);
        viewIdToIndex.put(2131362579, 12);
        viewIdToIndex.put(2131362580, 13);
        viewIdToIndex.put(2131361902, 14);
        viewIdToIndex.put(2131363761, 15);
        viewIdToIndex.put(2131362633, 16);
        viewIdToIndex.put(2131363529, 17);
        viewIdToIndex.put(2131363058, 18);
        viewIdToIndex.put(2131361985, 19);
        viewIdToIndex.put(2131361930, 20);
        viewIdToIndex.put(2131363256, 21);
    }

    /**
     * Writes nothing to any view; it only clears the pending flag.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }


    /**
     * Unlike the sibling bindings, this constructor neither sets dirtyFlags nor calls
     * requestRebind. A new instance therefore reports no pending bindings until invalidateAll
     * runs.
     */
    public ChapterListBinding(View view, ViewTagHolder tagHolder, BottomNavigationView bottomNavigationView, ConstraintLayout root, DrawerLayout drawerLayout, CardView cardView, FrameLayout containerMain) {
        super(view,
                tagHolder,
                bottomNavigationView,
                root,
                drawerLayout,
                cardView,
                containerMain);

    }

    // Collects the layout's views into an array indexed as in viewIdToIndex
    public static Object[] mapBindings(View view) {
        // The size 22 is one more than the highest index, 21, stored in viewIdToIndex.
        return mapBindings(null, view, 22, null, viewIdToIndex);
    }

    /**
     * The flag is set inside the lock, but requestRebind is called after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Returns false for every variableId, so no variable is accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Returns false, so no field change marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The same map under the name the mapper reads.
     */
    public static final SparseIntArray viewsWithIds = viewIdToIndex;
}
