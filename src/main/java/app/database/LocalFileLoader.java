/*
 * Runs once a backup file has been downloaded to local storage. It reads the whole file as UTF-8
 * text, deletes the file, and then passes the text to the settings fragment's loadData together
 * with the dialog holder. The download snapshot argument is cast but not otherwise used.
 */
package app.database;

import com.calderix.japaneseguru.classes.Utils;
import com.calderix.japaneseguru.ui.settings.SettingsFragment;

import app.dialog.DialogViews;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.google.firebase.storage.FileDownloadTask;
import kotlin.io.FilesKt;

public final class LocalFileLoader extends Lambda implements Function1 {
        public final File localFile;
        public final SettingsFragment fragment;
        public final DialogViews progressHolder;

        public LocalFileLoader(File file, SettingsFragment settingsFragment, DialogViews dialogViews) {
            super(1);
            this.localFile = file;
            this.fragment = settingsFragment;
            this.progressHolder = dialogViews;
        }

        @Override
        public final Object invoke(Object obj) {
            FileDownloadTask.TaskSnapshot snapshot = (FileDownloadTask.TaskSnapshot) obj;
            Intrinsics.checkNotNullExpressionValue(this.localFile, "localFile");
            // The file is read fully into memory before it is deleted, so the deletion cannot
            // affect the text passed on.
            byte[] bytes = FilesKt.readBytes(this.localFile);
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
            StringBuilder sb = new StringBuilder(new String(bytes, charset));
            // An exception from the delete is swallowed so loading still proceeds. The log line is
            // written whatever delete() returns.
            try {
                this.localFile.delete();
                Utils.Companion.debugLog("LOCAL FILE DELETED");
            } catch (Exception unused) {
            }
            this.fragment.loadData(sb, true, this.progressHolder);
            return Unit.INSTANCE;
        }
    }
