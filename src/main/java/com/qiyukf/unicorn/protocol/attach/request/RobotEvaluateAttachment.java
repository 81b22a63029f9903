/*
 * Sends a rating of a robot answer under YsfCmd.ROBOT_EVALUATE, naming the answer by its client
 * message id.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.constant.YsfCmd;

/**
 * Rates a robot answer: 2 useful, 3 useless.
 */
@CmdId(YsfCmd.ROBOT_EVALUATE)
public class RobotEvaluateAttachment extends YsfAttachmentBase {

    @JsonField("msgIdClient")
    private String msgIdClient;

    /**
     * The same codes as QuestionAnswer's evaluation, where 0 means none and 1 not yet rated.
     */
    @JsonField("evaluation")
    private int evaluation;

    public void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }
}
