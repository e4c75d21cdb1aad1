/*
 * Bridges number picker value and limit callbacks to ReferenceNumbersFragment for the first
 * fraction, second fraction and percentage pickers. The kind picks the picker, and each callback
 * passes its two values through unchanged.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.LimitExceededListener;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

public final class ReferenceNumbersCallbacks implements LimitExceededListener, ValueChangedListener {
    public final int kind;
    public final ReferenceNumbersFragment fragment;
    public ReferenceNumbersCallbacks(ReferenceNumbersFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void valueChanged(int newVal, ActionEnum stepMode) {
        // Value changes use kind 1 for the first fraction and 3 for percentage, while limit
        // callbacks use 0 and 2 for those pickers. Any other kind in either method goes to the
        // second fraction handler. For example, kind 0 registered as a value listener reports its
        // changes as the second fraction.
        switch (this.kind) {
            case 1:
                 ReferenceNumbersFragment.onFraction1ValueChanged(this.fragment, newVal, stepMode);
                break;
            case 3:
            ReferenceNumbersFragment.onPercentageValueChanged(this.fragment, newVal, stepMode);
                break;
            default:
            ReferenceNumbersFragment.onFraction2ValueChanged(this.fragment, newVal, stepMode);
        }
    }


    @Override
    public void limitExceeded(int current, int limit) {
        switch (this.kind) {
            case 0:
                ReferenceNumbersFragment.onFraction1LimitExceeded(this.fragment, current, limit);
                break;
            case 2:
            ReferenceNumbersFragment.onPercentageLimitExceeded(this.fragment, current, limit);
                break;
            default:
            ReferenceNumbersFragment.onFraction2LimitExceeded(this.fragment, current, limit);
        }
    }
}
