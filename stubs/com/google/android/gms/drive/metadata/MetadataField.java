/*
 * Stand-in for Play services Drive's MetadataField (Drive is not served by the registry): one
 * metadata field of a Drive file, known by its name, whose value is read out of a metadata Bundle.
 */
package com.google.android.gms.drive.metadata;

import android.os.Bundle;

public interface MetadataField<T> {
    String getName();

    T getValue(Bundle bundle);
}
