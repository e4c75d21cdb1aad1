/*
 * Data-binding class for a layout with the same 22-slot view map as the chapter list binding.
 * Construction runs mapBindings on the root and casts slots out of the resulting array. It passes
 * the shared views to MainBinding, tags the root with this instance, then marks itself dirty and
 * requests a rebind. executeBindings, hasPendingBindings and invalidateAll all read or write
 * dirtyFlags under the same lock, and the binding accepts no variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import settings.ViewTagHolder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.calderix.japaneseguru.views.SettingsGeneral;

public final class DetailScreenBinding extends MainBinding {

    /**
     * Maps view ID to array slot, with indices 2 to 21. Slot 2 feeds the ViewTagHolder, and slots
     * 3, 4, 7, 8 and 20 feed MainBinding.
     */
    public static final SparseIntArray viewIdToIndex;

    /**
     * -1 until construction sets it to 1. After that, executeBindings() clears it to 0 and hasPendingBindings() tests for
     * nonzero.
     */
    public long dirtyFlags = -1L;

    static {
        // Built once at class load, with the same ID-to-index pairs as ChapterListBinding.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdToIndex = sparseIntArray;
        sparseIntArray.put(2131361901, 2);
        sparseIntArray.put(2131362299, 3);
        sparseIntArray.put(2131362240, 4);
        sparseIntArray.put(2131363769, 5);
        sparseIntArray.put(2131362573, 6);
        sparseIntArray.put(2131362421, 7);
        sparseIntArray.put(2131362574, 8);
        sparseIntArray.put(2131362581, 9);
        sparseIntArray.put(2131362576, 10);
        sparseIntArray.put(2131362578, 11);
        sparseIntArray.put(2131362579, 12);
        sparseIntArray.put(2131362580, 13);
        sparseIntArray.put(2131361902, 14);
        sparseIntArray.put(2131363761, 15);
        sparseIntArray.put(2131362633, 16);
        sparseIntArray.put(2131363529, 17);
        sparseIntArray.put(2131363058, 18);
        sparseIntArray.put(2131361985, 19);
        sparseIntArray.put(2131361930, 20);
        sparseIntArray.put(2131363256, 21);
    }

    /**
     * Public entry point. The array must be built before the private constructor runs, because the
     * superclass call needs its slots.
     */
    public DetailScreenBinding(View view) {
        this(view, mapBindings(view));
    }

    /**
     * Slot 2 is wrapped by ViewTagHolder.bind only when present; otherwise null is passed. The
     * other slots are cast and passed without null checks, so a missing view arrives as null.
     */
    private DetailScreenBinding(View view, Object[] sparseArray) {
        super(view,
                sparseArray[2] != null ? ViewTagHolder.bind((View) sparseArray[2]) : null,
                (BottomNavigationView) sparseArray[20],
                (ConstraintLayout) sparseArray[4],
                (DrawerLayout) sparseArray[3],
                (CardView) sparseArray[7],
                (FrameLayout) sparseArray[8]);
        // These locals are cast but not stored. A view of the wrong class at any of these slots
        // still throws ClassCastException during construction.
        AppBarLayout appBarLayout = (AppBarLayout) sparseArray[14];
        MaterialButton materialButton = (MaterialButton) sparseArray[19];
        FragmentContainerView fragmentContainer = (FragmentContainerView) sparseArray[6];
        FragmentContainerView secondFragmentContainer = (FragmentContainerView) sparseArray[10];
        FragmentContainerView thirdFragmentContainer = (FragmentContainerView) sparseArray[11];
        FragmentContainerView fourthFragmentContainer = (FragmentContainerView) sparseArray[12];
        FrameLayout innerFrameLayout = (FrameLayout) sparseArray[13];
        FragmentContainerView fifthFragmentContainer = (FragmentContainerView) sparseArray[9];
        LinearLayout linearLayout = (LinearLayout) sparseArray[16];
        TextView textView = (TextView) sparseArray[18];
        SettingsGeneral settingsGeneral = (SettingsGeneral) sparseArray[21];
        TextView secondTextView = (TextView) sparseArray[17];
        Toolbar toolbar = (Toolbar) sparseArray[15];
        LinearLayout secondLinearLayout = (LinearLayout) sparseArray[5];
        ((FrameLayout) sparseArray[0]).setTag(null);
        ((LinearLayout) sparseArray[1]).setTag(null);
        // Slots 0 and 1 have no key in viewIdToIndex, yet the two lines above dereference them, so
        // both must be non-null. The root then carries this binding under tag key 2131362260.
        view.setTag(2131362260, this);
        // Set under the lock shared with executeBindings() and hasPendingBindings(), before requestRebind() is called.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called after the flag is set and outside the lock. From here on, hasPendingBindings
        // returns true until executeBindings runs.
        requestRebind();
    }

    // Collects the layout's views into an array indexed as in viewIdToIndex
    private static Object[] mapBindings(View view) {
        // Array length 22 is the highest index, 21, plus one.
        Object[] bindings = mapBindings(null, view, 22, null, viewIdToIndex);
        return bindings;
    }

    /**
     * Clears the flag only; no view values are written.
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
     * Repeats the constructor's flag write, followed by a rebind request made outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * No variable IDs are handled; every call returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
