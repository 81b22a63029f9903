// Stand-in for the IM SDK's message service together with the IM server's part: it keeps the
// custom notifications sent to each account and answers them on the main thread (200 while the
// link is up, 408 when it is down), and keeps the incoming messages that the server delivers.
package com.qiyukf.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {

    private final Map<String, List<String>> sent = new HashMap<>();
    private final List<IMMessage> received = new ArrayList<>();
    private boolean linkUp = true;

    public synchronized InvocationFuture<Void> sendCustomNotification(String account, String content) {
        getSentContents(account).add(content);
        final int code = linkUp ? 200 : 408;
        final InvocationFuture<Void> future = new InvocationFuture<>();
        new Handler(Looper.getMainLooper()).post(() -> future.answer(code, null));
        return future;
    }

    public synchronized List<String> getSentContents(String account) {
        List<String> contents = sent.get(account);
        if (contents == null) {
            contents = new ArrayList<>();
            sent.put(account, contents);
        }
        return contents;
    }

    public synchronized void setLinkUp(boolean linkUp) {
        this.linkUp = linkUp;
    }

    public synchronized void deliver(IMMessage message) {
        received.add(message);
    }

    public synchronized IMMessage queryLastMessage() {
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }
}
