/*
 * Data-binding class for a smaller layout whose views fill an 8-slot array keyed by viewIdToIndex.
 * The constructor passes slots 2, 4, 1, 3 and 7 to MainBinding and leaves the last superclass
 * argument null. It then tags the root with this instance and marks itself dirty before requesting
 * a rebind; executeBindings later clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import settings.ViewTagHolder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calderix.japaneseguru.views.SettingsGeneral;

public final class MainDrawerBinding extends MainBinding {

    /**
     * Six entries with indices 2 through 7; slots 0 and 1 have no entry here.
     */
    public static final SparseIntArray viewIdToIndex;

    /**
     * Starts at -1, with all bits set. The constructor sets it to 1, executeBindings() clears it to 0, and hasPendingBindings()
     * reports any nonzero value as true.
     */
    public long dirtyFlags = -1L;


    static {
        SparseIntArray sparseintarray = new SparseIntArray();
        viewIdToIndex = sparseintarray;
        sparseintarray.put(2131361901, 2);
        viewIdToIndex.put(2131362299, 3);
        viewIdToIndex.put(2131361930, 4);
        viewIdToIndex.put(2131362573, 5);
        viewIdToIndex.put(2131363256, 6);
        viewIdToIndex.put(2131362421, 7);
    }

    public MainDrawerBinding(View view) {
        this(view, mapBindings(view));
    }

    /**
     * Slot 1 is cast to ConstraintLayout here, whereas DetailScreenBinding takes that argument
     * from slot 4. Slot 0 must be a non-null FrameLayout because its tag is cleared below.
     */
    private MainDrawerBinding(View view, Object[] sparseArray) {
        super(view,
                sparseArray[2] != null ? ViewTagHolder.bind((View) sparseArray[2]) : null,
                (BottomNavigationView) sparseArray[4],
                (ConstraintLayout) sparseArray[1],
                (DrawerLayout) sparseArray[3],
                (CardView) sparseArray[7],
                null);
        // Cast for type only and not kept; a wrong class at slot 5 or 6 throws ClassCastException.
        FragmentContainerView fragmentContainer = (FragmentContainerView) sparseArray[5];
        SettingsGeneral settingsGeneral = (SettingsGeneral) sparseArray[6];
        contentLayout.setTag(null);
        ((FrameLayout) sparseArray[0]).setTag(null);
        // Stores this binding on the root under tag key 2131362260.
        view.setTag(2131362260, this);
        // dirtyFlags is written under the same lock that executeBindings() and hasPendingBindings() take, and before requestRebind() runs.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    // Collects the layout's views into an array indexed as in viewIdToIndex
    private static Object[] mapBindings(View view) {
        // Size 8 is the top index, 7, plus one.
        Object[] bindings = mapBindings(null, view, 8, null, viewIdToIndex);
        return bindings;
    }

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
     * Sets the flag under the lock and requests a rebind after releasing it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Always false, so no observed field can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
