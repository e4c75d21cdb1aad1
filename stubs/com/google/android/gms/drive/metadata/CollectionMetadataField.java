/*
 * Stand-in for Play services Drive's CollectionMetadataField (Drive is not served by the
 * registry): a metadata field whose value is a collection.
 */
package com.google.android.gms.drive.metadata;

import java.util.Collection;

public interface CollectionMetadataField<T> extends MetadataField<Collection<T>> {
}
