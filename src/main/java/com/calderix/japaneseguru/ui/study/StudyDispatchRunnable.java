/*
 * Dispatches eight deferred study-screen steps through one class. It keeps two untyped objects and
 * casts them according to the code, and the role of each slot changes with the code. In code 1,
 * first is a Verb and second the list-management fragment. Code 2 reads only first, and code 3
 * reads only second. In code 5, first is a Kotlin function that is applied to the Verb in second.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;
import android.widget.FrameLayout;

import app.database.Verb;

import java.util.List;
import kotlin.jvm.functions.Function1;
import com.google.android.material.tabs.TabLayout;

public final class StudyDispatchRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final Object first;
    public final Object second;

    public StudyDispatchRunnable(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((StudyContentsFragment) this.first).setAdapterWords((View) this.second, false);
                return;
            case 1:
                DeleteListAction.Companion.runDelete((Verb) this.first, (StudyListManagementFragment) this.second);
                return;
            case 2:
                ((StudyListManagementFragment) this.first).load();
                return;
            case 3:
                ((StudyListsFragment) this.second).updateData(false, false);
                return;
            case 4:
                ItemProgressFragment.showLayoutAnimated((FrameLayout) this.first, (ItemProgressFragment) this.second);
                return;
            case 5:
                ((Function1) this.first).invoke((Verb) this.second);
                return;
            case 6:
                // Here the slots are read in the opposite order from their position in the call:
                // second is the Tab and first is the fragment.
                TabSelectionListener.Companion.selectTab((TabLayout.Tab) this.second, (StudyContentsFragment) this.first);
                return;
            default:
                StudyListsFragment.refreshSelectionProgress((StudyListsFragment) this.first, (Verb) this.second);
                return;
        }
    }

    /**
     * Typed form that fixes code 6, storing the tab in second and the fragment in first so the
     * casts in run line up.
     */
    public StudyDispatchRunnable(TabLayout.Tab tab, StudyContentsFragment studyContentsFragment) {
        this.action = 6;
        this.second = tab;
        this.first = studyContentsFragment;
    }
}
