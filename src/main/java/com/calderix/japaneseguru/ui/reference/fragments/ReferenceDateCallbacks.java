/*
 * Bridges number picker callbacks to ReferenceDateFragment. It implements both the value and the
 * limit interface, so one class fills either listener slot, and the kind picks year, month or day.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.LimitExceededListener;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

public final class ReferenceDateCallbacks implements ValueChangedListener, LimitExceededListener {
    public final int kind;
    public final ReferenceDateFragment fragment;
    public ReferenceDateCallbacks(ReferenceDateFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void valueChanged(int value, ActionEnum stepMode) {
        // Value changes use kind 0 for year and 2 for day, while limit callbacks use 1 for year
        // and 3 for day. In both methods any other kind, including the other method's numbers,
        // goes to the month handler. So an instance made with kind 0 and registered as a limit
        // listener reports month limits.
        switch (this.kind) {
            case 0:
                ReferenceDateFragment.onYearChanged(this.fragment, value, stepMode);
                break;
            case 2:
            ReferenceDateFragment.onDayChanged(this.fragment, value, stepMode);
                break;
            default:
            ReferenceDateFragment.onMonthChanged(this.fragment, value, stepMode);
        }
    }


    @Override
    public void limitExceeded(int value, int limit) {
        switch (this.kind) {
            case 1:
                ReferenceDateFragment.handleYearLimit(this.fragment, value, limit);
                break;
            case 3:
            ReferenceDateFragment.handleDayLimit(this.fragment, value, limit);
                break;
            default:
            ReferenceDateFragment.handleMonthLimit(this.fragment, value, limit);
        }
    }
}
