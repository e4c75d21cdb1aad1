/*
 * Runs a PDF step on StudyListExportFragment: mode 0 saves, while mode 1 and every other value
 * create the PDF.
 */
package com.calderix.japaneseguru.ui.study;

public final class StudyListExportRunnable implements Runnable {
    public final int mode;
    public final StudyListExportFragment fragment;

    public StudyListExportRunnable(StudyListExportFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Unlike the click listener for the same fragment, no mode here reaches printPdf.
        switch (mode) {
            case 0:
                fragment.savePdf();
                break;
            case 1:
                fragment.createPdf();
                break;
            default:
                fragment.createPdf();
                break;
        }
    }
}
