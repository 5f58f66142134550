/*
 * Defines the Binder interface a client uses to drive memory scanning and cleaning in another
 * process, split into Proxy and Stub in the same way as IAppMemoryProcessListener. Proxy writes
 * the descriptor token and the arguments into a Parcel and makes a blocking transact.
 * Stub.onTransact validates the token, reads the arguments in the same order and dispatches to the
 * abstract method that a concrete service implements. Listeners are not copied: they travel as
 * binders and are rewrapped with IAppMemoryProcessListener.Stub.asInterface, so the service's
 * progress calls go back to the client through them. Every method returns void, so results reach
 * the client only through a listener.
 */
package com.telnevex.device.clean.memory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.telnevex.device.common.IRGAppFilter;

import java.util.List;

public interface IMemoryService extends IInterface {
   void cancelCleaning() throws RemoteException;

   /**
    * excludeSystem and restart cross as the ints 1 and 0; scanFilter and listener may each be
    * null.
    */
   void startScan(boolean excludeSystem, boolean restart, IRGAppFilter scanFilter, IAppMemoryProcessListener listener) throws RemoteException;

   /**
    * callBack is sent as a binder, so the service gets a handle on the client's own process
    * object.
    */
   void addDeathRecipient(IBinder callBack) throws RemoteException;
   void stopScan() throws RemoteException;
   void startCleaning(List<IRGAppMemory> selectAppMemories, IAppMemoryProcessListener listener) throws RemoteException;

   /**
    * The codes are startScan = FIRST_CALL_TRANSACTION, stopScan +1, startCleaning +2, cancelCleaning
    * +3 and addDeathRecipient +4. They must stay in step with the Proxy below.
    */
   abstract class Stub extends Binder implements IMemoryService {
      public Stub() {
         attachInterface(this, "com.telnevex.device.clean.memory.IMemoryService");
      }

      /**
       * A null binder gives null, an in-process binder gives the Stub directly, and any other
       * binder gets a Proxy.
       */
      public static IMemoryService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iIn = obj.queryLocalInterface("com.telnevex.device.clean.memory.IMemoryService");
            return (iIn != null && iIn instanceof IMemoryService) ? (IMemoryService)iIn : new Proxy(obj);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
            case IBinder.FIRST_CALL_TRANSACTION:
               data.enforceInterface("com.telnevex.device.clean.memory.IMemoryService");
               // Booleans travel as ints; any non-zero value reads as true, which matches the 1 or
               // 0 that Proxy writes.
               final boolean excludeSystem = 0 != data.readInt();
               final boolean restart = 0 != data.readInt();
               final IRGAppFilter scanFilter;
               if (0 != data.readInt()) {
                  scanFilter = IRGAppFilter.CREATOR.createFromParcel(data);
               } else {
                  scanFilter = null;
               }
               // When Proxy was given a null listener it wrote a null binder, and asInterface
               // turns that back into a null listener here.
               IAppMemoryProcessListener listener = IAppMemoryProcessListener.Stub.asInterface(data.readStrongBinder());
               startScan(excludeSystem, restart, scanFilter, listener);
               break;
            case IBinder.FIRST_CALL_TRANSACTION + 1:
               data.enforceInterface("com.telnevex.device.clean.memory.IMemoryService");
               stopScan();
               break;
            case IBinder.FIRST_CALL_TRANSACTION + 2:
               data.enforceInterface("com.telnevex.device.clean.memory.IMemoryService");
               final List<IRGAppMemory> selectAppMemories = data.createTypedArrayList(IRGAppMemory.CREATOR);
               // Reuses the listener variable declared in the startScan case. All cases of a Java
               // switch share one scope, so declaring it a second time here would not compile.
               listener = IAppMemoryProcessListener.Stub.asInterface(data.readStrongBinder());
               startCleaning(selectAppMemories, listener);
               break;
            case IBinder.FIRST_CALL_TRANSACTION + 3:
                data.enforceInterface("com.telnevex.device.clean.memory.IMemoryService");
                cancelCleaning();
                break;
            case IBinder.FIRST_CALL_TRANSACTION + 4:
               data.enforceInterface("com.telnevex.device.clean.memory.IMemoryService");
               // Passes the raw binder on without wrapping it; the implementation decides what to
               // do with it.
               addDeathRecipient(data.readStrongBinder());
               break;
            case IBinder.INTERFACE_TRANSACTION:
               reply.writeString("com.telnevex.device.clean.memory.IMemoryService");
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
         // Reached only by the five method cases; it marks success so the Proxy's readException
         // returns normally.
         reply.writeNoException();
         return true;
      }

      public static class Proxy implements IMemoryService {
         /**
          * Binder of the service; it is the target of every transact below.
          */
         public IBinder mRemote;

         public IBinder asBinder() {
            return this.mRemote;
         }

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         /**
          * Write order is the interface token, excludeSystem, restart, filter flag with the
          * filter, then the listener binder. Stub reads in this same order.
          */
         public void startScan(boolean excludeSystem, boolean restart, IRGAppFilter filter, IAppMemoryProcessListener listener) throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IMemoryService");
               _data.writeInt(excludeSystem ? 1 : 0);
               _data.writeInt(restart ? 1 : 0);
               // The flag lets a null filter cross; the Stub reads it before deciding whether to
               // unparcel an IRGAppFilter.
               if (filter != null) {
                  _data.writeInt(1);
                  filter.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }
               // Sends the listener's binder, not the object itself. A local Stub listener passes
               // as itself, so the service can call back into this process through it.
               _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void addDeathRecipient(IBinder callBack) throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IMemoryService");
               _data.writeStrongBinder(callBack);
               // Code +4 must match the Stub's addDeathRecipient case, or the callback binder
               // reaches the wrong method.
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void stopScan() throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IMemoryService");
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void startCleaning(List<IRGAppMemory> selectAppMemories, IAppMemoryProcessListener listener) throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IMemoryService");
               // Through this Proxy the list is flattened element by element and rebuilt by the
               // Stub, so the service works on a rebuilt list, not on the caller's.
               _data.writeTypedList(selectAppMemories);
               _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public void cancelCleaning() throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IMemoryService");
               // Blocks until the service's cancelCleaning returns; the service is not required to
               // have finished cancelling by then.
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }
      }
   }
}
