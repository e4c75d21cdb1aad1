/*
 * Puts another set of unrelated callbacks in one class, with setFeatureEnabled branching on the
 * int kind. Kind 7 passes AppHooks(13) and ComponentHooks(13) to FeatureManager.checkFeature for
 * CrashReport and ErrorReport; both objects fall into their classes' default branches. Kinds 8 and
 * 11 switch Monitor and Tracker under ShieldRegistry's guard. The default kind gathers
 * error-report files, sorts them and sends at most 1000. encodeSegment writes the codewords for
 * one step of a character encoder, packing digit pairs and emitting latch codewords when the mode
 * changes.
 */
package app.numberpicker;

import android.animation.ValueAnimator;
import android.util.Log;

import androidx.work.x_2;

import com.google.android.gms.internal.firebase_auth_api.zzah;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.perf.session.SessionManager;

import components.Component;
import components.DefaultCallback;

import crash.reporting.ReportComparator;
import crash.reporting.SentReportsCleaner;

import encoder.Encoder;
import encoder.EncoderContext;

import encoderutil.EncodingUtils;

import errors.ReportFileFilter;
import errors.TimestampedEntry;

import factory.CheckChangeListener;

import features.ContentLoader;
import features.Feature;
import features.FeatureManager;
import features.RuntimeFlags;

import inject.Provider;

import instrument.InstrumentFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import listeners.ValueChangedListener;

import app.mode.StepMode;

import monitor.Monitor;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.SdkConfig;
import sdk.SdkState;

import shield.ShieldRegistry;

import tracking.Tracker;
import tracking.TrackerConfig;
import tracking.TrackerState;

import wrappers.NamedFactory;

public final class ComponentHooks implements ValueChangedListener, Encoder, Provider, Continuation, ContentLoader, DefaultCallback, CheckChangeListener {

    /**
     * Kinds 7, 8 and 11 have their own branches; any other value, including the 3, 12 and 13 used
     * in this code, takes the default branch.
     */
    public final int kind;

    public ComponentHooks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void logModeChange(int value, StepMode mode) {
        String text = mode == StepMode.MANUAL ? "manually set" : mode == StepMode.INCREMENT ? "incremented" : "decremented";
        Log.v(ComponentHooks.class.getSimpleName(), String.format("NumberPicker is %s to %d", text, value));
    }

    @Override
    public final List registerComponents(ComponentRegistrar componentRegistrar) {
        ArrayList components = new ArrayList();
        for (Component component : (List<Component>) componentRegistrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                NamedFactory wrappedFactory = new NamedFactory(name, component);
                int type = component.type;
                Set publishedEvents = component.publishedEvents;
                // Only the loop variable is reassigned, so the registrar's own list is not
                // changed.
                component = new Component(name, component.providedTypes, component.dependencies, component.instantiation, type, wrappedFactory, publishedEvents);
            }
            components.add(component);
        }
        return components;
    }


    @Override
    public final void encodeSegment(EncoderContext segment) {
        int position = segment.position;
        String message = segment.message;
        int length = message.length();
        int digitCount = 0;
        if (position < length) {
            char current = message.charAt(position);
            // Example "12a" from position 0: the count reaches 2 at 'a' and stops. At the string's
            // end, current is not refreshed, and the loop exits because position equals length.
            while (EncodingUtils.isDigit(current) && position < length) {
                digitCount++;
                if (++position < length) {
                    current = message.charAt(position);
                }
            }
        }
        if (digitCount >= 2) {
            // Two consecutive digits are packed into one codeword
            char firstDigit = message.charAt(segment.position);
            char secondDigit = message.charAt(segment.position + 1);
            if (!EncodingUtils.isDigit(firstDigit) || !EncodingUtils.isDigit(secondDigit)) {
                throw new IllegalArgumentException("not digits: " + firstDigit + secondDigit);
            }
            // Example: '4' and '7' give 4*10 + 130 + 7 = 177, since '\n' is 10; digit pairs span
            // 130 to 229.
            segment.writeCodeword((char) (((firstDigit - '0') * '\n') + 130 + (secondDigit - '0')));
            segment.position += 2;
            return;
        }
        int currentChar = segment.currentChar();
        int mode = EncodingUtils.selectMode(message, segment.position, 0);
        switch (mode) {
            case 0:
                // Non-extended characters are written as value+1; for example, 'A' (65) becomes
                // 66. Extended ones become 235 followed by value-127, so 200 gives 235 then 73.
                if (!EncodingUtils.isExtendedAscii((char) currentChar)) {
                    segment.writeCodeword((char) (currentChar + 1));
                    segment.position++;
                    return;
                }
                segment.writeCodeword((char) 235);
                segment.writeCodeword((char) (currentChar - 127));
                segment.position++;
                return;
            case 1:
                // Each latch writes one codeword and records newMode but leaves position
                // unchanged, so the current character is not consumed.
                segment.writeCodeword((char) 230);
                segment.newMode = 1;
                return;
            case 2:
                segment.writeCodeword((char) 239);
                segment.newMode = 2;
                return;
            case 3:
                segment.writeCodeword((char) 238);
                segment.newMode = 3;
                return;
            case 4:
                segment.writeCodeword((char) 240);
                segment.newMode = 4;
                return;
            case 5:
                segment.writeCodeword((char) 231);
                segment.newMode = 5;
                return;
            default:
                // Any selectMode result outside 0 to 5 is rejected.
                throw new IllegalStateException("Illegal mode: ".concat(String.valueOf(mode)));
        }
    }


    @Override
    public final void setFeatureEnabled(boolean enabled) {
        switch (this.kind) {
            case 7:
                // Kind 7 acts only on enable with the SDK enabled; disabling does nothing.
                if (enabled) {
                    HashSet behaviors = SdkConfig.behaviors;
                    if (SdkState.isEnabled()) {
                        FeatureManager.checkFeature(new AppHooks(13), Feature.CrashReport);
                        FeatureManager.checkFeature(new ComponentHooks(13), Feature.ErrorReport);
                        break;
                    }
                }
                break;
            case 8:
                if (enabled) {
                    boolean monitorEnabled = Monitor.enabled;
                    if (!ShieldRegistry.blockedClasses.contains(Monitor.class)) {
                        try {
                            // enabled is set before start(), so if start throws, Monitor.enabled
                            // stays true while the throwable goes to ShieldRegistry.
                            Monitor.enabled = true;
                            Monitor.start();
                            break;
                        } catch (Throwable th) {
                            ShieldRegistry.handleThrowable(th, Monitor.class);
                            break;
                        }
                    }
                }
                break;
            case 11:
                // Kind 11 is the only kind that also acts on disable: it copies the flag into
                // Tracker.enabled in both directions, unless Tracker is blocked.
                if (enabled) {
                    TrackerState trackerState = Tracker.state;
                    if (!ShieldRegistry.blockedClasses.contains(Tracker.class)) {
                        try {
                            Tracker.enabled.set(true);
                            break;
                        } catch (Throwable th) {
                            ShieldRegistry.handleThrowable(th, Tracker.class);
                            break;
                        }
                    }
                } else {
                    TrackerState trackerState = Tracker.state;
                    if (!ShieldRegistry.blockedClasses.contains(Tracker.class)) {
                        try {
                            Tracker.enabled.set(false);
                            break;
                        } catch (Throwable th) {
                            ShieldRegistry.handleThrowable(th, Tracker.class);
                            break;
                        }
                    }
                }
                break;
            default:
                if (enabled) {
                    HashSet behaviors = SdkConfig.behaviors;
                    if (SdkState.isEnabled() && !RuntimeFlags.isSuppressed()) {
                        File directory = InstrumentFiles.getReportDirectory();
                        File[] reportFiles = directory == null ? new File[0] : directory.listFiles(new ReportFileFilter(0));
                        ArrayList entries = new ArrayList();
                        for (File file : reportFiles) {
                            TimestampedEntry timestampedEntry = new TimestampedEntry();
                            // The filename is set before the file is read, so an entry whose file
                            // yields no JSON keeps only its name and is dropped by the check
                            // below.
                            JSONObject report = InstrumentFiles.readReportFile(timestampedEntry.filename = file.getName());
                            if (report != null) {
                                // optLong falls back to 0, so the timestamp is never null once the
                                // report parses; the error_message alone decides whether the entry
                                // is kept.
                                timestampedEntry.timestamp = report.optLong("timestamp", 0L);
                                timestampedEntry.errorMessage = report.optString("error_message", null);
                            }
                            if (timestampedEntry.errorMessage != null && timestampedEntry.timestamp != null) {
                                entries.add(timestampedEntry);
                            }
                        }
                        // Sorting happens before the cap, so the first 1000 entries in
                        // ReportComparator(1) order are the ones sent.
                        Collections.sort(entries, new ReportComparator(1));
                        JSONArray reports = new JSONArray();
                        for (int i = 0; i < entries.size() && i < 1000; i++) {
                            reports.put(entries.get(i));
                        }
                        // SentReportsCleaner receives the full entries list, including any entries
                        // beyond the 1000 that were sent.
                        InstrumentFiles.sendReports("error_reports", reports, new SentReportsCleaner(1, entries));
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final Object get() {
        SessionManager sessionManager = SessionManager.getInstance();
        x_2.g(sessionManager);
        return sessionManager;
    }

    @Override
    public final Object createDefaultSet() {
        return new TreeSet();
    }

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) return Tasks.forResult(null);

        Exception exception = task.getException();
        String message = exception != null ? exception.getMessage() : "";
        return Tasks.forException(new FirebaseAuthException("INTERNAL_ERROR", zzah.zzb(message)));
    }

    /**
     * The config is not read; kind 3 takes the default branch.
     */
    public ComponentHooks(TrackerConfig config) {
        this.kind = 3;
    }

    /**
     * Neither the array nor the animator is kept; kind 12 takes the default branch.
     */
    public ComponentHooks(int[] values, ValueAnimator animator) {
        this.kind = 12;
    }
}
