package com.telnevex.device.clean.accessibility;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress of an accessibility task, called back by AccessibilityTaskService over Binder.
 */
public interface IAccessibilityProcessListener extends IInterface {
    void onStart() throws RemoteException;

    void onProgress(int processed, int total, String packageName) throws RemoteException;

    void onFinish() throws RemoteException;

    void onResult(int resultCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IAccessibilityProcessListener {
        private static final String DESCRIPTOR = "com.telnevex.device.clean.accessibility.IAccessibilityProcessListener";
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccessibilityProcessListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAccessibilityProcessListener) {
                return (IAccessibilityProcessListener) iin;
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
                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    onStart();
                    break;
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int processed = data.readInt();
                    int total = data.readInt();
                    String packageName = data.readString();
                    onProgress(processed, total, packageName);
                    break;
                }
                case TRANSACTION_onFinish:
                    data.enforceInterface(DESCRIPTOR);
                    onFinish();
                    break;
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    String errorMessage = data.readString();
                    onResult(resultCode, errorMessage);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IAccessibilityProcessListener {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onStart() throws RemoteException {
                call(TRANSACTION_onStart, obtain());
            }

            @Override
            public void onProgress(int processed, int total, String packageName) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(processed);
                data.writeInt(total);
                data.writeString(packageName);
                call(TRANSACTION_onProgress, data);
            }

            @Override
            public void onFinish() throws RemoteException {
                call(TRANSACTION_onFinish, obtain());
            }

            @Override
            public void onResult(int resultCode, String errorMessage) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(resultCode);
                data.writeString(errorMessage);
                call(TRANSACTION_onResult, data);
            }
        }
    }
}
