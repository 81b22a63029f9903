// Stand-in for the IM SDK's IMMessage: a message of a chat with one account.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

public class IMMessage {

    private final String sessionId;
    private final MsgAttachment attachment;
    private final boolean incoming;

    public IMMessage(String sessionId, MsgAttachment attachment, boolean incoming) {
        this.sessionId = sessionId;
        this.attachment = attachment;
        this.incoming = incoming;
    }

    /** The account that the chat is with. */
    public String getSessionId() {
        return sessionId;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public boolean isIncoming() {
        return incoming;
    }
}
