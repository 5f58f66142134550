/*
 * Defines a Binder interface through which a cache-cleaning process reports its start, the bytes
 * it freed, or a failure to a listener that may live in another process. Stub is the receiving
 * side: onTransact checks the descriptor token and sends codes 1, 2 and 3 to onStarted,
 * onBytesFreed and onFailed. Proxy is the sending side. Each of its methods writes the token and
 * its arguments into a Parcel in the order Stub reads them, makes a blocking transact, and
 * rethrows any exception sent back in the reply. asInterface joins the two: it returns the local
 * object when the binder is in the same process, and otherwise wraps the binder in a Proxy.
 */
package com.telnevex.device.clean.junk.cache.app.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppInternalSysCacheCleanProcessListener extends IInterface {
    abstract class Stub extends Binder implements IAppInternalSysCacheCleanProcessListener {
        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface in
            // asInterface can find it within the same process.
            attachInterface(this, "com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IAppInternalSysCacheCleanProcessListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder is local, so calls go straight to the object with
            // no parceling.
            IInterface iInterface = obj.queryLocalInterface("com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
            if (iInterface != null &&
                    iInterface instanceof IAppInternalSysCacheCleanProcessListener) {
                return (IAppInternalSysCacheCleanProcessListener) iInterface;
            } else {
                return new IAppInternalSysCacheCleanProcessListener.Stub.Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // Reads and checks the token that Proxy writes first. A descriptor mismatch
                    // makes enforceInterface throw a SecurityException.
                    data.enforceInterface("com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    onStarted();
                    // Marks the reply as successful, so readException on the Proxy side returns
                    // normally.
                    reply.writeNoException();
                    return  true;
                }

                case 2: {
                    data.enforceInterface("com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    // The single long is read exactly as Proxy.onBytesFreed writes it.
                    onBytesFreed(data.readLong());
                    reply.writeNoException();
                    return  true;
                }

                case 3: {
                    data.enforceInterface("com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    // The int is read before the string, the same order the Proxy's onFailed
                    // writes them.
                    onFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return  true;
                }

                // The descriptor query carries no interface token, so it answers with the
                // descriptor and skips enforceInterface.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    return  true;
                }
            }

            // Any code that is not handled above goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IAppInternalSysCacheCleanProcessListener {
            /**
             * The binder of the listener on the other side; every call is sent through it.
             */
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    // Code 1 must match case 1 in Stub.onTransact. Flags 0 makes the call wait for
                    // the reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception the receiving side recorded in the
                    // reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBytesFreed(long freedBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    // The freed byte count is the only payload, read back with readLong.
                    data.writeLong(freedBytes);
                    remote.transact(2, data, reply, 0);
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
                    data.writeInterfaceToken("com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener");
                    data.writeInt(code);
                    data.writeString(message);
                    // Code 3 goes to onFailed in Stub, which reads the int first and then the
                    // string.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onStarted() throws RemoteException;

    void onBytesFreed(long freedBytes) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;
}
