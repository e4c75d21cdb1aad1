/*
 * Runs either AssociationActivity's parameter loading or the final step of the session's item-list
 * build, chosen by id.
 */
package com.calderix.japaneseguru.ui.study.session;

import com.calderix.japaneseguru.classes.CustomActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class LoadParametersRunnable implements Runnable {

    public final int actionId;
    public final Object target;
    public final CustomActivity activity;
    public final Object data;

    public LoadParametersRunnable(Object obj, CustomActivity customActivity, Object obj2, int actionId) {
        this.actionId = actionId;
        this.target = obj;
        this.activity = customActivity;
        this.data = obj2;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                ((AssociationActivity) this.activity).loadParameters();
                return;
            default:
                // Needs target and activity to be SessionActivity and data to be a Function0, the
                // callback that finishBuildItemsList receives.
                BuildItemsListTaskKt.finishBuildItemsList((SessionActivity) this.target, (SessionActivity) this.activity, (Function0) this.data);
                return;
        }
    }
}
