/*
 * Defines a cross-process interface for scanning, cleaning and cancelling several kinds of cache
 * and app-info work, and carries each call over Android Binder. A caller gets an IJunkService from
 * Stub.asInterface. In the same process that is the Stub subclass itself; otherwise it is a Proxy
 * that wraps the remote IBinder. Each Proxy method writes DESCRIPTOR and its arguments into a
 * Parcel and sends it with a fixed transaction code. Stub.onTransact checks the token, reads the
 * arguments back in the same order and calls the matching abstract method on the service side.
 * Every method returns void and the reply carries only the exception status, so listener binders
 * are the only other thing passed between the two sides. The write order in each Proxy method and
 * the read order in its onTransact case must stay identical, and so must the code numbers on both
 * sides.
 */
package com.telnevex.device.clean.junk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.telnevex.device.clean.junk.appinfo.IAppInfoProcessListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheCleanListener;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.IRGCommonFileCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.common.IRGAppFilter;

import java.util.List;

/**
 * Each method maps to one transaction code, from 1 for scanAppInfo up to 23 for setBinder. The
 * numbers are fixed in Proxy and in onTransact, not in this declaration. Called through a Proxy,
 * any method can throw RemoteException when the remote process has died or the transaction fails.
 */
public interface IJunkService extends IInterface {
    void cancelAppInfoScan() throws RemoteException;

    void cancelAppJunkScan() throws RemoteException;

    void cancelCommonFileClean() throws RemoteException;

    void cancelCommonFileScan() throws RemoteException;

    void cancelInternalSysCacheClean() throws RemoteException;

    void cancelPathFileClean() throws RemoteException;

    void cancelPathFileScan() throws RemoteException;

    void cancelSysCacheClean() throws RemoteException;

    void cancelSysCacheScan() throws RemoteException;

    /**
     * Sent as code 13. Through a Proxy each list element is rebuilt on the service side from
     * IRGAppJunkCache.CREATOR, while a local call hands over the caller's own list.
     */
    void cleanAppJunkCaches(List<IRGAppJunkCache> cacheList, IAppJunkCacheCleanListener callback) throws RemoteException;

    void cleanCommonFileCaches(List<IRGCommonFileCache> cacheList, ICommonFileCacheCleanListener callback) throws RemoteException;

    void cleanInternalSysCache(IAppInternalSysCacheCleanProcessListener callback) throws RemoteException;

    void cleanPathFileCaches(List<IRGPathFileCache> cacheList, IPathFileCacheCleanListener callback) throws RemoteException;

    /**
     * Code 5. cover reaches the service only as 1 or 0. A null filter is sent as a single 0 marker
     * and comes back as null.
     */
    void cleanSysCache(boolean cover, IRGAppFilter filter, IAppSysCacheProcessListener callback) throws RemoteException;

    /**
     * Code 9, with the caches sent as a typed list ahead of the listener binder.
     */
    void cleanSysCaches(List<IRGAppSysCache> caches, IAppSysCacheProcessListener callback) throws RemoteException;

    /**
     * Code 12, with no arguments beyond the token.
     */
    void resetAppJunkScan() throws RemoteException;

    /**
     * Code 8, with no arguments beyond the token.
     */
    void resumeSysCacheClean() throws RemoteException;

    /**
     * Code 1, marshalled the same way as scanSysCache and cleanSysCache apart from the listener
     * type.
     */
    void scanAppInfo(boolean cover, IRGAppFilter filter, IAppInfoProcessListener callback) throws RemoteException;

    /**
     * Code 11. Unlike the other scan calls, the callback comes before a trailing String, and the
     * wire order follows this parameter order.
     */
    void scanAppJunkCache(boolean cover, IAppJunkCacheScanListener callback, String rule) throws RemoteException;

    /**
     * ignoredPaths may be null or empty. Parcel string lists keep that difference across the
     * call.
     */
    void scanCommonFileCache(boolean cover, List<String> ignoredPaths, long minFileSize, ICommonFileCacheScanListener callback) throws RemoteException;

    /**
     * Code 19. Only the cover flag and a listener are sent, with no filter or path list.
     */
    void scanPathFileCache(boolean cover, IPathFileCacheScanListener callback) throws RemoteException;

    /**
     * Code 3, same byte layout as scanAppInfo.
     */
    void scanSysCache(boolean cover, IRGAppFilter filter, IAppSysCacheProcessListener callback) throws RemoteException;

    /**
     * Code 23. The binder is passed through as is on both sides, without asInterface wrapping, so
     * the receiver gets a plain IBinder.
     */
    void setBinder(IBinder binder) throws RemoteException;

    /**
     * Service-side base. A subclass implements the 23 declared operations, and this class turns
     * incoming transactions into calls on them. Callers in other processes reach an instance
     * through Proxy.
     */
    public static abstract class Stub extends Binder implements IJunkService {
        /**
         * Interface token. It is written first by every Proxy call and checked by enforceInterface
         * in every numbered onTransact case. It is also the answer to INTERFACE_TRANSACTION and
         * the key for attachInterface and queryLocalInterface. Both ends must hold the same
         * string, or every numbered call is rejected.
         */
        private static final String DESCRIPTOR = "com.telnevex.device.clean.junk.IJunkService";

        /**
         * Client side of the interface. Every method follows one pattern: obtain a data Parcel and
         * a reply Parcel, write the token and arguments, and transact with the method's code.
         * readException then rethrows any error the service reported, and both Parcels are
         * recycled in finally whether or not the call failed.
         */
        public static class Proxy implements IJunkService {
            /**
             * Set by the constructor. Every Proxy method transacts on it, and asBinder returns it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setBinder(IBinder binder) throws RemoteException {
                // Both Parcels come from the Parcel pool and are handed back in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact's enforceInterface reads it before
                    // any argument.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sent as a raw binder. A null binder is allowed and arrives as null.
                    data.writeStrongBinder(binder);
                    // Code 23 must match case 23 in onTransact. Flags 0 makes the call
                    // synchronous, so this thread waits until the service method has returned.
                    this.remote.transact(23, data, reply, 0);
                    // Reads the status written by writeNoException. If the reply holds an
                    // exception instead, it is rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scanAppInfo(boolean cover, IRGAppFilter filter, IAppInfoProcessListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans travel as an int, 1 for true and 0 for false. The reader treats any
                    // nonzero int as true.
                    data.writeInt(cover ? 1 : 0);
                    // Presence marker for the nullable filter: either 1 followed by the filter's
                    // own fields, or a lone 0. Example: cover true with a null filter writes 1, 0,
                    // then the callback binder. Case 1 reads the 0 and sets filter to null without
                    // calling createFromParcel.
                    if (filter != null) {
                        data.writeInt(1);
                        // The filter's CREATOR must read back exactly what writeToParcel writes
                        // here. Otherwise the callback binder that follows is read from the wrong
                        // position.
                        filter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Only the listener's binder crosses the process boundary. A null callback is
                    // written as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(1, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelAppInfoScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Token only, no arguments. Case 2 calls cancelAppInfoScan.
                    this.remote.transact(2, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scanSysCache(boolean cover, IRGAppFilter filter, IAppSysCacheProcessListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(cover ? 1 : 0);
                    if (filter != null) {
                        data.writeInt(1);
                        filter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same layout as scanAppInfo; only the code, 3, and the listener type differ.
                    this.remote.transact(3, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelSysCacheScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(4, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanSysCache(boolean cover, IRGAppFilter filter, IAppSysCacheProcessListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(cover ? 1 : 0);
                    if (filter != null) {
                        data.writeInt(1);
                        filter.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The bytes are identical to scanSysCache's. Only the code, 5 instead of 3,
                    // routes the call to cleanSysCache.
                    this.remote.transact(5, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelSysCacheClean() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(6, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanInternalSysCache(IAppInternalSysCacheCleanProcessListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the token and a listener binder are sent, handled by case 7.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(7, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resumeSysCacheClean() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(8, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanSysCaches(List<IRGAppSysCache> caches, IAppSysCacheProcessListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeTypedList writes the element count followed by each element. A null
                    // list is written as count -1, and case 9's createTypedArrayList returns null
                    // for it. An empty list arrives as an empty ArrayList.
                    data.writeTypedList(caches);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(9, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelAppJunkScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(10, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scanAppJunkCache(boolean cover, IAppJunkCacheScanListener callback, String rule) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(cover ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // rule is written after the callback, matching the order in which
                    // onTransact reads them. A null string arrives as null.
                    data.writeString(rule);
                    this.remote.transact(11, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetAppJunkScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(12, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanAppJunkCaches(List<IRGAppJunkCache> cacheList, IAppJunkCacheCleanListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same list-then-binder layout as cleanSysCaches. Case 13 rebuilds the
                    // elements with IRGAppJunkCache.CREATOR.
                    data.writeTypedList(cacheList);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(13, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelInternalSysCacheClean() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(14, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scanCommonFileCache(boolean cover, List<String> ignoredPaths, long minFileSize, ICommonFileCacheScanListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The write order is cover, path list, size, then callback, and case 15 reads
                    // them in that same order. Reordering either side shifts every later value.
                    data.writeInt(cover ? 1 : 0);
                    data.writeStringList(ignoredPaths);
                    // Sent as a full 64-bit long. No range check is made here, so zero or negative
                    // values reach the service unchanged.
                    data.writeLong(minFileSize);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(15, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelCommonFileScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(16, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanCommonFileCaches(List<IRGCommonFileCache> cacheList, ICommonFileCacheCleanListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 17, with the same typed-list-then-binder layout as the other list clean
                    // calls.
                    data.writeTypedList(cacheList);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(17, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelCommonFileClean() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(18, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scanPathFileCache(boolean cover, IPathFileCacheScanListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(cover ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(19, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelPathFileScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(20, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanPathFileCaches(List<IRGPathFileCache> cacheList, IPathFileCacheCleanListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 21. The elements are rebuilt on the other side with
                    // IRGPathFileCache.CREATOR.
                    data.writeTypedList(cacheList);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(21, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelPathFileClean() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(22, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under DESCRIPTOR. That lets asInterface in the
         * same process find it through queryLocalInterface and skip Parcel marshalling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder into an IJunkService. Null gives null, and a local Stub is returned as
         * itself, so calls run directly on it. Any other binder is wrapped in a new Proxy; nothing
         * is cached, so each call with a remote binder creates another Proxy.
         */
        public static IJunkService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface registered under this descriptor but of another type falls back to
            // a Proxy instead of a failing cast.
            if (iin == null || !(iin instanceof IJunkService)) {
                return new Proxy(obj);
            }
            return (IJunkService) iin;
        }

        /**
         * A Stub is its own binder, unlike Proxy, which returns the remote one.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on code. Each numbered case checks the token, reads the arguments in exactly
         * the order its Proxy method wrote them, calls the abstract method, and writes a
         * no-exception status for readException. Returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // cover starts false on every call. A case sets it true only when its own flag int
            // is nonzero.
            boolean cover = false;
            // It is assigned in both branches of every case that reads it, so no case uses a value
            // left over from another.
            IRGAppFilter filter;
            switch (code) {
                case 1:
                    // Throws SecurityException before any argument is read when the token is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        cover = true;
                    }
                    if (data.readInt() != 0) {
                        // Only reached when the marker is nonzero. The CREATOR consumes the
                        // filter's fields and leaves the parcel at the callback binder.
                        filter = IRGAppFilter.CREATOR.createFromParcel(data);
                    } else {
                        filter = null;
                    }
                    // The listener binder is turned back into its interface by that listener
                    // type's Stub.asInterface before the call.
                    scanAppInfo(cover, filter, IAppInfoProcessListener.Stub.asInterface(data.readStrongBinder()));
                    // Written only after scanAppInfo returns, so the caller's transact stays
                    // blocked for as long as the method runs.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    cancelAppInfoScan();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        cover = true;
                    }
                    if (data.readInt() != 0) {
                        filter = IRGAppFilter.CREATOR.createFromParcel(data);
                    } else {
                        filter = null;
                    }
                    // Case 3 mirrors case 1 apart from the listener type and the method called.
                    scanSysCache(cover, filter, IAppSysCacheProcessListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    cancelSysCacheScan();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        cover = true;
                    }
                    if (data.readInt() != 0) {
                        filter = IRGAppFilter.CREATOR.createFromParcel(data);
                    } else {
                        filter = null;
                    }
                    cleanSysCache(cover, filter, IAppSysCacheProcessListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    cancelSysCacheClean();
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    cleanInternalSysCache(IAppInternalSysCacheCleanProcessListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    resumeSysCacheClean();
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the whole list is read before the
                    // binder, matching the Proxy's list-then-binder write order.
                    cleanSysCaches(data.createTypedArrayList(IRGAppSysCache.CREATOR), IAppSysCacheProcessListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    cancelAppJunkScan();
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        cover = true;
                    }
                    // Java evaluates arguments left to right, so the callback binder is read
                    // before rule, as written.
                    scanAppJunkCache(cover, IAppJunkCacheScanListener.Stub.asInterface(data.readStrongBinder()), data.readString());
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    resetAppJunkScan();
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    cleanAppJunkCaches(data.createTypedArrayList(IRGAppJunkCache.CREATOR), IAppJunkCacheCleanListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    cancelInternalSysCacheClean();
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        cover = true;
                    }
                    // Read left to right: string list, then long, then binder, the same order the
                    // Proxy's scanCommonFileCache writes them.
                    scanCommonFileCache(cover, data.createStringArrayList(), data.readLong(), ICommonFileCacheScanListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    cancelCommonFileScan();
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    cleanCommonFileCaches(data.createTypedArrayList(IRGCommonFileCache.CREATOR), ICommonFileCacheCleanListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    cancelCommonFileClean();
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        cover = true;
                    }
                    scanPathFileCache(cover, IPathFileCacheScanListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface(DESCRIPTOR);
                    cancelPathFileScan();
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface(DESCRIPTOR);
                    cleanPathFileCaches(data.createTypedArrayList(IRGPathFileCache.CREATOR), IPathFileCacheCleanListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface(DESCRIPTOR);
                    cancelPathFileClean();
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is passed on unwrapped, exactly as received.
                    setBinder(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION is the platform's query for the
                // interface name. It is answered with DESCRIPTOR and skips the token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's own handling, which calls no IJunkService
                    // method.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
