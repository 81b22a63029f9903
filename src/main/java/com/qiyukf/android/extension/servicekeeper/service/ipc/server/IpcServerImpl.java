/*
 * Implements the task server behind IpcServer.Stub. Clients register TaskCallbacks under a task
 * name, and postEvent, queryRequest and executeRequest look those registrations up to deliver
 * events or to answer through a StatusCallback. All state lives in the tasks map, and every public
 * method is synchronized on the instance, so concurrent Binder threads share one registry. Failed
 * deliveries are logged and skipped, not thrown back to the caller.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.os.RemoteException;

import com.qiyukf.IpcServer;
import com.qiyukf.ServerRequest;
import com.qiyukf.StatusCallback;
import com.qiyukf.TaskCallback;
import com.qiyukf.TaskOptions;
import com.qiyukf.TaskRequest;
import com.qiyukf.module.log.base.AbsUnicornLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The task server: keeps the callbacks registered per task and hands them events and requests.
 */
public class IpcServerImpl extends IpcServer.Stub {

    private static final String TAG = "IpcServerImpl";

    /** The event under which executeRequest hands a request's data to its task. */
    public static final String EVENT_EXECUTE = "execute";

    private static class Registration {
        final TaskOptions options;
        final TaskCallback callback;

        Registration(TaskOptions options, TaskCallback callback) {
            this.options = options;
            this.callback = callback;
        }
    }

    /**
     * Maps each task name to its registrations in registration order. An entry exists only while
     * its list is non-empty, which queryRequest relies on when it uses containsKey.
     */
    private final Map<String, List<Registration>> tasks = new HashMap<>();

    @Override
    public synchronized void registerTask(TaskRequest request, TaskOptions options, TaskCallback callback) {
        if (request == null || callback == null) {
            return;
        }
        List<Registration> registrations = tasks.get(request.getName());
        if (registrations == null) {
            registrations = new ArrayList<>();
            tasks.put(request.getName(), registrations);
        }
        // Registering the same callback twice creates two entries, so it receives each event twice
        // until it is unregistered.
        registrations.add(new Registration(options != null ? options : new TaskOptions(null), callback));
    }

    @Override
    public synchronized void unregisterTask(TaskRequest request, TaskOptions options, TaskCallback callback) {
        List<Registration> registrations = request == null ? null : tasks.get(request.getName());
        if (registrations == null || callback == null) {
            return;
        }
        // Walking backward lets remove(i) run without shifting entries that are still to be
        // checked, so every registration of the callback is removed.
        for (int i = registrations.size() - 1; i >= 0; i--) {
            // Binders are compared by identity because asInterface builds a new StubProxy for each
            // call; asBinder returns the same underlying binder every time.
            if (registrations.get(i).callback.asBinder() == callback.asBinder()) {
                registrations.remove(i);
            }
        }
        if (registrations.isEmpty()) {
            tasks.remove(request.getName());
        }
    }

    /**
     * Delivers the event to the task the request names, or to every task when the request is
     * null, through each callback whose options accept it.
     */
    @Override
    public synchronized void postEvent(String event, String data, ServerRequest request) {
        for (Map.Entry<String, List<Registration>> task : tasks.entrySet()) {
            // For a request naming task "chat", only the "chat" entry is visited; for a null
            // request, every task's registrations are considered.
            if (request != null && !task.getKey().equals(request.getTask())) {
                continue;
            }
            for (Registration registration : task.getValue()) {
                if (registration.options.accepts(event)) {
                    deliver(registration.callback, event, data);
                }
            }
        }
    }

    /**
     * Answers 1 when the request's task is registered, 0 otherwise.
     */
    public synchronized void queryRequest(ServerRequest request, StatusCallback callback) {
        boolean registered = request != null && tasks.containsKey(request.getTask());
        answer(callback, registered ? 1 : 0);
    }

    /**
     * Hands the request's data to every callback of its task and answers how many ran.
     */
    public synchronized void executeRequest(ServerRequest request, StatusCallback callback) {
        List<Registration> registrations = request == null ? null : tasks.get(request.getTask());
        int ran = 0;
        if (registrations != null) {
            for (Registration registration : registrations) {
                // request is non-null here, because a null request leaves registrations null. ran
                // counts deliveries that threw nothing: with three registrations and one dead
                // binder, the answer is 2.
                if (deliver(registration.callback, EVENT_EXECUTE, request.getData())) {
                    ran++;
                }
            }
        }
        answer(callback, ran);
    }

    private static boolean deliver(TaskCallback callback, String event, String data) {
        try {
            callback.onEvent(event, data);
            return true;
        } catch (RemoteException | RuntimeException e) {
            AbsUnicornLog.e(TAG, "event " + event + " not delivered", e);
            return false;
        }
    }

    private static void answer(StatusCallback callback, int status) {
        // A caller that passes no callback gets no answer, but the request has still been handled.
        if (callback == null) {
            return;
        }
        try {
            callback.onStatus(status);
        } catch (RemoteException e) {
            AbsUnicornLog.e(TAG, "status not delivered", e);
        }
    }
}
