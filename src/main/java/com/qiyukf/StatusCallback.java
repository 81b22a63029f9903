/*
 * Defines a one-way Binder callback that carries a single int status, with a Stub that the
 * receiving process extends and a proxy that the sending process uses. asInterface returns the
 * local object when the binder lives in the same process and otherwise wraps the binder in
 * StubProxy. The proxy writes the descriptor token and the int as transaction 1, and
 * Stub.onTransact checks the token and unpacks the int before calling onStatus.
 */
package com.qiyukf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the task server answers a query or an execute request; one-way.
 */
public interface StatusCallback extends IInterface {

    void onStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements StatusCallback {

        /**
         * The descriptor must be identical on both sides: enforceInterface rejects a parcel whose
         * token differs, and queryLocalInterface finds only objects attached under this string.
         */
        private static final String DESCRIPTOR = "com.qiyukf.android.extension.servicekeeper.service.ipc.tx.StatusCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static StatusCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof StatusCallback) {
                return (StatusCallback) iInterface;
            }
            return new StubProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    this.onStatus(parcel.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, parcel, reply, flags);
        }

        private static class StubProxy implements StatusCallback {
            private final IBinder remote;

            StubProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatus(int status) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(status);
                    // Sent with FLAG_ONEWAY and a null reply parcel, so the call returns without
                    // waiting for onStatus to run, and a failure inside the receiver never reaches
                    // the caller.
                    remote.transact(1, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
