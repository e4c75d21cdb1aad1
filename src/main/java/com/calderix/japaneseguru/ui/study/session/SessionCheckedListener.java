package com.calderix.japaneseguru.ui.study.session;

import android.widget.CompoundButton;

/**
 * A single listener type serves all of the activity's compound buttons. Each instance is bound to
 * one handler through kind and passes on the button and its new checked state.
 */
public final class SessionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which of the activity's checked-change handlers runs.
    public final int kind;
    public final SessionActivity activity;

    public SessionCheckedListener(SessionActivity sessionActivity, int i) {
        this.kind = i;
        this.activity = sessionActivity;
    }

    /**
     * This fires for programmatic setChecked calls that change the state, not only for user taps.
     * Handlers can therefore run while the screen is being filled in.
     */
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Kinds 0 to 21 each name one handler. 22 and any other value, negatives included, go to
        // lambda$210 without error. The numbers follow no order of the handler names. Changing or
        // reusing one silently rewires whichever control was created with that literal.
        switch (this.kind) {
            case 0:
                SessionActivity.onCreate$lambda$3(this.activity, compoundButton, z);
                return;
            case 1:
                SessionActivity.onCreate$lambda$206(this.activity, compoundButton, z);
                return;
            case 2:
                SessionActivity.onCreate$lambda$64(this.activity, compoundButton, z);
                return;
            case 3:
                SessionActivity.onCreate$lambda$77(this.activity, compoundButton, z);
                return;
            case 4:
                SessionActivity.onCreate$lambda$76(this.activity, compoundButton, z);
                return;
            case 5:
                SessionActivity.onCreate$lambda$4(this.activity, compoundButton, z);
                return;
            case 6:
                SessionActivity.onCreate$lambda$2(this.activity, compoundButton, z);
                return;
            case 7:
                SessionActivity.onCreate$lambda$211(this.activity, compoundButton, z);
                return;
            case 8:
                SessionActivity.onCreate$lambda$14(this.activity, compoundButton, z);
                return;
            case 9:
                SessionActivity.onCreate$lambda$199(this.activity, compoundButton, z);
                return;
            case 10:
                SessionActivity.onCreate$lambda$63(this.activity, compoundButton, z);
                return;
            case 11:
                SessionActivity.onCreate$lambda$60(this.activity, compoundButton, z);
                return;
            case 12:
                SessionActivity.onCreate$lambda$29(this.activity, compoundButton, z);
                return;
            case 13:
                SessionActivity.onCreate$lambda$208(this.activity, compoundButton, z);
                return;
            case 14:
                SessionActivity.onCreate$lambda$101(this.activity, compoundButton, z);
                return;
            case 15:
                SessionActivity.onCreate$lambda$97(this.activity, compoundButton, z);
                return;
            case 16:
                SessionActivity.onCreate$lambda$93(this.activity, compoundButton, z);
                return;
            case 17:
                SessionActivity.onCreate$lambda$16(this.activity, compoundButton, z);
                return;
            case 18:
                SessionActivity.onCreate$lambda$38(this.activity, compoundButton, z);
                return;
            case 19:
                SessionActivity.onCreate$lambda$39(this.activity, compoundButton, z);
                return;
            case 20:
                SessionActivity.onCreate$lambda$25(this.activity, compoundButton, z);
                return;
            case 21:
                SessionActivity.onCreate$lambda$18(this.activity, compoundButton, z);
                return;
            default:
                SessionActivity.onCreate$lambda$210(this.activity, compoundButton, z);
                return;
        }
    }
}
