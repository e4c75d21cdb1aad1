/*
 * Carries up to four untyped arguments and a mode, so one Runnable type can run any of three jobs
 * whenever it is executed. run casts the stored objects to the types the chosen job expects.
 * Callers must fill the slots in the order each mode reads them, or run fails with a
 * ClassCastException.
 */
package com.calderix.japaneseguru.ui.study;

import android.graphics.pdf.PdfDocument;
import android.view.View;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;

public final class ContentsLoaderRunnable implements Runnable {
    public final int mode;
    /**
     * What this slot holds depends on the mode: the export fragment for 0, the lists fragment for
     * 1, the HttpURLConnection otherwise.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    // 0: StudyListExportFragment$createPdf$1$1.savePdfFile
    // 1: StudyListsFragment$loadOnlineLists$4$1.onOnlineListsLoaded
    // 2: StudyContentsFragment.onOnlineListResponse
    public ContentsLoaderRunnable(Object first, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (mode) {
            // Mode 0 reads only first, as a StudyListExportFragment, and ignores the other three
            // slots.
            case 0:
                ((StudyListExportFragment) first).createPdf();
                break;
            case 1:
                OnlineListsLoaderKt.setOnlineAdapterWithItems((StudyListsFragment) first, (StudyListsFragment) second, (View) third, (List) fourth);
                break;
            // Any mode other than 0 or 1 is handled as the connection-response case; fourth is
            // cast to String, which a null also passes.
            default:
                StudyContentsFragment.loadOnlineListResponse((HttpURLConnection) first, (Function1) second, (StudyContentsFragment) third, (String) fourth);
                break;
        }
    }
}
