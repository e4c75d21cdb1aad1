/*
 * Routes several callback interfaces through one class and picks its behavior by the kind fixed at
 * construction. As a number-picker listener, it stores the picked value in one of three settings
 * fields and then refreshes the helper text. As a task continuation, it either swallows one
 * specific ApiException or turns a list result into a task holding the list's first string.
 * Registrar processing passes the components through, and failures are ignored.
 */
package app.dispatch;

import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

import app.database.DownloadProgressHandler;
import app.database.FunctionHolder;

import android.util.Log;


import com.travijuu.numberpicker.library.Enums.ActionEnum;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.android.gms.tasks.OnFailureListener;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.views.SettingsGeneral;

import helpers.ConjugationTextHelper;

import java.util.List;
import java.util.Set;


public final class Dispatcher implements ComponentRegistrarProcessor, Continuation, ValueChangedListener, OnFailureListener {
    /**
     * Selects the branch in valueChanged and then; any kind without its own case falls to the
     * default branch.
     */
    public final int kind;

    public Dispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void valueChanged(int option, ActionEnum stepMode) {
        switch (this.kind) {
            // Only a daily goal change also sets the settings-changed flag; kind 9 and the default
            // branch just refresh.
            case 8: {
                ApplicationController.getInstance().getSettings().sessionDailyGoal = option;
                ConjugationTextHelper.refresh();
                SettingsGeneral.sSettingsChanged = true;
                return;
            }
            case 9: {
                ApplicationController.getInstance().getSettings().repeatCount = option;
                ConjugationTextHelper.refresh();
                return;
            }
            default: {
                ApplicationController.getInstance().getSettings().sessionLength = option;
                ConjugationTextHelper.refresh();
                return;
            }
        }
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 1:
                Exception exception = task.getException();
                // Kind 1 checks the task's own exception: status code 16 is logged and yields
                // null, while any other outcome goes through getResult, which returns the value or
                // throws the failure.
                if (!(exception instanceof ApiException) || ((ApiException) exception).getStatusCode() != 16) {
                    return (Void) task.getResult();
                }
                Log.w("AuthUI", "Could not disable auto-sign in, maybe there are no SmartLock accounts available?", exception);
                return null;
            case 2:
                Exception exception2 = task.getException();
                // Kind 2 applies the same test to the exception's cause instead and swallows it
                // without logging.
                Throwable cause = exception2 == null ? null : exception2.getCause();
                if (!(cause instanceof ApiException) || ((ApiException) cause).getStatusCode() != 16) {
                    return (Void) task.getResult();
                }
                return null;
            default:
                if (!task.isSuccessful()) {
                    // Returns a Task rather than a value, and a failure is passed on unchanged.
                    return Tasks.forException(task.getException());
                }
                List result = (List) task.getResult();
                // For example, ["a", "b"] gives a task of "a", and an empty list gives a task of
                // null.
                return result.isEmpty() ? Tasks.forResult(null) : Tasks.forResult((String) result.get(0));
        }
    }

    @Override
    public void onFailure(Exception exc) {
    }
}
