/*
 * Bundles a target and two untyped arguments with a mode, so one Runnable type can run any of four
 * tasks, such as finishing a character load or filling a progress calendar. Each mode reads the
 * slots as different types, so callers must fill them in that mode's order.
 */
package com.calderix.japaneseguru.ui.study;

import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class StudyTaskRunnable implements Runnable {
    public final int mode;
    /**
     * For mode 1 this slot is a View rather than a fragment, and the ProgressFragment arrives in
     * second.
     */
    public final Object target;
    public final Object first;
    public final Object second;

    // 0: CharactersFragment.onLoadComplete
    // 1: ProgressFragment.populateCalendar
    // 2: StudyListExportFragment$createPdf$1$1.writePdfPages
    // 3: ItemDetailsFragment.handleDrawingTitleClick
    public StudyTaskRunnable(Object target, Object first, Object second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                CharactersFragment.onLoadComplete((CharactersFragment) target, (CharactersFragment) first, (ProgressBar) second);
                break;
            case 1:
                ProgressFragment.populateCalendar((View) target, (Ref.ObjectRef) first, (ProgressFragment) second);
                break;
            // Mode 2 reads only target and ignores first and second.
            case 2:
                ((StudyListExportFragment) target).createPdf();
                break;
            // Mode 3 and any other value outside 0 to 2 treat first as a List and second as a
            // View.
            default:
                ItemDetailsFragment.handleDrawingTitleClick((ItemDetailsFragment) target, (List) first, (View) second);
                break;
        }
    }
}
