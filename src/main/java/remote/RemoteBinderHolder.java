/*
 * Makes an object that can be sent across processes in a Parcel and receive int-and-Bundle results
 * back through a binder. Writing to a parcel creates, once, a local IResultReceiver stub whose
 * send calls onTransact; reading from a parcel gives a new holder whose binder is the interface
 * for that stub, so sending through it reaches the writer's onTransact.
 */
package remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

public class RemoteBinderHolder implements Parcelable {
    public static final Parcelable.Creator<RemoteBinderHolder> CREATOR = new RemoteBinderHolder.HolderCreator();
    public IResultReceiver binder;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Empty by default; a subclass that overrides it receives each result code and Bundle sent
     * through the binder.
     */
    public void onTransact(int i, Bundle bundle) {
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Synchronizing on the holder makes concurrent writes share one binder instead of each
        // creating its own stub.
        synchronized (this) {
            try {
                // The binder is created lazily on first write.
                if (this.binder == null) {
                    this.binder = new RemoteBinder(this);
                }
                parcel.writeStrongBinder(this.binder.asBinder());
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /** Receives on the binder and hands each result to the holder's onTransact. */
    static final class RemoteBinder extends IResultReceiver.Stub {
        final RemoteBinderHolder holder;

        RemoteBinder(RemoteBinderHolder holder) {
            this.holder = holder;
        }

        @Override
        public void send(int resultCode, Bundle resultData) {
            this.holder.onTransact(resultCode, resultData);
        }
    }

    /** Reads back the binder that writeToParcel wrote. */
    static final class HolderCreator implements Parcelable.Creator<RemoteBinderHolder> {
        @Override
        public RemoteBinderHolder createFromParcel(Parcel parcel) {
            RemoteBinderHolder holder = new RemoteBinderHolder();
            // A holder read from a parcel already has its binder set, so writing it again sends
            // the same remote binder on rather than a new local stub.
            holder.binder = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
            return holder;
        }

        @Override
        public RemoteBinderHolder[] newArray(int size) {
            return new RemoteBinderHolder[size];
        }
    }
}
