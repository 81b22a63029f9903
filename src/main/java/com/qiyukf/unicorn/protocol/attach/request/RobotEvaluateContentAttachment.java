/*
 * Sends the free-text reason and chosen tag for a robot answer under
 * YsfCmd.ROBOT_EVALUATE_CONTENT, naming the answer by its client message id as
 * RobotEvaluateAttachment does.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.constant.YsfCmd;

/**
 * The reason given for a useless rating; an empty content asks for a person instead.
 */
@CmdId(YsfCmd.ROBOT_EVALUATE_CONTENT)
public class RobotEvaluateContentAttachment extends YsfAttachmentBase {

    @JsonField("msgIdClient")
    private String msgIdClient;

    @JsonField("evaluationContent")
    private String evaluationContent;

    /**
     * A String here, while QuestionAnswer holds evaluationTag as an int index; the caller chooses
     * what text to send.
     */
    @JsonField("evaluationTag")
    private String evaluationTag;

    public void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }

    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public void setEvaluationTag(String evaluationTag) {
        this.evaluationTag = evaluationTag;
    }
}
