package app.database;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calderix.japaneseguru.classes.ApplicationController;

import settings.Settings;

/**
 * Serves two callbacks: a() opens a chooser for a feedback e-mail, and g() builds a database
 * helper from the configuration.
 */
public final class FeedbackEmailHandler implements D6.b_2, J0.c_2 {
    public final Context context;

    public FeedbackEmailHandler(Context context2) {
        this.context = context2;
    }

    @Override
    public void a(D6.c_2 report, Exception e) {
        Context context2 = this.context;
        k7.i.g(context2, "$it");
        // The detail text is taken from report.a(), then report.b, then an empty string, so the
        // body never carries "null".
        String detail = report.a();
        if (detail == null) {
            detail = report.b;
        }
        if (detail == null) {
            detail = "";
        }
        String str = "google";
        CharSequence str2 = "google";
        String str3;
        // The store flavour decides which platform label ends the e-mail body
        if (f8.h_2.u(str2, str)) {
            ApplicationController controller = ApplicationController.instance;
            // The body is four CRLF pairs followed by a footer with the app version, the detail
            // text and the OS release.
            str3 = "\r\n\r\n\r\n\r\n---\r\nJapanese Guru " + Settings.Companion.getInstance().version + "\r\n" + detail + "\r\nAndroid " + Build.VERSION.RELEASE;
        } else {
            ApplicationController controller = ApplicationController.instance;
            str3 = "\r\n\r\n\r\n\r\n---\r\nJapanese Guru " + Settings.Companion.getInstance().version + "\r\n" + detail + "\r\nHuawei " + Build.VERSION.RELEASE;
        }
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"contact@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", "Japanese Guru");
        intent.putExtra("android.intent.extra.TEXT", str3);
        // If starting the chooser throws, the exception is dropped and no chooser is shown.
        try {
            I.l_2.startActivity(context2, Intent.createChooser(intent, "Japanese Guru"), null);
        } catch (Exception unused) {
        }
    }

    @Override
    public J0.d_2 g(J0.b_2 configuration) {
        Context context2 = this.context;
        A8.k_2 callback = (A8.k_2) configuration.e;
        k7.i.g(callback, "callback");
        String str = (String) configuration.d;
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new K0.g_2(context2, str, callback, true, true);
    }
}
