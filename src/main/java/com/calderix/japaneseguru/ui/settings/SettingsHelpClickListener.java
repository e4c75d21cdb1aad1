/*
 * Pairs a fragment with an item position and forwards taps with both, so one class serves
 * position-based taps on two screens. Code 0 casts to HelpFragment and calls selectLinkTab. Any
 * other code casts to WritingFragment and calls onTranslationClicked.
 */
package com.calderix.japaneseguru.ui.settings;

import android.view.View;

import com.calderix.japaneseguru.classes.CustomFragment;
import com.calderix.japaneseguru.ui.study.session.WritingFragment;

public final class SettingsHelpClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final CustomFragment fragment;
    public final int position;

    public SettingsHelpClickListener(CustomFragment customFragment, int position, int action) {
        this.action = action;
        this.fragment = customFragment;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HelpFragment.selectLinkTab((HelpFragment) this.fragment, this.position, view);
                return;
            // The cast throws ClassCastException on the tap if the stored fragment is not a
            // WritingFragment.
            default:
                WritingFragment.onTranslationClicked((WritingFragment) this.fragment, this.position, view);
                return;
        }
    }
}
