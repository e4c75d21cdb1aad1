/*
 * Runs deferred setup and refresh steps for the reference screens, one step per run, selected by
 * kind. Most kinds cast the target to a fragment and call one static method on it. Kind 0 runs any
 * Kotlin function with no arguments, kind 1 acts on a dialog, kind 6 on a view, and kind 7 on the
 * list adapter. The class stores nothing beyond target and kind, so each run depends only on them.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

import app.dialog.OptionDialog;
import kotlin.jvm.functions.Function0;

// Runnable tasks
public final class ReferenceFragmentTask implements Runnable {
    public final int kind;
    /**
     * The type depends on kind: Function0 for 0, OptionDialog for 1, View for 6, the list adapter for
     * 7, and the matching fragment elsewhere. A mismatch throws ClassCastException only when run.
     */
    public final Object target;
    /**
     * Kinds 2 to 5 and 8 to 12 pair with fragments in this order: colors, date, kana, list, then
     * locatives, measure, numbers, shapes, signs. Kind 13 or any other value falls to
     * ReferenceTimeFragment.
     */
    public ReferenceFragmentTask(Object target, int kind) { this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                 ((Function0) this.target).invoke();
                return;
            case 1:
                 ShowChineseWordsAction.hideDialogControls((OptionDialog) this.target);
                return;
            case 2:
            ReferenceColorsFragment.onColorsLoaded((ReferenceColorsFragment) this.target);
                return;
            case 3:
            ReferenceDateFragment.initPickers((ReferenceDateFragment) this.target);
                return;
            case 4:
            ReferenceKanaFragment.refreshKana((ReferenceKanaFragment) this.target);
                return;
            case 5:
            ReferenceListFragment.applyLoad((ReferenceListFragment) this.target);
                return;
            case 6:
            ReferenceListFragment.onSearchViewClick((View) this.target);
                return;
            case 7:
            ReferenceListFragment.ReferenceListItemAdapter.increaseExamplesLimit((ReferenceListFragment.ReferenceListItemAdapter) this.target);
                return;
            case 8:
            ReferenceLocativesFragment.onLocativesReady((ReferenceLocativesFragment) this.target);
                return;
            case 9:
            ReferenceMeasureFragment.revealContent((ReferenceMeasureFragment) this.target);
                return;
            case 10:
            ReferenceNumbersFragment.setupNumberPickers((ReferenceNumbersFragment) this.target);
                return;
            case 11:
            ReferenceShapesFragment.onLayoutPosted((ReferenceShapesFragment) this.target);
                return;
            case 12:
            ReferenceSignsFragment.onViewReady((ReferenceSignsFragment) this.target);
                return;
            default:
                 ReferenceTimeFragment.initLayout((ReferenceTimeFragment) this.target);
                return;
        }
    }
}
