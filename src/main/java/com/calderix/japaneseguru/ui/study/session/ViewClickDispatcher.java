/*
 * Routes a click either to a LearningFragment's continue handler or to SessionStudyPlanFragment
 * handlers, keeping the target typed as a View.OnCreateContextMenuListener and casting it by kind.
 * Kind 0 expects a LearningFragment, 1 a SessionStudyPlanFragment, and any other value an item
 * view holder of its adapter.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final View.OnCreateContextMenuListener listener;
    // Selects which click handler runs and how the listener is cast.
    public final int kind;

    public ViewClickDispatcher(View.OnCreateContextMenuListener onCreateContextMenuListener, int kind) {
        this.kind = kind;
        this.listener = onCreateContextMenuListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The stored listener must match the kind given at construction; otherwise the cast throws
        // ClassCastException only when the view is clicked, not when the dispatcher is built.
        switch (this.kind) {
            case 0:
                ((LearningFragment) this.listener).onContinueClicked(view);
                return;
            case 1:
                SessionStudyPlanFragment.onViewClicked((SessionStudyPlanFragment) this.listener, view);
                return;
            default:
                SessionStudyPlanFragment.SessionStudyPlanItemAdapter.onItemViewClicked(
                        (SessionStudyPlanFragment.SessionStudyPlanItemAdapter.ItemViewHolder) this.listener, view);
                return;
        }
    }
}
