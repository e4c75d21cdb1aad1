package remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteBinderHolder implements Parcelable {
    public static final Parcelable.Creator<RemoteBinderHolder> CREATOR = new c6.d_2(15);
    public d.b_2 binder;

    @Override // android.os.Parcelable
    public final int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Empty by default and left open for subclasses to override.
     */
    public void onTransact(int i, Bundle bundle) {
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The lock makes concurrent writes share one binder instead of each creating its own.
        synchronized (this) {
            try {
                // The binder is created lazily on first write.
                if (this.binder == null) {
                    this.binder = new d.c_2(this);
                }
                parcel.writeStrongBinder(this.binder.asBinder());
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
