/*
 * Defines a Binder interface with three calls for registering and unregistering a task (request,
 * options, callback) and posting an event with an optional request. On the receiving side, Stub
 * decodes incoming transactions and dispatches them to the implementing methods. On the calling
 * side, asInterface hands back either the local object or a StubProxy that marshals each call into
 * a Parcel. Both sides must agree on the transaction codes and on the field order, including the
 * int presence flag written before each nullable Parcelable.
 */
package com.qiyukf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpcServer extends IInterface {

  void registerTask(TaskRequest request, TaskOptions options, TaskCallback callback) throws RemoteException;

  void unregisterTask(TaskRequest request, TaskOptions options, TaskCallback callback) throws RemoteException;

  void postEvent(String event, String data, ServerRequest request) throws RemoteException;


  abstract class Stub extends Binder implements IpcServer {

    public Stub() {
      // Registering this object under the descriptor lets queryLocalInterface in the same process
      // return it directly instead of a proxy.
      this.attachInterface(this, "com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
    }

    /**
     * Returns null for a null binder, the local object when it already implements IpcServer, and
     * otherwise a StubProxy around the binder.
     */
    public static IpcServer asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface iInterface = iBinder.queryLocalInterface("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
      // A binder from another process, or one whose local interface is of another type, is wrapped
      // so each call is sent as a transaction.
      if (iInterface == null || !(iInterface instanceof IpcServer)) {
        return new StubProxy(iBinder);
      }
      return (IpcServer) iInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case 1:
          parcel.enforceInterface("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          // Arguments are read in the order StubProxy.registerTask writes them: flag and request,
          // flag and options, then the callback binder; a flag of 0 yields null for that argument.
          this.registerTask(parcel.readInt() != 0 ? TaskRequest.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? TaskOptions.CREATOR.createFromParcel(parcel) : null, TaskCallback.Stub.asInterface(parcel.readStrongBinder()));
          return true;
        case 2:
          parcel.enforceInterface("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          this.unregisterTask(parcel.readInt() != 0 ? TaskRequest.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? TaskOptions.CREATOR.createFromParcel(parcel) : null, TaskCallback.Stub.asInterface(parcel.readStrongBinder()));
          return true;
        case 3:
          parcel.enforceInterface("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          // Two strings come first, then the flagged request, mirroring postEvent in the proxy.
          this.postEvent(parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? ServerRequest.CREATOR.createFromParcel(parcel) : null);
          return true;
        case 4:
          // Codes 4 and 5 are only served by the server implementation
          parcel.enforceInterface("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          ((com.qiyukf.android.extension.servicekeeper.service.ipc.server.IpcServerImpl) this).queryRequest(parcel.readInt() != 0 ? ServerRequest.CREATOR.createFromParcel(parcel) : null, StatusCallback.Stub.asInterface(parcel.readStrongBinder()));
          return true;
        case 5:
          parcel.enforceInterface("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          ((com.qiyukf.android.extension.servicekeeper.service.ipc.server.IpcServerImpl) this).executeRequest(parcel.readInt() != 0 ? ServerRequest.CREATOR.createFromParcel(parcel) : null, StatusCallback.Stub.asInterface(parcel.readStrongBinder()));
          return true;
        // Answers a descriptor query by writing the interface name into the reply.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          return true;
      }
      // Codes not handled above fall back to Binder's default handling.
      return super.onTransact(code, parcel, reply, flags);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static class StubProxy implements IpcServer {
      private IBinder remote;

      StubProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void registerTask(TaskRequest request, TaskOptions options, TaskCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          // Writing 1 followed by the object, or 0 alone, lets onTransact decide whether to create
          // the object or pass null.
          if (request != null) {
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          if (options != null) {
            parcel.writeInt(1);
            options.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          // The callback binder goes last, matching the readStrongBinder call that ends case 1.
          parcel.writeStrongBinder((TaskCallback.Stub) callback);
          // One-way: no reply parcel, the call returns without waiting for the server.
          this.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          // Recycling in finally returns the parcel to the pool even when transact throws.
          parcel.recycle();
        }
      }

      @Override
      public void unregisterTask(TaskRequest request, TaskOptions options, TaskCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          if (request != null) {
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          if (options != null) {
            parcel.writeInt(1);
            options.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          parcel.writeStrongBinder((TaskCallback.Stub) callback);
          // Code 2 selects unregisterTask in onTransact; the parcel layout is the same as for code
          // 1.
          this.remote.transact(2, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void postEvent(String event, String data, ServerRequest request) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
          parcel.writeString(event);
          parcel.writeString(data);
          if (request != null) {
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          // Code 3 selects postEvent; the strings are written before the flagged request to match
          // the read order.
          this.remote.transact(3, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }
    }
  }
}
