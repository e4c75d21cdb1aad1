/*
 * Stand-in for Play services Drive's MetadataBundle (Drive is not served by the registry): the
 * values of some metadata fields, kept in a Bundle under each field's name, and parcelled as that
 * Bundle.
 */
package com.google.android.gms.drive.metadata.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.drive.metadata.CollectionMetadataField;
import com.google.android.gms.drive.metadata.MetadataField;

import java.util.Collection;

public final class MetadataBundle extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MetadataBundle> CREATOR = new Parcelable.Creator<MetadataBundle>() {
        @Override
        public MetadataBundle createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Bundle values = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 2) {
                    values = SafeParcelReader.createBundle(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new MetadataBundle(values == null ? new Bundle() : values);
        }

        @Override
        public MetadataBundle[] newArray(int size) {
            return new MetadataBundle[size];
        }
    };

    private final Bundle values;

    public MetadataBundle(Bundle values) {
        this.values = values;
    }

    public Bundle getValues() {
        return values;
    }

    /**
     * The field this bundle holds a value for; a filter's bundle holds one. A field whose value
     * is a collection comes back as a CollectionMetadataField.
     */
    public MetadataField<?> getField() {
        if (values.size() != 1) {
            throw new IllegalStateException("A filter's metadata bundle holds one field, this one holds " + values.size());
        }
        // Fields are made from the key name alone with untyped values, whereas Drive's metadata
        // fields are fixed, typed objects such as those in SearchableField.
        String name = values.keySet().iterator().next();
        if (values.get(name) instanceof Collection) {
            return new NamedCollectionField(name);
        }
        return new NamedField(name);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 2, values, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    private static class NamedField implements MetadataField<Object> {
        final String name;

        NamedField(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getValue(Bundle bundle) {
            return bundle.get(name);
        }
    }

    private static final class NamedCollectionField implements CollectionMetadataField<Object> {
        final String name;

        NamedCollectionField(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Collection<Object> getValue(Bundle bundle) {
            return (Collection<Object>) bundle.get(name);
        }
    }
}
