// Stand-in for Firebase Storage's StorageMetadata (firebase-storage is not served here): read from
// the file that holds the object on this machine.
package com.google.firebase.storage;

import java.io.File;

public class StorageMetadata {

    private final StorageReference reference;
    private final long sizeBytes;
    private final long updatedMillis;

    StorageMetadata(StorageReference reference, File file) {
        this.reference = reference;
        this.sizeBytes = file.length();
        this.updatedMillis = file.lastModified();
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getUpdatedTimeMillis() {
        return updatedMillis;
    }

    public String getName() {
        return reference.getName();
    }

    public String getPath() {
        return reference.getPath().substring(1);
    }

    public StorageReference getReference() {
        return reference;
    }
}
