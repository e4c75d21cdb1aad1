package app.database;

import com.calderix.japaneseguru.classes.Utils$Companion;
import com.calderix.japaneseguru.ui.settings.SettingsFragment;

import app.dialog.DialogViews;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LocalFileLoader extends k7.k_2 implements j7.b_2 {
        public final File localFile;
        public final SettingsFragment fragment;
        public final DialogViews progressHolder;

        public LocalFileLoader(File file, SettingsFragment settingsFragment, DialogViews dialogViews) {
            super(1);
            this.localFile = file;
            this.fragment = settingsFragment;
            this.progressHolder = dialogViews;
        }

        /**
         * Reads the whole file as UTF-8 before deleting it, so the content survives the delete.
         * Exceptions from delete are swallowed. The log line runs even when delete returns false,
         * and loadData always runs.
         */
        @Override
        public final Object invoke(Object obj) {
            com.google.firebase.storage.b_2 snapshot = (com.google.firebase.storage.b_2) obj;
            k7.i.f(this.localFile, "localFile");
            byte[] bytes = c1.f_2.w(this.localFile);
            Charset charset = StandardCharsets.UTF_8;
            k7.i.f(charset, "UTF_8");
            StringBuilder sb = new StringBuilder(new String(bytes, charset));
            try {
                this.localFile.delete();
                Utils$Companion companion = UtilsHolder.utils;
                Utils$Companion.debugLog("LOCAL FILE DELETED");
            } catch (Exception unused) {
            }
            this.fragment.loadData(sb, true, this.progressHolder);
            return W6.n_2.a;
        }
    }
