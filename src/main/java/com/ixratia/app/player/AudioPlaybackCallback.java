/*
 * Defines six user-interface refresh callbacks that can be called across processes over Binder. A
 * receiver subclasses Stub and implements the six methods; onTransact reads each incoming
 * transaction code and calls the matching method. A sender gets an instance from Stub.asInterface.
 * In the same process that returns the receiver itself, so calls are direct. Otherwise it wraps
 * the binder in Proxy, which writes the interface token and any argument into a Parcel and sends
 * it with FLAG_ONEWAY. Both sides must agree on DESCRIPTOR, the transaction codes and the argument
 * layout.
 */
package com.ixratia.app.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixratia.app.player.model.Audio;

public interface AudioPlaybackCallback extends IInterface {

    void refreshPlayPauseButton() throws RemoteException;

    void refreshNavigation() throws RemoteException;

    void refreshProgress() throws RemoteException;

    void refreshAudioInfo(Audio audio) throws RemoteException;

    void refreshControllerButton() throws RemoteException;

    void refreshLoading(boolean isVisible) throws RemoteException;

    abstract class Stub extends Binder implements AudioPlaybackCallback {
        /**
         * The token that Proxy writes first and that onTransact checks with enforceInterface. It
         * is also the key for attachInterface and queryLocalInterface, so changing it breaks peers
         * built with the old value.
         */
        private static final String DESCRIPTOR = "com.ixratia.app.player.IKRAudioPlaybackCallback";
        /**
         * Codes are matched by number between Proxy and onTransact. Renumbering an existing code
         * sends calls to the wrong method on a peer that still uses the old numbers.
         */
        static final int TRANSACTION_refreshPlayPauseButton = 1;
        static final int TRANSACTION_refreshNavigation = 2;
        static final int TRANSACTION_refreshProgress = 3;
        static final int TRANSACTION_refreshAudioInfo = 4;
        static final int TRANSACTION_refreshControllerButton = 5;
        static final int TRANSACTION_refreshLoading = 6;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // returns it directly for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ixratia.app.player.IKRAudioPlaybackCallback interface,
         * generating a proxy if needed.
         */
        public static AudioPlaybackCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match means the caller invokes the receiver's methods directly, on its own
            // thread, with no parceling.
            if (iin != null && iin instanceof AudioPlaybackCallback) {
                return (AudioPlaybackCallback) iin;
            }
            // A foreign binder is wrapped, so every call becomes a one-way transaction.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard descriptor query with the same token the proxies send.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_refreshPlayPauseButton: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    refreshPlayPauseButton();
                    return true;
                }
                case TRANSACTION_refreshNavigation: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshNavigation();
                    return true;
                }
                case TRANSACTION_refreshProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshProgress();
                    return true;
                }
                case TRANSACTION_refreshAudioInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    Audio audio;
                    // An Audio argument is preceded by an int presence flag: nonzero means the
                    // parcelable follows, and 0 means null. This mirrors the writer in
                    // Proxy.refreshAudioInfo.
                    if (0 != data.readInt()) {
                        audio = Audio.CREATOR.createFromParcel(data);
                    } else {
                        audio = null;
                    }
                    refreshAudioInfo(audio);
                    return true;
                }
                case TRANSACTION_refreshControllerButton: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshControllerButton();
                    return true;
                }
                case TRANSACTION_refreshLoading: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isVisible;
                    // The boolean travels as an int: Proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    if (0 != data.readInt()) {
                        isVisible = true;
                    } else {
                        isVisible = false;
                    }
                    refreshLoading(isVisible);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The sender side for a binder in another process; remote is the binder that every
         * transact goes to.
         */
        private static class Proxy implements AudioPlaybackCallback {
            private IBinder remote;

            Proxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void refreshPlayPauseButton() throws RemoteException {
                // Each call takes a pooled Parcel and returns it in finally, even when transact
                // throws. No reply parcel is used because the call is one-way.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY makes transact return without waiting, so the receiver's
                    // exceptions and return never reach this caller.
                    remote.transact(Stub.TRANSACTION_refreshPlayPauseButton, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void refreshNavigation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_refreshNavigation, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void refreshProgress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_refreshProgress, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void refreshAudioInfo(Audio audio) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Writes 1 followed by the parcelable, or 0 alone for null, matching the read
                    // in onTransact.
                    if (audio != null) {
                        _data.writeInt(1);
                        audio.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_refreshAudioInfo, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void refreshControllerButton() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_refreshControllerButton, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void refreshLoading(boolean isVisible) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 to match the nonzero test on the receiving side.
                    _data.writeInt(isVisible ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_refreshLoading, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

        }
    }
}
