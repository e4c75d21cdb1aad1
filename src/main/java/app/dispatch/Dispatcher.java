package app.dispatch;

import loading.ContentLoader;

import handlers.EventHandler;

import hooks.Hook;

import app.database.DownloadProgressHandler;
import app.database.FunctionHolder;

import android.util.Log;

import proto.PayloadMessage;

import settings.AppContainer;

import app.mode.StepMode;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.google.firebase.storage.j_2;
import com.google.firebase.storage.n_2;
import com.google.protobuf.p_2;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.views.SettingsGeneral;
import com.calderix.japaneseguru.views.SettingsSession;

import conjugation.ConjugationTextHelper;

import registry.EntryPublisher;
import registry.GlobalRegistry;
import registry.VersionEntry;

import results.TaskOutcome;

import callbacks.DefaultCallback;
import callbacks.TaskCallback;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import runtime.ScopedContainer;

import components.JoinFormatKt;
import components.ServiceContainer;

/**
 * The kind fixed at construction selects which branch each interface method takes. Any kind not
 * named in a switch falls through to that method's default branch.
 */
public final class Dispatcher implements JoinFormatKt, Continuation, EventHandler, ContentLoader, Hook, DefaultCallback, n_2, SuccessContinuation, TaskCallback, components.DefaultCallback {
    public final int kind;

    public Dispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void setOption(int option, StepMode stepMode) {
        // Only kind 8 sets SettingsGeneral.sSettingsChanged. Kind 9 and every other kind store the
        // option and refresh without touching that flag.
        switch (this.kind) {
            case 8: {
                boolean changed = SettingsGeneral.sSettingsChanged;
                ApplicationController instance = ApplicationController.instance;
                AppContainer.getInstance().getSettings().generalOption = option;
                ConjugationTextHelper.refresh();
                SettingsGeneral.sSettingsChanged = true;
                return;
            }
            case 9: {
                int selection = SettingsSession.sSelection;
                ApplicationController instance = ApplicationController.instance;
                AppContainer.getInstance().getSettings().sessionOption = option;
                ConjugationTextHelper.refresh();
                return;
            }
            default: {
                int selection = SettingsSession.sSelection;
                ApplicationController instance = ApplicationController.instance;
                AppContainer.getInstance().getSettings().sessionExtraOption = option;
                ConjugationTextHelper.refresh();
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        p_2 message = (PayloadMessage) obj;
        try {
            int size = message.h(null);
            byte[] bytes = new byte[size];
            com.google.protobuf.f_2 output = new com.google.protobuf.f_2(bytes, size);
            message.i(output);
            // The array is sized exactly from h(null), so any gap between size and output.f after
            // writing means the bytes don't match. That throws rather than returning the array.
            if (size - output.f == 0) {
                return bytes;
            }
            throw new IllegalStateException("Did not write as much data as expected.");
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, keeping the original as its cause.
            throw new RuntimeException("Serializing " + PayloadMessage.class.getName() + " to a byte array threw an IOException (should never happen).", e);
        }
    }

    @Override
    public List getComponents(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public void c(Object target, Object value) {
        // Only kind 18 returns normally. For any other kind, a null target throws
        // NullPointerException through throw null, and a non-null target throws
        // ClassCastException.
        switch (this.kind) {
            case 18:
                FunctionHolder functionHolder = (FunctionHolder) target;
                j_2 snapshot = (j_2) value;
                switch (functionHolder.kind) {
                    case 0:
                        ((DownloadProgressHandler) functionHolder.action).invoke(snapshot);
                        return;
                    default:
                        ((DownloadProgressHandler) functionHolder.action).invoke(snapshot);
                        return;
                }
            default:
                if (target == null) {
                    j_2 ignored = (j_2) value;
                    throw null;
                }
                throw new ClassCastException();
        }
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 1:
                Exception exception = task.getException();
                // An ApiException with status code 16 is only logged, and null is returned. Any
                // other failure reaches getResult(), which rethrows it wrapped by the Tasks API.
                if (!(exception instanceof ApiException) || ((ApiException) exception).getStatusCode() != 16) {
                    return (Void) task.getResult();
                }
                Log.w("AuthUI", "Could not disable auto-sign in, maybe there are no SmartLock accounts available?", exception);
                return null;
            case 2:
                // Kind 2 checks the exception's cause, not the exception itself. A task with no
                // exception gives a null cause and goes straight to getResult().
                Exception exception2 = task.getException();
                Throwable cause = exception2 == null ? null : exception2.getCause();
                if (!(cause instanceof ApiException) || ((ApiException) cause).getStatusCode() != 16) {
                    return (Void) task.getResult();
                }
                return null;
            default:
                // A failed task becomes a failed Task carrying the same exception instead of
                // throwing here.
                if (!task.isSuccessful()) {
                    return Tasks.forException(task.getException());
                }
                List result = (List) task.getResult();
                // An empty list completes with a null result. Otherwise only the first element is
                // used, and it must be a String.
                return result.isEmpty() ? Tasks.forResult(null) : Tasks.forResult((String) result.get(0));
        }
    }

    @Override
    public Task then(Object obj) {
        TaskOutcome outcome = (TaskOutcome) obj;
        // The outcome is only cast; the returned Task always completes with null.
        return Tasks.forResult(null);
    }

    @Override
    public Object create(ServiceContainer container) {
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a((ScopedContainer) container);
            case 3:
                return FirebaseInstallationsRegistrar.a((ScopedContainer) container);
            case 5:
                return FirebasePerfRegistrar.a((ScopedContainer) container);
            case 15:
                return AbtRegistrar.a((ScopedContainer) container);
            case 17:
                Set entries = ((ScopedContainer) container).getAll(VersionEntry.class);
                GlobalRegistry shared = GlobalRegistry.instance;
                // The instance is read again inside the lock, so two threads that both saw null
                // still create only one GlobalRegistry.
                if (shared == null) {
                    synchronized (GlobalRegistry.class) {
                        shared = GlobalRegistry.instance;
                        if (shared == null) {
                            shared = new GlobalRegistry(0);
                            GlobalRegistry.instance = shared;
                        }
                    }
                }
                return new EntryPublisher(entries, shared);
            case 22:
                return FirebaseSessionsRegistrar.e((ScopedContainer) container);
            case 23:
                return FirebaseSessionsRegistrar.f((ScopedContainer) container);
            case 24:
                return FirebaseSessionsRegistrar.a((ScopedContainer) container);
            case 25:
                return FirebaseSessionsRegistrar.b((ScopedContainer) container);
            case 26:
                return FirebaseSessionsRegistrar.d((ScopedContainer) container);
            default:
                return FirebaseSessionsRegistrar.c((ScopedContainer) container);
        }
    }

    @Override
    public void onFailure(Exception exc) {
    }
}
