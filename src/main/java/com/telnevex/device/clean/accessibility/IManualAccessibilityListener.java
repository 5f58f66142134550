package com.telnevex.device.clean.accessibility;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of one manual accessibility task (one package), called back by AccessibilityTaskService
 * over Binder.
 */
public interface IManualAccessibilityListener extends IInterface {
    void onManualDone() throws RemoteException;

    void onManualResult(int resultCode, String errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements IManualAccessibilityListener {
        private static final String DESCRIPTOR = "com.telnevex.device.clean.accessibility.IManualAccessibilityListener";
        static final int TRANSACTION_onManualDone = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onManualResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IManualAccessibilityListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IManualAccessibilityListener) {
                return (IManualAccessibilityListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onManualDone:
                    data.enforceInterface(DESCRIPTOR);
                    onManualDone();
                    break;
                case TRANSACTION_onManualResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    String errorMsg = data.readString();
                    onManualResult(resultCode, errorMsg);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IManualAccessibilityListener {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onManualDone() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onManualDone, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onManualResult(int resultCode, String errorMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    data.writeString(errorMsg);
                    mRemote.transact(TRANSACTION_onManualResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
