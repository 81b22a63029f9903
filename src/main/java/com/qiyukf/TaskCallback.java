/*
 * Defines a one-way Binder callback that carries an event name and a data string, with a Stub for
 * the receiving side and a proxy for the sending side. asInterface hands back the local object for
 * an in-process binder and otherwise wraps the binder in StubProxy. StubProxy.onEvent packs the
 * descriptor token and both strings into transaction 1, which Stub.onTransact checks and unpacks.
 */
package com.qiyukf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the task server hands a registered task its events; one-way.
 */
public interface TaskCallback extends IInterface {

    void onEvent(String event, String data) throws RemoteException;

    abstract class Stub extends Binder implements TaskCallback {

        private static final String DESCRIPTOR = "com.qiyukf.android.extension.servicekeeper.service.ipc.tx.TaskCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static TaskCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof TaskCallback) {
                return (TaskCallback) iInterface;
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
                    // The two reads run in argument order, event then data, matching the order in
                    // which StubProxy.onEvent writes them.
                    this.onEvent(parcel.readString(), parcel.readString());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, parcel, reply, flags);
        }

        private static class StubProxy implements TaskCallback {
            private final IBinder remote;

            StubProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(String event, String data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(event);
                    parcel.writeString(data);
                    // Sent one-way with no reply parcel, so onEvent returns once the transaction
                    // is queued, and an exception thrown by the receiver's onEvent is not reported
                    // back here.
                    remote.transact(1, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
