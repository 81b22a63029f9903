package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the system binds to reach the task server.
 */
public class IpcService extends Service {

    /**
     * Every bind gets this same binder, so all bound clients share one set of registrations.
     */
    private final IpcServerImpl server = new IpcServerImpl();

    @Override
    public IBinder onBind(Intent intent) {
        return server;
    }
}
