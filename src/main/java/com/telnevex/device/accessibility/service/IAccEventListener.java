package com.telnevex.device.accessibility.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.accessibility.AccessibilityEvent;

public interface IAccEventListener extends IInterface {
    public static abstract class Stub extends Binder implements IAccEventListener {


        public Stub() {
            attachInterface(this, "com.telnevex.device.accessibility.service.IAccEventListener");
        }

        public static IAccEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.telnevex.device.accessibility.service.IAccEventListener");
            if (iInterface != null && iInterface instanceof IAccEventListener) {
                return (IAccEventListener) iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case TRANSACTION_onInterrupt:
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccEventListener");
                    onInterrupt();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAccessibilityEvent:
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccEventListener");
                    AccessibilityEvent event;
                    if((0 != data.readInt())) {
                        event = AccessibilityEvent.CREATOR.createFromParcel(data);
                    } else {
                        event = null;
                    }
                    onAccessibilityEvent(event);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onServiceEvent:
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccEventListener");
                    int eventCode = data.readInt();
                    String msg = data.readString();
                    onServiceEvent(eventCode, msg);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.telnevex.device.accessibility.service.IAccEventListener");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IAccEventListener {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onInterrupt() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccEventListener");

                    remote.transact(Stub.TRANSACTION_onInterrupt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAccessibilityEvent(AccessibilityEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccEventListener");
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(Stub.TRANSACTION_onAccessibilityEvent, data, reply, 0);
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
            public void onServiceEvent(int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccEventListener");

                    data.writeInt(code);
                    data.writeString(msg);
                    remote.transact(Stub.TRANSACTION_onServiceEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static final int TRANSACTION_onInterrupt = IBinder.FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_onAccessibilityEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_onServiceEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
    }

    void onInterrupt() throws RemoteException;

    void onAccessibilityEvent(AccessibilityEvent event) throws RemoteException;

    void onServiceEvent(int code, String msg) throws RemoteException;
}
