/*
 * Stand-in for Play services Drive's query Filter (Drive is not served by the registry): a
 * condition on file metadata that can be parcelled.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public interface Filter extends SafeParcelable {
}
