package com.telnevex.device.accessibility.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccService extends IInterface {

    public static abstract class Stub extends Binder implements IAccService {

        public Stub() {
            attachInterface(this, "com.telnevex.device.accessibility.service.IAccService");
        }

        public static IAccService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iface = binder.queryLocalInterface("com.telnevex.device.accessibility.service.IAccService");
            if (iface != null && iface instanceof IAccService) {
                return (IAccService) iface;
            }

            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case TRANSACTION_isConnected:
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccService");
                    boolean res = isConnected();
                    reply.writeNoException();
                    reply.writeInt((res ? 1 : 0));
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccService");
                    IAccEventListener listener = IAccEventListener.Stub.asInterface(data.readStrongBinder());
                    int id = registerListener(listener);
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;
                case TRANSACTION_unregisterListener:
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccService");
                    unregisterListener(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_performAction:
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccService");
                    int action = data.readInt();
                    boolean result = performAction(action);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.telnevex.device.accessibility.service.IAccService");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IAccService {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isConnected() throws RemoteException {
                boolean res = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccService");
                    remote.transact(TRANSACTION_isConnected, data, reply, 0);
                    reply.readException();
                    res = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int registerListener(IAccEventListener callback) throws RemoteException {
                int res = -1;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public void unregisterListener(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccService");
                    data.writeInt(id);
                    remote.transact(TRANSACTION_unregisterListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean performAction(int action) throws RemoteException {
                boolean res = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccService");
                    data.writeInt(action);
                    remote.transact(TRANSACTION_performAction, data, reply, 0);
                    reply.readException();
                    res = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }
        }

        private static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_performAction = IBinder.FIRST_CALL_TRANSACTION + 3;
    }

    boolean isConnected() throws RemoteException;

    int registerListener(IAccEventListener callback) throws RemoteException;

    void unregisterListener(int id) throws RemoteException;

    boolean performAction(int action) throws RemoteException;
}
