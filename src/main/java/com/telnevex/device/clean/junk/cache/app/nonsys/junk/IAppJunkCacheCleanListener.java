package com.telnevex.device.clean.junk.cache.app.nonsys.junk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback of an app junk cache clean: start, each cache deleted, the cleaned list, or a failure code.
 */
public interface IAppJunkCacheCleanListener extends IInterface {
    abstract class Stub extends Binder implements IAppJunkCacheCleanListener {
        public static final String DESCRIPTOR = "com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAppJunkCacheCleanListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IAppJunkCacheCleanListener) {
                return (IAppJunkCacheCleanListener) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onStarted();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onProgress(data.readInt(), data.readInt(), 0 != data.readInt() ? IRGAppJunkCache.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onSucceeded(data.createTypedArrayList(IRGAppJunkCache.CREATOR), data.readLong());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    onFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IAppJunkCacheCleanListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int index, int total, IRGAppJunkCache cache) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    data.writeInt(total);
                    if (cache != null) {
                        data.writeInt(1);
                        cache.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSucceeded(List<IRGAppJunkCache> caches, long totalSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(caches);
                    data.writeLong(totalSize);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailed(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(message);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    void onStarted() throws RemoteException;

    void onProgress(int index, int total, IRGAppJunkCache cache) throws RemoteException;

    void onSucceeded(List<IRGAppJunkCache> caches, long totalSize) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

}
