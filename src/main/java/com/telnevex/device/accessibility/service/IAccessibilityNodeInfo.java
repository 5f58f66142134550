package com.telnevex.device.accessibility.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAccessibilityNodeInfo extends IInterface {

    List<IBinder> findNodesByViewId(String viewId) throws RemoteException;

    List<IBinder> findNodesByText(String text) throws RemoteException;

    IBinder getParent() throws RemoteException;

    IBinder getChild(int index) throws RemoteException;

    boolean performAction(int action) throws RemoteException;

    abstract class Stub extends Binder implements IAccessibilityNodeInfo {
        public Stub() {
            // Registers this object as the local implementation under the descriptor, so a caller
            // in the same process gets this object back rather than a proxy.
            this.attachInterface(this, "com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
        }

        public static IAccessibilityNodeInfo asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
            if (iInterface instanceof IAccessibilityNodeInfo) {
                return (IAccessibilityNodeInfo) iInterface;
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
                // Replies with the descriptor string without reading or checking a token; every
                // other code checks the token first.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    return true;
                case 1: {
                    // Each case checks the token, then reads arguments in the order the proxy
                    // wrote them. Codes 1 to 5 must match the numbers passed to transact in Proxy.
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    List<IBinder> nodes = this.findNodesByViewId(data.readString());
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before reading the payload.
                    reply.writeNoException();
                    reply.writeBinderList(nodes);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    List<IBinder> nodes = this.findNodesByText(data.readString());
                    reply.writeNoException();
                    reply.writeBinderList(nodes);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    IBinder parent = this.getParent();
                    reply.writeNoException();
                    reply.writeStrongBinder(parent);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    IBinder child = this.getChild(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(child);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    boolean performed = this.performAction(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(performed ? 1 : 0);
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers the codes it knows and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the interface. A null binder throws NullPointerException on the first
         * call, which is not caught here.
         */
        public static class Proxy implements IAccessibilityNodeInfo {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public List<IBinder> findNodesByViewId(String viewId) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<IBinder> result = null;
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    data.writeString(viewId);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception written by the remote side as a runtime exception. It
                    // is not a RemoteException, so it escapes the catch below.
                    reply.readException();
                    // Gives null if the remote side wrote a null list.
                    result = reply.createBinderArrayList();
                } catch (RemoteException e) {
                    // A transport failure is only printed, so the caller sees null, not an empty
                    // list.
                    e.printStackTrace();
                } finally {
                    // Both parcels go back to the pool in every case, including after an
                    // exception.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public List<IBinder> findNodesByText(String text) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<IBinder> result = null;
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    data.writeString(text);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.createBinderArrayList();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder getParent() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result = null;
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } catch (RemoteException e) {
                    // On transport failure the result stays null, which looks the same as a node
                    // that has no parent.
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder getChild(int index) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result = null;
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    data.writeInt(index);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean performAction(int action) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.telnevex.device.accessibility.service.IAccessibilityNodeInfo");
                    data.writeInt(action);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    // The stub writes 1 or 0. A transport failure leaves false, the same as an
                    // action that was not performed.
                    result = reply.readInt() != 0;
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
