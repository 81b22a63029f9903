// Stand-in for the IM SDK's customer-service service: keeps the messages whose status was
// updated, in order.
package com.qiyukf.nimlib.sdk.ysf;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class YsfService {

    private final List<IMMessage> updated = new ArrayList<>();

    public synchronized void updateIMMessageStatus(IMMessage message, boolean notify) {
        updated.add(message);
    }

    public synchronized List<IMMessage> getUpdatedMessages() {
        return new ArrayList<>(updated);
    }
}
