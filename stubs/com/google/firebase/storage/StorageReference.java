// Stand-in for Firebase Storage's StorageReference (firebase-storage is not served here): a path to
// an object kept as a file on this machine.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(storage, joined.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    File file() {
        return storage.fileFor(path);
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask(this);
        storage.executor.execute(() -> {
            File target = file();
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                task.fail(new IOException("Cannot create " + parent));
                return;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                int written = 0;
                while (written < bytes.length) {
                    int count = Math.min(8192, bytes.length - written);
                    out.write(bytes, written, count);
                    written += count;
                    task.progress(new UploadTask.TaskSnapshot(written, bytes.length, null));
                }
            } catch (IOException e) {
                task.fail(e);
                return;
            }
            task.succeed(new UploadTask.TaskSnapshot(bytes.length, bytes.length, new StorageMetadata(this, target)));
        });
        return task;
    }

    public FileDownloadTask getFile(Uri destination) {
        FileDownloadTask task = new FileDownloadTask(this);
        storage.executor.execute(() -> {
            File source = file();
            if (!source.isFile()) {
                task.fail(new FileNotFoundException("Object does not exist at location " + getPath()));
                return;
            }
            long total = source.length();
            try (InputStream in = new java.io.FileInputStream(source);
                 OutputStream out = openDestination(destination)) {
                byte[] buffer = new byte[8192];
                long copied = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    copied += count;
                    task.progress(new FileDownloadTask.TaskSnapshot(copied, total));
                }
            } catch (IOException e) {
                task.fail(e);
                return;
            }
            task.succeed(new FileDownloadTask.TaskSnapshot(total, total));
        });
        return task;
    }

    public FileDownloadTask getFile(File destination) {
        return getFile(Uri.fromFile(destination));
    }

    private OutputStream openDestination(Uri destination) throws IOException {
        if ("file".equals(destination.getScheme()) || destination.getScheme() == null) {
            return new FileOutputStream(new File(destination.getPath()));
        }
        OutputStream out = storage.getContext().getContentResolver().openOutputStream(destination);
        if (out == null) {
            throw new FileNotFoundException(destination.toString());
        }
        return out;
    }

    public Task<StorageMetadata> getMetadata() {
        TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        storage.executor.execute(() -> {
            File target = file();
            if (target.isFile()) {
                source.setResult(new StorageMetadata(this, target));
            } else {
                source.setException(new FileNotFoundException("Object does not exist at location " + getPath()));
            }
        });
        return source.getTask();
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        storage.executor.execute(() -> {
            File target = file();
            if (!target.isFile()) {
                source.setException(new FileNotFoundException("Object does not exist at location " + getPath()));
            } else if (target.delete()) {
                source.setResult(null);
            } else {
                source.setException(new IOException("Cannot delete " + getPath()));
            }
        });
        return source.getTask();
    }

    @Override
    public String toString() {
        return "gs://local" + getPath();
    }
}
