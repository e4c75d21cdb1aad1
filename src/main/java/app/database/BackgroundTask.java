/*
 * Runs one of several network jobs, chosen by kind, when executed as a Runnable. Kind 0 posts a
 * JSON body over a prepared HttpURLConnection, reads the whole reply and reports a ReceiptStatus
 * to a SubscriptionResponseHandler. Kinds 6 and 7 pass the connection and the string to a
 * HelpFragment or MessageFragment request method. The three Object fields are cast in run()
 * according to kind, so each kind must be built with matching types or a ClassCastException
 * follows. Any other kind makes run() do nothing.
 */
package app.database;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.calderix.japaneseguru.classes.Utils;
import com.calderix.japaneseguru.ui.settings.HelpFragment;
import com.calderix.japaneseguru.ui.settings.MessageFragment;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    // Selects which task run() performs
    public final int kind;
    /**
     * All three handled kinds cast this to HttpURLConnection, so the caller must open and
     * configure it before run().
     */
    public final Object target;
    /**
     * Receives the outcome: a SubscriptionResponseHandler for kind 0, a HelpFragment for kind 6, a
     * MessageFragment for kind 7.
     */
    public final Object payload;
    /**
     * A String for every handled kind; kind 0 sends it as the UTF-8 request body.
     */
    public final Object data;

    public BackgroundTask(Object target, Object payload, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String json = (String) this.data;
                SubscriptionResponseHandler subscriptionResponseHandler = (SubscriptionResponseHandler) this.payload;
                HttpURLConnection httpURLConnection = (HttpURLConnection) this.target;
                try {
                    // getOutputStream throws unless the connection allows output; that exception
                    // is caught below and reported as Error.
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    try {
                        Charset charsetForName = Charset.forName("utf-8");
                        byte[] bytes = json.getBytes(charsetForName);
                        outputStream.write(bytes, 0, bytes.length);
                    } catch (Throwable th) {
                        // Closes the stream while keeping the original throwable, much like
                        // try-with-resources, then rethrows it.
                        CloseableKt.closeFinally(outputStream, th);
                        throw th;
                    }
                    // The body stream is closed before reading so the request is fully written;
                    // getInputStream then throws on HTTP error codes, which also ends in Error.
                    CloseableKt.closeFinally(outputStream, null);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
                    try {
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            // Trim characters up to ' ' from both ends of the line
                            int end = line.length() - 1;
                            int start = 0;
                            boolean startFound = false;
                            // For example " ab " gives start 1 after skipping the leading space,
                            // then end moves from 3 to 2, so subSequence(1, 3) yields "ab".
                            while (start <= end) {
                                boolean isSpace = Intrinsics.compare(line.charAt(!startFound ? start : end), 32) <= 0;
                                if (!startFound) {
                                    if (!isSpace) {
                                        startFound = true;
                                    } else {
                                        start++;
                                    }
                                } else {
                                    if (!isSpace) {
                                        break;
                                    }
                                    end--;
                                }
                            }
                            // Trimmed lines are joined with no separator, so a reply spread over
                            // several lines becomes one string.
                            sb.append(line.subSequence(start, end + 1).toString());
                        }
                        // An empty reply invokes no handler at all, so the caller receives no
                        // status in that case.
                        if (sb.length() > 0) {
                            if (StringsKt.equals("google", "debug", true)) {
                                Utils.Companion utils = UtilsHolder.utils;
                                String response = sb.toString();
                                utils.logDebug(response);
                            }
                            // A reply that is not JSON or has no receipt key throws and is
                            // reported as Error; any receipt value other than the string fraud
                            // counts as Valid.
                            if (Intrinsics.areEqual(new JSONObject(sb.toString()).get("receipt"), "fraud")) {
                                subscriptionResponseHandler.invoke(ReceiptStatus.Fraud);
                            } else {
                                subscriptionResponseHandler.invoke(ReceiptStatus.Valid);
                            }
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(bufferedReader, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(bufferedReader, null);
                    return;
                } catch (Exception exception) {
                    if (StringsKt.equals("google", "debug", true)) {
                        Utils.Companion utils = UtilsHolder.utils;
                        utils.logDebug(exception.toString());
                    }
                    subscriptionResponseHandler.invoke(ReceiptStatus.Error);
                    return;
                }
            }
            case 6:
                ((HelpFragment) this.payload).sendHelpfulRequest((HttpURLConnection) this.target, (String) this.data);
                return;
            case 7:
                ((MessageFragment) this.payload).sendMessageRequest((HttpURLConnection) this.target, (String) this.data);
                return;
        }
    }

    /**
     * Takes data before payload; a call whose second argument is a String resolves to this more
     * specific overload, so each value still lands in its own field.
     */
    public BackgroundTask(Object target, String data, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.payload = payload;
    }
}
