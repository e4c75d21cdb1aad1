package app.database;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calderix.japaneseguru.classes.ApplicationController;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import androidx.core.content.ContextCompat;
import com.jaredrummler.android.device.DeviceName;

/**
 * Serves the feedback callback: onFinished() opens a chooser for a feedback e-mail.
 */
public final class FeedbackEmailHandler implements DeviceName.Callback {
    public final Context context;

    public FeedbackEmailHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFinished(DeviceName.DeviceInfo report, Exception e) {
        Context context2 = this.context;
        Intrinsics.checkNotNullParameter(context2, "$it");
        // The detail text is taken from report.getName(), then report.marketName, then an empty string, so the
        // body never carries "null".
        String detail = report.getName();
        if (detail == null) {
            detail = report.marketName;
        }
        if (detail == null) {
            detail = "";
        }
        String store = "google";
        CharSequence flavor = "google";
        String body;
        // The store flavour decides which platform label ends the e-mail body
        if (StringsKt.contains(flavor, store, false)) {
            // The body is four CRLF pairs followed by a footer with the app version, the detail
            // text and the OS release.
            body = "\r\n\r\n\r\n\r\n---\r\nJapanese Guru " + ApplicationController.Companion.getInstance().getAppVersion() + "\r\n" + detail + "\r\nAndroid " + Build.VERSION.RELEASE;
        } else {
            body = "\r\n\r\n\r\n\r\n---\r\nJapanese Guru " + ApplicationController.Companion.getInstance().getAppVersion() + "\r\n" + detail + "\r\nHuawei " + Build.VERSION.RELEASE;
        }
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"contact@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", "Japanese Guru");
        intent.putExtra("android.intent.extra.TEXT", body);
        // If starting the chooser throws, the exception is dropped and no chooser is shown.
        try {
            ContextCompat.startActivity(context2, Intent.createChooser(intent, "Japanese Guru"), null);
        } catch (Exception unused) {
        }
    }
}
