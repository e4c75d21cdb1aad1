/*
 * Switches between two panels when a tab is selected. Both panels are hidden first, then the first
 * panel is shown for the tab at index 0 and the second for any other tab. Reselect and unselect
 * only check that the tab is non-null.
 */
package app.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TabVisibilityListener implements TabLayout.OnTabSelectedListener {

    public final LinearLayout firstPanel;
    public final LinearLayout secondPanel;
    public final TabLayout tabLayout;

    public TabVisibilityListener(LinearLayout firstPanel, LinearLayout secondPanel, TabLayout tabLayout) {
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.tabLayout = tabLayout;
}
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        View firstPanelView = firstPanel;
        if (firstPanelView != null) firstPanelView.setVisibility(View.GONE);
        View secondPanelView = secondPanel;
        if (secondPanelView != null) secondPanelView.setVisibility(View.GONE);

        final TabLayout layout = tabLayout;
        // If tabLayout is null, the tab is compared with null and equals returns false, so the
        // second panel is shown. The same happens for any tab at index 1 or higher.
        if (tab.equals(layout != null ? layout.getTabAt(0) : null)) {
            if (firstPanelView != null) firstPanelView.setVisibility(View.VISIBLE);
        } else {
            if (secondPanelView != null) secondPanelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }
}
