/*
 * Stores one untyped target plus a mode. On click, it casts the target to the type that mode needs
 * and forwards the click to that type's handler. The target passed in must match the mode, or the
 * click ends in a ClassCastException.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class MultiFragmentClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its real type varies by mode: a fragment, the drawing-study adapter, a SwitchCompat or a
     * study lists row ViewHolder.
     */
    public final Object target;

    // 0: CharactersFragment.onCharactersClick
    // 1: CharactersWritingFragment.dismissOnClick
    // 2: DrawingStudyItemAdapter.onSortClick
    // 3: ItemDetailsFragment.onIncludedSwitchClick
    // 4: StudyListsFragment.StudyListsItemAdapter.onCheckBoxClick
    public MultiFragmentClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                CharactersFragment.onCharactersClick((CharactersFragment) target, view);
                break;
            case 1:
                CharactersWritingFragment.dismissOnClick((CharactersWritingFragment) target, view);
                break;
            // Mode 2 calls onSortClick on the adapter instance itself rather than through a static
            // helper.
            case 2:
                ((DrawingStudyItemAdapter) target).onSortClick(view);
                break;
            case 3:
                ItemDetailsFragment.onIncludedSwitchClick((SwitchCompat) target, view);
                break;
            case 4:
                StudyListsFragment.StudyListsItemAdapter.onCheckBoxClick((StudyListsFragment.StudyListsItemAdapter.ItemViewHolder) target, view);
                break;
            // Mode 5, or any value outside 0 to 4, treats the target as a UserNotesFragment and
            // calls its navigation handler.
            default:
                UserNotesFragment.onNavigationClick((UserNotesFragment) target, view);
                break;
        }
    }
}
