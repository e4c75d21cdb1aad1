package app.database;

import android.content.Context;
import android.os.Bundle;

import c3.s0_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.session.SessionManager;
import com.calderix.japaneseguru.classes.Utils;
import com.calderix.japaneseguru.ui.settings.HelpFragment;
import com.calderix.japaneseguru.ui.settings.MessageFragment;

import f8.p_2;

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
    public final Object target;
    public final Object payload;
    public final Object data;

    public BackgroundTask(Object target, Object payload, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.data = data;
    }

    private final void logPersonalizationAssignment() {
        d5.d_2 personalization = (d5.d_2) this.target;
        String key = (String) this.data;
        e5.h_2 configs = (e5.h_2) this.payload;
        c1.c_2 settings = personalization.a;
        a4.b_2 analyticsEventLogger = (a4.b_2) ((I4.b_2) settings.b).get();
        if (analyticsEventLogger == null) {
            return;
        }
        JSONObject armActive = configs.e;
        if (armActive.length() < 1) {
            return;
        }
        JSONObject armValues = configs.b;
        if (armValues.length() < 1) {
            return;
        }
        JSONObject armEntry = armActive.optJSONObject(key);
        if (armEntry == null) {
            return;
        }
        String choiceId = armEntry.optString("choiceId");
        if (choiceId.isEmpty()) {
            return;
        }
        // Log each choice only once per key
        Map loggedChoices = (Map) settings.c;
        synchronized (loggedChoices) {
            if (choiceId.equals(((Map) settings.c).get(key))) {
                return;
            }
            ((Map) settings.c).put(key, choiceId);
        }
        Bundle bundle = new Bundle();
        bundle.putString("arm_key", key);
        bundle.putString("arm_value", armValues.optString(key));
        bundle.putString("personalization_id", armEntry.optString("personalizationId"));
        bundle.putInt("arm_index", armEntry.optInt("armIndex", -1));
        bundle.putString("group", armEntry.optString("group"));
        a4.c_2 logger = (a4.c_2) analyticsEventLogger;
        logger.a("fp", "personalization_assignment", bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("_fpid", choiceId);
        logger.a("fp", "_fpc", bundle2);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String json = (String) this.data;
                SubscriptionResponseHandler subscriptionResponseHandler = (SubscriptionResponseHandler) this.payload;
                HttpURLConnection httpURLConnection = (HttpURLConnection) this.target;
                try {
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    try {
                        Charset charsetForName = Charset.forName("utf-8");
                        byte[] bytes = json.getBytes(charsetForName);
                        outputStream.write(bytes, 0, bytes.length);
                    } catch (Throwable th) {
                        androidx.work.x_2.i(outputStream, th);
                        throw th;
                    }
                    androidx.work.x_2.i(outputStream, null);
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
                            sb.append(line.subSequence(start, end + 1).toString());
                        }
                        if (sb.length() > 0) {
                            if (p_2.t("google", "debug")) {
                                Utils.Companion utils = UtilsHolder.utils;
                                String response = sb.toString();
                                Utils.Companion.d0(response);
                            }
                            if (Intrinsics.areEqual(new JSONObject(sb.toString()).get("receipt"), "fraud")) {
                                subscriptionResponseHandler.invoke(ReceiptStatus.Fraud);
                            } else {
                                subscriptionResponseHandler.invoke(ReceiptStatus.Valid);
                            }
                        }
                    } catch (Throwable th) {
                        androidx.work.x_2.i(bufferedReader, th);
                        throw th;
                    }
                    androidx.work.x_2.i(bufferedReader, null);
                    return;
                } catch (Exception exception) {
                    if (p_2.t("google", "debug")) {
                        Utils.Companion utils = UtilsHolder.utils;
                        Utils.Companion.d0(exception.toString());
                    }
                    subscriptionResponseHandler.invoke(ReceiptStatus.Error);
                    return;
                }
            }
            case 1:
                SessionManager.b((SessionManager) this.target, (Context) this.payload, (X4.a) this.data);
                return;
            case 2: {
                Z4.f_2 transportManager = (Z4.f_2) this.target;
                b5.o_2 promotions = (b5.o_2) this.payload;
                b5.i processState = (b5.i) this.data;
                b5.s_2 builder = b5.t_2.A();
                builder.i();
                b5.t_2.v((b5.t_2) builder.b, promotions);
                transportManager.d(builder, processState);
                return;
            }
            case 3: {
                Z4.f_2 transportManager = (Z4.f_2) this.target;
                b5.A_2 service = (b5.A_2) this.payload;
                b5.i processState = (b5.i) this.data;
                b5.s_2 builder = b5.t_2.A();
                builder.i();
                b5.t_2.w((b5.t_2) builder.b, service);
                transportManager.d(builder, processState);
                return;
            }
            case 4: {
                Z4.f_2 transportManager = (Z4.f_2) this.target;
                b5.r request = (b5.r) this.payload;
                b5.i processState = (b5.i) this.data;
                b5.s_2 builder = b5.t_2.A();
                builder.i();
                b5.t_2.x((b5.t_2) builder.b, request);
                transportManager.d(builder, processState);
                return;
            }
            case 5: {
                c5.c_2 loader = (c5.c_2) this.target;
                u1.f_2 processor = (u1.f_2) this.payload;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.data;
                try {
                    androidx.emoji2.text.g_2 config = u1.e_2.o((Context) loader.a_2);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.n_2 metadataLoader = (androidx.emoji2.text.n_2) (androidx.emoji2.text.i) config.b;
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = threadPoolExecutor;
                    }
                    ((androidx.emoji2.text.i) config.b).b(new androidx.emoji2.text.k_2(processor, threadPoolExecutor));
                } catch (Throwable th2) {
                    processor.i(th2);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 6:
                HelpFragment.sendHelpfulRequest((HttpURLConnection) this.target, (String) this.data, (HelpFragment) this.payload);
                return;
            case 7:
                MessageFragment.sendMessageRequest((HttpURLConnection) this.target, (String) this.data, (MessageFragment) this.payload);
                return;
            case 8:
                logPersonalizationAssignment();
                return;
            default: {
                s0_2 callable = (s0_2) this.target;
                Executor executor = (Executor) this.payload;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.data;
                try {
                    ((Task) callable.call()).continueWith(executor, new q4.w_2(2, taskCompletionSource));
                } catch (Exception e10) {
                    taskCompletionSource.setException(e10);
                }
                return;
            }
        }
    }

    public BackgroundTask(Object target, String data, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.payload = payload;
    }
}
