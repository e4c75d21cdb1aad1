/*
 * Gathers many unrelated callback interfaces into one final class, and only setFeatureEnabled
 * branches on the int kind given at construction. The Kotlin resolver-cache and type-checker
 * callbacks check each argument for null. On a null they pass a parameter index to one of two
 * static report methods, and both of those always throw IllegalArgumentException. parseSettings
 * turns a settings JSON object into a Settings value, with a default for each missing key.
 * setFeatureEnabled queues a background job for kind 8. Every other kind installs the crash
 * handler and, when CrashShield is on, uploads the stored crash-shield reports as one request
 * batch.
 */
package app.numberpicker;

import android.util.Log;

import androidx.work.x_2;

import com.google.firebase.perf.config.RemoteConfigManager;

import common.ParseContext;

import crash.reporting.CrashHandler;

import errors.ReportFileFilter;

import factory.CheckChangeListener;
import factory.DefaultContainer;

import features.ContentLoader;
import features.Feature;
import features.FeatureManager;
import features.RuntimeFlags;
import features.SdkGuard;

import inject.Provider;

import instrument.InstrumentFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import jobs.BackgroundJob;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.checker.TypeCheckingProcedureCallbacks;

import listeners.LimitExceededListener;

import org.json.JSONException;
import org.json.JSONObject;

import report.CrashReportEntry;

import sdk.Request;
import sdk.RequestBatch;
import sdk.SdkConfig;
import sdk.SdkState;

import session.SessionSettings;

import settings.FeatureFlags;
import settings.Settings;
import settings.SettingsParser;

import shield.ShieldRegistry;

import startup.BackgroundStarter;

import time.Clock;

import tracking.TrackerConfig;

import upload.UploadCallback;

public final class AppHooks implements LimitExceededListener, JavaResolverCache, Provider, TypeCheckingProcedureCallbacks, ContentLoader, Clock, CheckChangeListener, SettingsParser {

    public static AppHooks instance;
    /**
     * Fixed at construction; setFeatureEnabled gives 8 its own branch and treats every other value
     * alike, and the TrackerConfig constructor always picks 3.
     */
    public final int kind;

    public AppHooks(int kind) {
        this.kind = kind;
    }

    /**
     * Never returns normally. Odd indices 1, 3, 5 and 7 name the first parameter, and even indices
     * 2, 4, 6 and 8 the second, of recordMethod, recordConstructor, recordField and recordClass in
     * that order. Any other index, such as the 0 sent by getClassResolvedFromSource, falls to the
     * defaults fqName and getClassResolvedFromSource.
     */
    public static void reportNullResolverArgument(int index) {
        Object[] args = new Object[3];
        switch (index) {
            case 1:
                args[0] = "member";
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                args[0] = "descriptor";
                break;
            case 3:
                args[0] = "element";
                break;
            case 5:
                args[0] = "field";
                break;
            case 7:
                args[0] = "javaClass";
                break;
            default:
                args[0] = "fqName";
                break;
        }
        // The class named in the message is this fixed string, not AppHooks, so the exception
        // reads as if it came from an anonymous resolver cache.
        args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/JavaResolverCache$1";
        switch (index) {
            case 1:
            case 2:
                args[2] = "recordMethod";
                break;
            case 3:
            case 4:
                args[2] = "recordConstructor";
                break;
            case 5:
            case 6:
                args[2] = "recordField";
                break;
            case 7:
            case 8:
                args[2] = "recordClass";
                break;
            default:
                args[2] = "getClassResolvedFromSource";
                break;
        }
        // Example: index 5 yields "Argument for @NotNull parameter 'field' of
        // ...JavaResolverCache$1.recordField must not be null".
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args));
    }

    /**
     * Same scheme for the type-checker callbacks, and it also always throws. Index 3 gives "a" and
     * index 4 gives "b" of assertEqualTypeConstructors. Indices 5 to 7 cover assertSubtype, 8 and
     * 9 cover capture, 10 and 11 cover noCorrespondingSupertype, and 0 to 2 fall to
     * assertEqualTypes.
     */
    public static void reportNullCallbackArgument(int index) {
        Object[] args = new Object[3];
        switch (index) {
            case 1:
            case 4:
                args[0] = "b";
                break;
            case 2:
            case 7:
                args[0] = "typeCheckingProcedure";
                break;
            case 5:
            case 10:
                args[0] = "subtype";
                break;
            case 6:
            case 11:
                args[0] = "supertype";
                break;
            case 8:
                args[0] = "type";
                break;
            case 9:
                args[0] = "typeProjection";
                break;
            default:
                args[0] = "a";
                break;
        }
        args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl";
        switch (index) {
            case 3:
            case 4:
                args[2] = "assertEqualTypeConstructors";
                break;
            case 5:
            case 6:
            case 7:
                args[2] = "assertSubtype";
                break;
            case 8:
            case 9:
                args[2] = "capture";
                break;
            case 10:
            case 11:
                args[2] = "noCorrespondingSupertype";
                break;
            default:
                args[2] = "assertEqualTypes";
                break;
        }
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args));
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public final boolean assertEqualTypeConstructors(TypeConstructor typeConstructor, TypeConstructor otherConstructor) {
        if (typeConstructor == null) {
            reportNullCallbackArgument(3);
            // Unreachable, because the report method always throws; the throw lets this branch end
            // without a return value.
            throw null;
        }
        if (otherConstructor == null) {
            reportNullCallbackArgument(4);
            throw null;
        }
        return typeConstructor.equals(otherConstructor);
    }

    @Override
    public final void logLimitWarning(int limit, int newValue) {
        Log.v(AppHooks.class.getSimpleName(), String.format("NumberPicker cannot set to %d because the limit is %d.", newValue, limit));
    }

    @Override
    public final Settings parseSettings(ParseContext context, JSONObject json) throws JSONException {
        json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        // With no session key, the limit falls back to 8 custom exception events, the same default
        // used when the key is missing inside session. A session value that is not an object
        // throws.
        SessionSettings sessionSettings = json.has("session") ? new SessionSettings(json.getJSONObject("session").optInt("max_custom_exception_events", 8)) : new SessionSettings(new JSONObject().optInt("max_custom_exception_events", 8));
        JSONObject featuresJson = json.getJSONObject("features");
        boolean collectReports = featuresJson.optBoolean("collect_reports", true);
        boolean collectAnrs = featuresJson.optBoolean("collect_anrs", false);
        boolean collectBuildIds = featuresJson.optBoolean("collect_build_ids", false);
        FeatureFlags featureFlags = new FeatureFlags(collectReports, collectAnrs, collectBuildIds);
        // expires_at wins when present. Otherwise expiry is now plus cache_duration seconds; for
        // example, the default 3600 gives now + 3,600,000 ms. The 1000L makes the multiplication
        // long, so large durations don't overflow int.
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at") : (cacheDuration * 1000L) + System.currentTimeMillis();
        return new Settings(expiresAt, sessionSettings, featureFlags, uploadRate, backoffBase, backoffStepSeconds);
    }

    @Override
    public final void setFeatureEnabled(boolean enabled) {
        switch (this.kind) {
            // Kind 8 acts only on enable, and only while ShieldRegistry has not blocked
            // BackgroundStarter; it then queues BackgroundJob(7) on the SDK executor.
            case 8:
                if (!enabled) {
                    return;
                }
                if (ShieldRegistry.blockedClasses.contains(BackgroundStarter.class)) {
                    return;
                }
                try {
                    try {
                        SdkConfig.getExecutor().execute(new BackgroundJob(7));
                        return;
                    } catch (Exception e) {
                        HashSet behaviors = SdkConfig.behaviors;
                        return;
                    }
                } catch (Throwable th) {
                    ShieldRegistry.handleThrowable(th, BackgroundStarter.class);
                    return;
                }
            default:
                // Every kind other than 8 lands here, and disabling does nothing.
                if (enabled) {
                    // Locking on CrashHandler.class makes the check and install of
                    // CrashHandler.instance one step, so concurrent enables install a single
                    // handler.
                    synchronized (CrashHandler.class) {
                        HashSet behaviors = SdkConfig.behaviors;
                        // Stored reports are sent before the install check, so they go out on
                        // every enable call, even when the handler is already in place.
                        if (SdkState.isEnabled()) {
                            CrashHandler.sendStoredReports();
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("A1.c", "Already enabled!");
                        } else {
                            // Chain the previous default handler behind the crash handler
                            Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                            // Assigning CrashHandler.instance in the same expression is what makes
                            // a later call take the "Already enabled!" branch.
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance = new CrashHandler(previousHandler));
                        }
                    }
                    if (FeatureManager.isEnabled(Feature.CrashShield)) {
                        android.support.v4.media.session.a.c = true;
                        if (SdkState.isEnabled() && !RuntimeFlags.isSuppressed()) {
                            File directory = InstrumentFiles.getReportDirectory();
                            // listFiles returns null when the directory can't be listed. Both that
                            // case and a missing directory become an empty array, so the loop then
                            // runs zero times.
                            File[] reportFiles = directory == null ? new File[0] : directory.listFiles(new ReportFileFilter(2));
                            if (reportFiles == null) {
                                reportFiles = new File[0];
                            }
                            ArrayList requests = new ArrayList();
                            int length = reportFiles.length;
                            for (int i = 0; i < length; i++) {
                                CrashReportEntry crashReportEntry = x_2.n(reportFiles[i]);
                                // Entries that fail isValid are skipped and their files are left
                                // where they are.
                                if (crashReportEntry.isValid()) {
                                    JSONObject payload = new JSONObject();
                                    try {
                                        payload.put("crash_shield", crashReportEntry.toString());
                                        SdkGuard.check();
                                        // Each valid entry becomes one POST to applicationId +
                                        // "/instruments", with a crash_shield field holding the
                                        // entry's string form; the entry itself goes to
                                        // UploadCallback.
                                        requests.add(Request.newPostRequest(null, SdkConfig.applicationId + "/instruments", payload, new UploadCallback(crashReportEntry, 3)));
                                    } catch (JSONException ignored) {
                                    }
                                }
                            }
                            // All uploads go in a single batch, and nothing is sent when no file
                            // gave a valid entry.
                            if (!requests.isEmpty()) {
                                Request.executeBatch(new RequestBatch(requests));
                            }
                        }
                        // Set whenever CrashShield is on, even when the upload was skipped because
                        // the SDK is disabled or suppressed.
                        ShieldRegistry.enabled = true;
                    }
                    FeatureManager.isEnabled(Feature.ThreadCheck);
                }
                return;
        }
    }

    @Override
    public final Object get() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        x_2.g(remoteConfigManager);
        return remoteConfigManager;
    }

    @Override
    public final ClassDescriptor getClassResolvedFromSource(FqName fqName) {
        if (fqName == null) {
            reportNullResolverArgument(0);
            throw null;
        }
        return null;
    }

    @Override
    public final Object createDefaultSet() {
        return new DefaultContainer(true);
    }

    @Override
    public final void recordClass(JavaClass javaClass, ClassDescriptor descriptor) {
        if (javaClass == null) {
            reportNullResolverArgument(7);
            throw null;
        }
        if (descriptor == null) {
            reportNullResolverArgument(8);
            throw null;
        }
    }

    @Override
    public final void recordConstructor(JavaElement member, ConstructorDescriptor descriptor) {
        if (member == null) {
            reportNullResolverArgument(3);
            throw null;
        }
        if (descriptor == null) {
            reportNullResolverArgument(4);
            throw null;
        }
    }

    @Override
    public final void recordField(JavaField field, PropertyDescriptor descriptor) {
        if (field == null) {
            reportNullResolverArgument(5);
            throw null;
        }
        if (descriptor == null) {
            reportNullResolverArgument(6);
            throw null;
        }
    }

    @Override
    public final void recordMethod(JavaMember member, SimpleFunctionDescriptor descriptor) {
        if (member == null) {
            reportNullResolverArgument(1);
            throw null;
        }
        if (descriptor == null) {
            reportNullResolverArgument(2);
            throw null;
        }
    }

    /**
     * The config is not read; the instance gets kind 3, which setFeatureEnabled handles like any
     * kind other than 8.
     */
    public AppHooks(TrackerConfig config) {
        this(3);
    }
}
