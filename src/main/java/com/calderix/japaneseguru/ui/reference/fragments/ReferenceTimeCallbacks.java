/*
 * Adapts the number-picker library's value and limit callbacks to static handlers on
 * ReferenceTimeFragment, so one class serves both the hour picker and the minute picker. The
 * action passed in picks the picker: 0 routes to the hour handlers, and any other value routes to
 * the minute handlers. This holds for both valueChanged and limitExceeded, so one instance keeps
 * each pair of callbacks on the same picker.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.LimitExceededListener;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

public final class ReferenceTimeCallbacks implements LimitExceededListener, ValueChangedListener {
    // Chooses which handler the callbacks are forwarded to
    public final int action;
    public final ReferenceTimeFragment fragment;

    public ReferenceTimeCallbacks(ReferenceTimeFragment referenceTimeFragment, int action) {
        this.action = action;
        this.fragment = referenceTimeFragment;
    }

    @Override
    public void valueChanged(int value, ActionEnum stepMode) {
        switch (this.action) {
            case 0:
                ReferenceTimeFragment.onHourPicked(this.fragment, value, stepMode);
                return;
            default:
                ReferenceTimeFragment.onMinutePicked(this.fragment, value, stepMode);
                return;
        }
    }

    @Override
    public void limitExceeded(int value, int limit) {
        switch (this.action) {
            case 0:
                ReferenceTimeFragment.onHourLimitExceeded(this.fragment, value, limit);
                return;
            default:
                ReferenceTimeFragment.onMinuteLimitExceeded(this.fragment, value, limit);
                return;
        }
    }
}
