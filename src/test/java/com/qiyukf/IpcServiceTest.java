/*
 * Binds IpcService under Robolectric and checks, through its IpcServer binder, that a registered
 * task receives posted events, filtered by its options and by the task named in a ServerRequest,
 * until it is unregistered. A third test goes through a non-local binder and raw transactions with
 * codes 4 and 5, whose answers arrive on StatusCallback. The callbacks append to the events and
 * statuses lists, which the assertions compare in order.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IpcService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IpcServiceTest {

    private IBinder binder;
    private final List<String> events = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();

    private final TaskCallback.Stub callback = new TaskCallback.Stub() {
        @Override
        public void onEvent(String event, String data) {
            events.add(event + "=" + data);
        }
    };

    private final StatusCallback.Stub status = new StatusCallback.Stub() {
        @Override
        public void onStatus(int value) {
            statuses.add(value);
        }
    };

    @Before
    public void bind() {
        // A fresh service and binder for each test; the lists start empty because JUnit makes a
        // new test instance per method.
        binder = Robolectric.buildService(IpcService.class).create().get().onBind(new Intent());
    }

    @Test
    public void registeredTaskReceivesItsEventsUntilUnregistered() throws Exception {
        IpcServer server = IpcServer.Stub.asInterface(binder);
        TaskRequest chat = new TaskRequest("chat");
        // An empty accepted-events list lets every event through, unlike the single-entry list in
        // the next test.
        server.registerTask(chat, new TaskOptions(Collections.emptyList()), callback);
        server.postEvent("message", "hi", new ServerRequest("chat", null));
        // A request naming "push" is not delivered to the "chat" task, while a null request
        // reaches it, as the "login=all" entry shows.
        server.postEvent("message", "other", new ServerRequest("push", null));
        server.postEvent("login", "all", null);
        assertEquals(Arrays.asList("message=hi", "login=all"), events);

        server.unregisterTask(chat, null, callback);
        server.postEvent("message", "late", null);
        assertEquals(2, events.size());
    }

    @Test
    public void optionsRefuseEventsTheTaskDoesNotAccept() throws Exception {
        IpcServer server = IpcServer.Stub.asInterface(binder);
        server.registerTask(new TaskRequest("chat"), new TaskOptions(Collections.singletonList("message")), callback);
        server.postEvent("login", "x", null);
        server.postEvent("message", "y", null);
        assertEquals(Collections.singletonList("message=y"), events);
    }

    @Test
    public void proxyCarriesRegistrationQueryAndExecute() throws Exception {
        IpcServer proxy = IpcServer.Stub.asInterface(remote(binder));
        // asInterface on a non-local binder returns a proxy, so every call below goes through
        // writing and reading parcels.
        assertNotSame(binder, proxy.asBinder());
        // Null options here, and the message still arrives, so null options accept every event.
        proxy.registerTask(new TaskRequest("chat"), null, callback);
        proxy.postEvent("message", "via proxy", new ServerRequest("chat", "ignored"));
        assertEquals(Collections.singletonList("message=via proxy"), events);

        query(4, new ServerRequest("chat", null));
        query(4, new ServerRequest("push", null));
        query(4, null);
        query(5, new ServerRequest("chat", "payload"));
        query(5, new ServerRequest("push", "payload"));
        // Code 4 reports 1 only for the registered "chat" task and 0 for "push" or no request;
        // code 5 reports 1 for "chat" and 0 for "push".
        assertEquals(Arrays.asList(1, 0, 0, 1, 0), statuses);
        // Code 5 on "chat" also posts an "execute" event with the request payload, the entry after
        // "message=via proxy".
        assertEquals("execute=payload", events.get(1));
    }

    /** Codes 4 and 5 have no proxy method; they are sent the way a remote client writes them. */
    private void query(int code, ServerRequest request) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer");
        if (request != null) {
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeStrongBinder(status);
        // FLAG_ONEWAY with a null reply parcel, so the answer comes only through the status
        // callback.
        binder.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        parcel.recycle();
    }

    /** A binder that is not local to the caller, so calls go through the proxy and parcels. */
    private static IBinder remote(IBinder target) {
        return (IBinder) java.lang.reflect.Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                new Class<?>[]{IBinder.class}, (self, method, args) -> {
                    if (method.getName().equals("queryLocalInterface")) {
                        return (IInterface) null;
                    }
                    return method.invoke(target, args);
                });
    }
}
