/*
 * Wires a button on the export screen to one of three StudyListExportFragment actions: saving,
 * creating or printing the PDF.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyListExportClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListExportFragment fragment;

    public StudyListExportClickListener(StudyListExportFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 saves and 1 creates; every other value prints.
        switch (mode) {
            case 0:
                fragment.savePdf();
                break;
            case 1:
                fragment.createPdf();
                break;
            default:
                fragment.printPdf();
                break;
        }
    }
}
