package com.telnevex.device.clean.accessibility;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of AccessibilityTaskService: starts and cancels the accessibility tasks that
 * walk the Settings screens.
 */
public interface IAccessibilityTaskService extends IInterface {
    void startTask(int action, List<String> packageNames, int timeoutSeconds, IAccessibilityProcessListener listener) throws RemoteException;

    void cancelTask() throws RemoteException;

    void startManualTask(int action, int timeoutSeconds, String packageName, IManualAccessibilityListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IAccessibilityTaskService {
        private static final String DESCRIPTOR = "com.telnevex.device.clean.accessibility.IAccessibilityTaskService";
        static final int TRANSACTION_startTask = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancelTask = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startManualTask = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccessibilityTaskService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAccessibilityTaskService) {
                return (IAccessibilityTaskService) iin;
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
                case TRANSACTION_startTask: {
                    data.enforceInterface(DESCRIPTOR);
                    int action = data.readInt();
                    List<String> packageNames = data.createStringArrayList();
                    int timeoutSeconds = data.readInt();
                    IAccessibilityProcessListener listener =
                            IAccessibilityProcessListener.Stub.asInterface(data.readStrongBinder());
                    startTask(action, packageNames, timeoutSeconds, listener);
                    break;
                }
                case TRANSACTION_cancelTask:
                    data.enforceInterface(DESCRIPTOR);
                    cancelTask();
                    break;
                case TRANSACTION_startManualTask: {
                    data.enforceInterface(DESCRIPTOR);
                    int action = data.readInt();
                    int timeoutSeconds = data.readInt();
                    String packageName = data.readString();
                    IManualAccessibilityListener listener =
                            IManualAccessibilityListener.Stub.asInterface(data.readStrongBinder());
                    startManualTask(action, timeoutSeconds, packageName, listener);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IAccessibilityTaskService {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startTask(int action, List<String> packageNames, int timeoutSeconds, IAccessibilityProcessListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(action);
                    data.writeStringList(packageNames);
                    data.writeInt(timeoutSeconds);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_startTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelTask() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_cancelTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startManualTask(int action, int timeoutSeconds, String packageName, IManualAccessibilityListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(action);
                    data.writeInt(timeoutSeconds);
                    data.writeString(packageName);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_startManualTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
