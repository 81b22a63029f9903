package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.constant.YsfCmd;

/**
 * Tells the server that the user has seen the messages of a session.
 */
@CmdId(YsfCmd.SEND_MESSAGE_STATE)
public class SendMessageStateAttachment extends YsfAttachmentBase {

    /**
     * A String here, while the other attachments hold "sessionid" as a long.
     */
    @JsonField("sessionid")
    private String sessionid;

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
