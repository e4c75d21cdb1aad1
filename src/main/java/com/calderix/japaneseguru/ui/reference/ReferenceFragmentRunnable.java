/*
 * Deferred tasks for ReferenceFragment, each run making one static call. Kind 0 notifies the
 * fragment's adapter of changed data, and any other kind reloads the fragment.
 */
package com.calderix.japaneseguru.ui.reference;

// Runnable tasks
public final class ReferenceFragmentRunnable implements Runnable {
    public final int kind;
    public final ReferenceFragment fragment;
    public ReferenceFragmentRunnable(ReferenceFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            ReferenceFragment.notifyAdapterChanged(this.fragment);
                break;
            default:
            ReferenceFragment.reload(this.fragment);
        }
    }
}
