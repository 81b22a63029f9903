package com.qiyukf;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;

/**
 * Sends an attachment to the customer-service account as a custom notification: its command id
 * under "cmd" and its fields, as JSON.
 */
public class MessageSender {

    public static InvocationFuture<Void> send(YsfAttachmentBase attachment, String account) {
        // Nothing here waits; the outcome comes through the returned future.
        return NIMClient.getService(MsgService.class).sendCustomNotification(account, attachment.toJson().toString());
    }
}
