/*
 * Wraps MessageFragment's showContent and hideContent calls in a Runnable bound to one fragment.
 * Code 0 calls showContent and any other code calls hideContent. Nothing is kept between runs, so
 * running an instance twice repeats the same call.
 */
package com.calderix.japaneseguru.ui.settings;

public final class MessageFragmentRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final MessageFragment fragment;

    public MessageFragmentRunnable(MessageFragment messageFragment, int action) {
        this.action = action;
        this.fragment = messageFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                MessageFragment.showContent(this.fragment);
                return;
            default:
                MessageFragment.hideContent(this.fragment);
                return;
        }
    }
}
