package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

/**
 * The click counterpart of SessionCheckedListener for the same activity. Kind fixes the handler at
 * construction, and the clicked view is passed on.
 */
public final class SessionClickListener implements View.OnClickListener {
    // Selects which of the activity's click handlers runs.
    public final int kind;
    public final SessionActivity activity;

    public SessionClickListener(SessionActivity sessionActivity, int i) {
        this.kind = i;
        this.activity = sessionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 16 map one to one onto handlers. 17 and every other value, negatives
        // included, run lambda$196. The numbers follow no order, so a new handler needs a new
        // number rather than a reused one.
        switch (this.kind) {
            case 0:
                SessionActivity.onCreate$lambda$66(this.activity, view);
                return;
            case 1:
                SessionActivity.onCreate$lambda$194(this.activity, view);
                return;
            case 2:
                SessionActivity.onCreate$lambda$82(this.activity, view);
                return;
            case 3:
                SessionActivity.onCreate$lambda$91(this.activity, view);
                return;
            case 4:
                SessionActivity.onCreate$lambda$74(this.activity, view);
                return;
            case 5:
                SessionActivity.onCreate$lambda$85(this.activity, view);
                return;
            case 6:
                SessionActivity.onCreate$lambda$92(this.activity, view);
                return;
            case 7:
                SessionActivity.onCreate$lambda$84(this.activity, view);
                return;
            case 8:
                SessionActivity.onCreate$lambda$71(this.activity, view);
                return;
            case 9:
                SessionActivity.onCreate$lambda$195(this.activity, view);
                return;
            case 10:
                SessionActivity.onCreate$lambda$83(this.activity, view);
                return;
            case 11:
                SessionActivity.onCreate$lambda$81(this.activity, view);
                return;
            case 12:
                SessionActivity.onCreate$lambda$79(this.activity, view);
                return;
            case 13:
                SessionActivity.onCreate$lambda$187(this.activity, view);
                return;
            case 14:
                SessionActivity.onCreate$lambda$95(this.activity, view);
                return;
            case 15:
                SessionActivity.onCreate$lambda$100(this.activity, view);
                return;
            case 16:
                SessionActivity.onCreate$lambda$73(this.activity, view);
                return;
            default:
                SessionActivity.onCreate$lambda$196(this.activity, view);
                return;
        }
    }
}
