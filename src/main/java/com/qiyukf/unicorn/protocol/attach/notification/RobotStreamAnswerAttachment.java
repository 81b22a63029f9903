/*
 * Receives a streamed robot answer under YsfCmd.ROBOT_STREAM_ANSWER: the generation status, client
 * message id and loading text, plus a nested QuestionAnswer with the questions and the rating
 * state. All fields are filled from JSON by their @JsonField keys. Only the rating fields of
 * QuestionAnswer have setters, so the client can record a rating on the received answer while the
 * rest stays as it came.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.JsonBean;
import com.qiyukf.JsonField;
import com.qiyukf.RobotQuestion;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.constant.YsfCmd;

import java.util.List;

/**
 * A robot answer that streams in; answerGenerationStatus 2 means it is complete.
 */
@CmdId(YsfCmd.ROBOT_STREAM_ANSWER)
public class RobotStreamAnswerAttachment extends YsfAttachmentBase {

    @JsonField("sessionid")
    private long sessionId;

    /**
     * The same "msgIdClient" key is carried by RobotEvaluateAttachment and
     * RobotEvaluateContentAttachment.
     */
    @JsonField("msgIdClient")
    private String msgIdClient;

    @JsonField("answerGenerationStatus")
    private int answerGenerationStatus;

    @JsonField("loadingText")
    private String loadingText;

    @JsonField("questionAnswer")
    private QuestionAnswer questionAnswer;

    public long getSessionId() {
        return sessionId;
    }

    public String getMsgIdClient() {
        return msgIdClient;
    }

    public int getAnswerGenerationStatus() {
        return answerGenerationStatus;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public QuestionAnswer getQuestionAnswer() {
        return questionAnswer;
    }

    /**
     * The answer with its rating: evaluation 0 none, 1 not yet rated, 2 useful, 3 useless;
     * evaluationTag is the index of the chosen reason tag, -1 for none.
     */
    public static class QuestionAnswer implements JsonBean {

        @JsonField("questionList")
        private List<RobotQuestion> questionList;

        @JsonField("isAnswerRichText")
        private boolean answerRichText;

        /**
         * Takes the codes listed on the class comment; setEvaluation lets the client store its own
         * rating here.
         */
        @JsonField("evaluation")
        private int evaluation;

        @JsonField("evaluationContent")
        private String evaluationContent;

        /**
         * Initialised to -1, meaning no tag, rather than 0, which would name the first tag.
         */
        @JsonField("evaluationTag")
        private int evaluationTag = -1;

        /**
         * The reason tags that evaluationTag indexes into.
         */
        @JsonField("evaluationTags")
        private List<String> evaluationTags;

        @JsonField("mayInputReason")
        private boolean mayInputReason;

        @JsonField("evaluationGuide")
        private String evaluationGuide;

        public List<RobotQuestion> getQuestionList() {
            return questionList;
        }

        public boolean isAnswerRichText() {
            return answerRichText;
        }

        public int getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(int evaluation) {
            this.evaluation = evaluation;
        }

        public String getEvaluationContent() {
            return evaluationContent;
        }

        public void setEvaluationContent(String evaluationContent) {
            this.evaluationContent = evaluationContent;
        }

        public int getEvaluationTag() {
            return evaluationTag;
        }

        public void setEvaluationTag(int evaluationTag) {
            this.evaluationTag = evaluationTag;
        }

        public String[] getEvaluationTagsArray() {
            // Builds a new array on each call; null when no tags were received, so callers check
            // for null rather than for length 0.
            return evaluationTags == null ? null : evaluationTags.toArray(new String[0]);
        }

        public boolean canInputEvaluateReason() {
            return mayInputReason;
        }

        /**
         * The server's hint for the reason box, or the default one.
         */
        public String getEvaluation_guide(Context context) {
            // Null and "" both fall back to the string resource, so an empty guide from the server
            // shows the default hint.
            return TextUtils.isEmpty(evaluationGuide) ? context.getString(R.string.ysf_robot_evaluate_reason_hint) : evaluationGuide;
        }
    }
}
