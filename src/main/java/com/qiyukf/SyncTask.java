/*
 * Sends a batch of ids as one command request, with fixed command and service codes, through the
 * shared connection manager.
 */
package com.qiyukf;

import java.util.List;

public class SyncTask extends BaseSyncTask {

    @Override
    protected void submit(List<Long> ids) {
        CommandRequest request = new CommandRequest();
        request.setCmd((byte) 100);
        request.setService((byte) 3);
        request.setIds(ids);
        ConnectionManager.getInstance().send(request, null);
    }

}
