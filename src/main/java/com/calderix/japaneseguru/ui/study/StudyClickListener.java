/*
 * Forwards taps from several study screens through one class. It stores two untyped objects and
 * casts them when the tap arrives, and the code picks both the handler and the types expected. For
 * example, code 0 wants a ProgressFragment and a View, and code 4 wants a ProgressFragment and a
 * day container. Code 5 wants a study-lists adapter and its holder. Any other value wants a
 * Context and a Verb for sendItemEmail.
 */
package com.calderix.japaneseguru.ui.study;

import android.content.Context;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import app.database.Verb;

public final class StudyClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final Object first;
    public final Object second;

    /**
     * The first and second arguments must match the types that the chosen code casts to. A
     * mismatch is not caught here; it throws ClassCastException only when the view is tapped.
     */
    public StudyClickListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ProgressFragment.returnToToday((ProgressFragment) this.first, (View) this.second, view);
                return;
            case 1:
                CharactersWritingFragment.FilterItemAdapter.onHolderClick((CharactersWritingFragment.FilterItemAdapter) this.first, (CharactersWritingFragment.FilterItemAdapter.ItemViewHolder) this.second, view);
                return;
            case 2:
                ((DrawingStudyItemAdapter) this.first).onUpdateClick((Context) this.second, view);
                return;
            case 3:
                ItemDetailsFragment.handleTranslationClick((ItemDetailsFragment) this.first, (MaterialButton) this.second, view);
                return;
            case 4:
                ProgressFragment.onDayClick((ProgressFragment) this.first, (ProgressFragmentDayViewContainer) this.second, view);
                return;
            case 5:
                StudyListsFragment.StudyListsItemAdapter.onSwitchClick((StudyListsFragment.StudyListsItemAdapter) this.first, (StudyListsFragment.StudyListsItemAdapter.ItemViewHolder) this.second, view);
                return;
            default:
                StudyListsFragment.StudyListsItemAdapter.sendItemEmail((Context) this.first, (Verb) this.second, view);
                return;
        }
    }
}
