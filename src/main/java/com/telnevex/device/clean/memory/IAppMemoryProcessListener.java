/*
 * Defines the callback contract that a memory scan or clean reports through, and carries it across
 * processes with Android Binder. On the calling side, Proxy writes each call's arguments into a
 * Parcel, tags it with the interface descriptor and sends it under a fixed transaction code. On
 * the receiving side, a subclass of Stub gets the parcel in onTransact, checks the descriptor,
 * reads the arguments back in the same order and calls the matching abstract method. Each call
 * waits for the receiver's reply, and asInterface picks which side a caller talks to.
 */
package com.telnevex.device.clean.memory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAppMemoryProcessListener extends IInterface {
   void onStarted() throws RemoteException;

   void onFailed(int code, String message) throws RemoteException;

   void onSucceeded(List<IRGAppMemory> list, long memoryInBytes) throws RemoteException;

   /**
    * data may be null; a presence flag travels ahead of it so the receiver knows whether an object
    * follows.
    */
   void onProgress(int progress, int total, IRGAppMemory data) throws RemoteException;

   /**
    * Receives incoming calls. The codes are onStarted = FIRST_CALL_TRANSACTION, onProgress +1,
    * onSucceeded +2 and onFailed +3. Renumbering only one side sends calls to the wrong
    * method.
    */
   abstract class Stub extends Binder implements IAppMemoryProcessListener {
      public IBinder asBinder() {
         return this;
      }

      public Stub() {
         attachInterface(this, "com.telnevex.device.clean.memory.IAppMemoryProcessListener");
      }

      /**
       * A null binder gives null. A binder living in this process gives the Stub itself through
       * queryLocalInterface, so calls run directly with no parceling. Any other binder is wrapped
       * in a new Proxy on each call.
       */
      public static IAppMemoryProcessListener asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            final IInterface iIn = obj.queryLocalInterface("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
            return (iIn != null && iIn instanceof IAppMemoryProcessListener) ?
               (IAppMemoryProcessListener)iIn : new Proxy(obj);
         }
      }

      /**
       * Each case must read exactly what the matching Proxy method wrote, in the same order.
       * enforceInterface consumes the descriptor token first and rejects a parcel written for
       * another interface. Unknown codes fall through to Binder's default handling.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
            case IBinder.FIRST_CALL_TRANSACTION:
               data.enforceInterface("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               onStarted();
               break;
            case IBinder.FIRST_CALL_TRANSACTION + 3:
               data.enforceInterface("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               final int errorCode = data.readInt();
               final String errorMessage = data.readString();
               onFailed(errorCode, errorMessage);
               break;
            case IBinder.FIRST_CALL_TRANSACTION + 2:
               data.enforceInterface("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               final List<IRGAppMemory> appMemories = data.createTypedArrayList(IRGAppMemory.CREATOR);
               final long memInBytes = data.readLong();
               onSucceeded(appMemories, memInBytes);
               break;
            case IBinder.FIRST_CALL_TRANSACTION + 1:
               data.enforceInterface("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               final int progress = data.readInt();
               final int total = data.readInt();
               final IRGAppMemory appMemory;
               // A zero flag means the sender passed null and no object follows; e.g.
               // Proxy.onProgress(3, 10, null) writes 3, 10, 0, and this branch yields null.
               if (0 != data.readInt()) {
                  appMemory = IRGAppMemory.CREATOR.createFromParcel(data);
               } else {
                  appMemory = null;
               }
               onProgress(progress, total, appMemory);
               break;
            // Answers a descriptor query and returns before writeNoException, so the reply holds
            // only the descriptor string.
            case IBinder.INTERFACE_TRANSACTION:
               reply.writeString("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
         // Reached only after one of the four callback cases; it marks success so the caller's
         // readException returns normally.
         reply.writeNoException();
         return true;
      }

      public static class Proxy implements IAppMemoryProcessListener {
         /**
          * Binder of the remote Stub; every transact below goes through it.
          */
         public IBinder mRemote;

         public IBinder asBinder() {
            return this.mRemote;
         }

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public void onStarted() throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               // Flags 0 makes this a two-way call, so the thread blocks until the receiver's
               // onStarted returns.
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
               // Rethrows an exception the receiver reported in the reply; the finally block hands
               // both parcels back to the pool whether or not this throws.
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void onFailed(int code, String message) throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               _data.writeInt(code);
               _data.writeString(message);
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void onSucceeded(List<IRGAppMemory> appMemories, long memInBytes) throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               // A null list goes in as a length marker, and the Stub's createTypedArrayList turns
               // that back into null rather than an empty list.
               _data.writeTypedList(appMemories);
               _data.writeLong(memInBytes);
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void onProgress(int progress, int total, IRGAppMemory appMemory) throws RemoteException {
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken("com.telnevex.device.clean.memory.IAppMemoryProcessListener");
               _data.writeInt(progress);
               _data.writeInt(total);
               // Writes the presence flag that the Stub tests before it reads an IRGAppMemory.
               if (appMemory != null) {
                  _data.writeInt(1);
                  appMemory.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }
               mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }
      }
   }
}
