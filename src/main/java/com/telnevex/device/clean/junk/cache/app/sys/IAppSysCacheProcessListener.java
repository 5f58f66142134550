/*
 * Lets a system-cache process report its start, each cache as it goes, the final list with a total
 * size, or a failure, possibly across processes. Stub.onTransact turns codes 1 to 4 back into
 * calls on the local listener. Proxy packs each call into a Parcel in exactly the order the
 * matching case reads it. IRGAppSysCache items travel through their Parcelable CREATOR. A progress
 * call carries at most one item behind an int flag, while a success call carries a typed list
 * followed by a long. asInterface returns the object itself when it is local, and otherwise
 * returns a Proxy around the binder.
 */
package com.telnevex.device.clean.junk.cache.app.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract for reporting found caches and cleaning progress. Its codes differ from
 * IAppInternalSysCacheCleanProcessListener (onFailed is 4 here, not 3), so Stub and Proxy of
 * this interface must keep this numbering. Mixing the two interfaces is rejected by the descriptor
 * check.
 */
public interface IAppSysCacheProcessListener extends IInterface {
    abstract class Stub extends Binder implements IAppSysCacheProcessListener {
        public Stub() {
            attachInterface(this, "com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
        }

        /**
         * A null binder gives null, so callers must check the result before use.
         */
        public static IAppSysCacheProcessListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
            // No local object under this descriptor means the binder is remote, so every call is
            // parceled through a Proxy.
            if (iInterface == null || !(iInterface instanceof IAppSysCacheProcessListener)) {
                return new Stub.Proxy(iBinder);
            }
            return (IAppSysCacheProcessListener) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The same descriptor string Proxy writes as its token. A change on one side alone
            // makes every call fail the check.
            String descriptor = "com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener";
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    onStarted();
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface(descriptor);
                    // Java evaluates the arguments left to right, so position, totalCount and the
                    // presence flag are read in the order Proxy wrote them. A flag of 0 yields a
                    // null cache, and any other value rebuilds one through CREATOR.
                    onProgress(data.readInt(), data.readInt(),
                            0 != data.readInt() ?
                                    IRGAppSysCache.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;

                case 3:
                    data.enforceInterface(descriptor);
                    // The typed list is read before the long, matching Proxy.onSucceeded. Swapping
                    // the reads would misread the whole payload.
                    onSucceeded(data.createTypedArrayList(IRGAppSysCache.CREATOR), data.readLong());
                    reply.writeNoException();
                    return true;

                case 4:
                    data.enforceInterface(descriptor);
                    // The int comes before the string, as Proxy.onFailed writes them.
                    onFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;

                // IBinder.INTERFACE_TRANSACTION, the descriptor query. It carries no interface
                // token, so enforceInterface is skipped.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;

                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IAppSysCacheProcessListener {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public void onProgress(int position, int totalCount, IRGAppSysCache appCache) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    data.writeInt(position);
                    data.writeInt(totalCount);
                    // The int flag tells Stub whether a cache body follows. For example,
                    // onProgress(2, 5, null) writes the token, 2, 5 and 0, and the receiver then
                    // calls onProgress(2, 5, null).
                    if (appCache != null) {
                        data.writeInt(1);
                        // Flags 0 writes the cache with no Parcelable write flags; its body
                        // follows the flag directly.
                        appCache.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSucceeded(List<IRGAppSysCache> list, long totalDataSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    // A null list is written as a length of -1, which createTypedArrayList reads
                    // back as null.
                    data.writeTypedList(list);
                    data.writeLong(totalDataSize);
                    // Code 3 must match the success case in Stub.onTransact.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailed(int code, String message)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener");
                    data.writeInt(code);
                    data.writeString(message);
                    // Code 4 must match the failure case in Stub.onTransact.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // The remote binder itself, so that passing this Proxy on hands over the original
                // binder.
                return this.remote;
            }
        }
    }

    void onProgress(int position, int totalCount, IRGAppSysCache appCache) throws RemoteException;

    void onSucceeded(List<IRGAppSysCache> list, long totalDataSize) throws RemoteException;

    void onStarted() throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;
}
