// Stand-in for vosk-android's StorageService (com.alphacephei:vosk-android is not served here; the
// vosk jar with org.vosk.Model is): copies a speech model from the app's assets to its external
// files dir, unless the copy there already has the same "uuid" file, then loads the Model off the
// main thread and reports the model or the IOException on the main thread.
package org.vosk.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import org.vosk.Model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StorageService {

    public interface Callback<R> {
        void onComplete(R result);
    }

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private StorageService() {
    }

    public static void unpack(Context context, String sourcePath, String targetPath,
                              Callback<Model> completeCallback, Callback<IOException> errorCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                String outputPath = sync(context, sourcePath, targetPath);
                Model model = new Model(outputPath);
                handler.post(() -> completeCallback.onComplete(model));
            } catch (IOException e) {
                handler.post(() -> errorCallback.onComplete(e));
            } catch (RuntimeException | LinkageError e) {
                IOException failure = new IOException("Failed to load the model", e);
                handler.post(() -> errorCallback.onComplete(failure));
            }
        });
    }

    public static String sync(Context context, String sourcePath, String targetPath) throws IOException {
        AssetManager assets = context.getAssets();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File target = new File(base, targetPath);
        String sourceUuid = readAsset(assets, sourcePath + "/uuid");
        File uuidFile = new File(target, "uuid");
        if (uuidFile.isFile() && sourceUuid.equals(readFile(uuidFile))) {
            return target.getAbsolutePath();
        }
        deleteContents(target);
        copyAssets(assets, sourcePath, target);
        return target.getAbsolutePath();
    }

    private static void copyAssets(AssetManager assets, String assetPath, File target) throws IOException {
        String[] children = assets.list(assetPath);
        if (children == null || children.length == 0) {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return;
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("Cannot create " + target);
        }
        for (String child : children) {
            copyAssets(assets, assetPath + "/" + child, new File(target, child));
        }
    }

    private static void deleteContents(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String readAsset(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            return readAll(in);
        }
    }

    private static String readFile(File file) throws IOException {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString(StandardCharsets.UTF_8.name()).trim();
    }
}
