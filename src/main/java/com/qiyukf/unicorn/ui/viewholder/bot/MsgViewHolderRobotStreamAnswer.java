/*
 * Renders one robot answer message that arrives as a stream. While the first question's content is
 * blank it shows a dot progress bar with optional loading text; once content is present it shows
 * the answer as rich or plain text. When the answer carries a positive evaluation and belongs to
 * the current queue or serving session, a useful/useless row is wired. A useless vote with reasons
 * allowed opens a single-choice tag list and a reason box. Votes and reasons go out as request
 * attachments through MessageSender, and results are written back into the bound attachment so a
 * later rebind shows the same state.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.AppConfigHolder;
import com.qiyukf.ContentFormatter;
import com.qiyukf.DimenUtil;
import com.qiyukf.RichTextRenderer;
import com.qiyukf.RobotQuestion;
import com.qiyukf.MessageSender;
import com.qiyukf.TextMeasureUtil;
import com.qiyukf.ThemeUtil;
import com.qiyukf.ToastUtil;
import com.qiyukf.ViewLayoutUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.uikit.session.emoji.MoonUtil;
import com.qiyukf.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.uikit.session.helper.MessageTextControlHelper;
import com.qiyukf.uikit.session.helper.SpanUtil;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.protocol.attach.notification.RobotStreamAnswerAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluateAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluateContentAttachment;
import com.qiyukf.unicorn.widget.DotProgressBar;
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MsgViewHolderRobotStreamAnswer extends MsgViewHolderBase {
    private View ysfRobotStreamRoot;
    private View streamLayout;
    private View streamUseful;
    private View streamUseless;
    private View robotStreamBg;
    /**
     * Reason box for a useless vote; reasonWatcher mirrors its text into the attachment's
     * evaluation content as a draft.
     */
    private EditText tvStreamContent;
    private TextView ysfRobotStreamUsefulText;
    private TextView ysfRobotStreamUselessText;
    private TagFlowLayout ysfRobotStreamTagLayout;
    private LinearLayout ysfRobotStreamTagLl;
    private TextView ysfRobotStreamSubmit;
    private TextView ysfRobotStreamAnswerText;
    private View ysfDivider;
    private View ysfUsefulDivider;
    private DotProgressBar ysfStreamProgress;
    private LinearLayout ysfRobotStreamProgressLayout;
    private TextView ysfRobotStartAnswerLoadingText;
    /**
     * Touch handler on the answer text; each bind hands it the current message, so a click on a
     * reused view refers to the message bound last.
     */
    private ClickMovementMethod mClickMovementMethod;
    /**
     * Kept in a field so the next bind can detach it before the reused reason box is refilled; a
     * new instance is made on each bind that shows the evaluation row.
     */
    private TextWatcher reasonWatcher;
    /**
     * Evaluation codes sent to the server and stored in the attachment. Bind selects the useful
     * button for 2 and the useless button for 3; any other positive value shows the row with both
     * unselected.
     */
    private static final int STREAM_USEFUL = 2;
    private static final int STREAM_USELESS = 3;
    // 用于标签的布局展示
    private final List<String> currTagList = new ArrayList<>();

    @Override
    protected void inflateContentView() {
        ysfRobotStreamRoot = findView(R.id.ysf_robot_stream_root);
        robotStreamBg = findView(R.id.ysf_robot_stream_bg);
        ysfRobotStreamAnswerText = (TextView) findViewById(R.id.ysf_robot_stream_answer_text);
        streamLayout = findViewById(R.id.ysf_robot_stream_layout);
        streamUseful = findViewById(R.id.ysf_robot_stream_useful);
        ysfRobotStreamUsefulText = (TextView) findViewById(R.id.ysf_robot_stream_useful_text);
        ysfRobotStreamUselessText = (TextView) findViewById(R.id.ysf_robot_stream_useless_text);
        streamUseless = findViewById(R.id.ysf_robot_stream_useless);
        tvStreamContent = (EditText) findViewById(R.id.ysf_robot_stream_content);
        ysfRobotStreamTagLayout = (TagFlowLayout) findViewById(R.id.ysf_robot_stream_tag_layout);
        ysfRobotStreamTagLl = (LinearLayout) findViewById(R.id.ysf_robot_stream_tag_ll);
        ysfRobotStreamSubmit = (TextView) findViewById(R.id.ysf_robot_stream_submit);
        ysfDivider = findViewById(R.id.ysf_message_include_divider);
        ysfUsefulDivider = findViewById(R.id.ysf_robot_useful_divider);
        ysfStreamProgress = (DotProgressBar) findViewById(R.id.ysf_robot_stream_progress);
        ysfRobotStreamProgressLayout = (LinearLayout) findViewById(R.id.ysf_robot_stream_progress_layout);
        ysfRobotStartAnswerLoadingText =
                (TextView) findViewById(R.id.ysf_robot_stream_progress_loading_text);

        // Tags are limited to one selection, which is why the submit handler reads only the first
        // selected index.
        ysfRobotStreamTagLayout.setOnTagClickListener(tagClickListener);
        ysfRobotStreamTagLayout.setMaxSelectCount(1);
        // The adapter is built over currTagList, so showStreamContent refills that list and calls
        // notifyDataChanged instead of setting a new adapter.
        ysfRobotStreamTagLayout.setAdapter(tagAdapter);

        // 初始化内容文本可以点击
        ysfRobotStreamAnswerText.setLinkTextColor(getLinkColor(ysfRobotStreamAnswerText.getContext()));
        mClickMovementMethod = ClickMovementMethod.newInstance();
        ysfRobotStreamAnswerText.setOnTouchListener(mClickMovementMethod);
        // Theme color strings go through Color.parseColor, which throws IllegalArgumentException
        // for a string it cannot read. The button backgrounds are tinted with SRC_IN, so the theme
        // color replaces the drawable's own color and keeps its shape.
        if (AppConfigHolder.getInstance().isThemeEnabled()) {
            ysfDivider.setBackgroundColor(Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getDividerColor()));
            ysfUsefulDivider.setBackgroundColor(Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getDividerColor()));
            tvStreamContent.setBackground(ThemeUtil.createStrokeBackground(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getDividerColor(), 1, "#00000000", 3));
            tvStreamContent.setHintTextColor(Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getHintColor()));
            tvStreamContent.setTextColor(Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getTextColor()));
            ysfRobotStreamAnswerText.setTextColor(Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getTextColor()));
            ysfRobotStartAnswerLoadingText.setTextColor(Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getTextColor()));
            streamUseful.getBackground().setColorFilter(Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getButtonBackgroundColor()), PorterDuff.Mode.SRC_IN);
            streamUseless.getBackground().setColorFilter(Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getButtonBackgroundColor()), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_robot_stream_answer;
    }

    @Override
    protected void bindContentView() {
        // Sizes the bubble against the max content width and sides it by direction; the bubble
        // background is then painted on robotStreamBg rather than on the root.
        ViewLayoutUtil.adjustBubbleLayout(ysfRobotStreamRoot, (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_max_width), -DimenUtil.dpToPx(null, 30.0F), isReceivedMessage());
        setContentBackground(robotStreamBg);

        final RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
        // The watcher of the previous bind is dropped before the reason box is refilled, so a
        // reused view writes the draft into the bound message's attachment only.
        tvStreamContent.removeTextChangedListener(reasonWatcher);
        // Only the first question's content is shown, so the list must hold at least one entry;
        // get(0) throws IndexOutOfBoundsException on an empty list.
        List<RobotQuestion> questions = attachment.getQuestionAnswer().getQuestionList();
        String answer = questions.get(0).content;
        mClickMovementMethod.setClickMessage(message);
        // A null, empty or whitespace-only answer counts as still streaming and takes the progress
        // branch; for example "  " trims to empty and shows the dots.
        if (!TextUtils.isEmpty(answer) && !TextUtils.isEmpty(answer.trim())) {
            ysfStreamProgress.setVisibility(View.GONE);
            ysfRobotStreamProgressLayout.setVisibility(View.GONE);
            ysfRobotStreamAnswerText.setVisibility(View.VISIBLE);

            setText(ysfRobotStreamAnswerText, answer, attachment.getQuestionAnswer().isAnswerRichText(), attachment.getAnswerGenerationStatus());

            // The vote row appears only for a positive evaluation in the current session. After a
            // successful reason submit the evaluation is set to 0, so the next bind hides the row.
            if (attachment.getQuestionAnswer().getEvaluation() > 0 && isInSession(attachment)) {
                streamLayout.setVisibility(View.VISIBLE);
                streamUseful.setSelected(attachment.getQuestionAnswer().getEvaluation() == STREAM_USEFUL);
                streamUseless.setSelected(attachment.getQuestionAnswer().getEvaluation() == STREAM_USELESS);
                if (AppConfigHolder.getInstance().isThemeEnabled()) {
                    ysfRobotStreamUsefulText.setTextColor(ThemeUtil.createSelectedColorList(AppConfigHolder.getInstance().getThemeConfig().getMainColor(), Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getTextColor())));
                    ysfRobotStreamUsefulText.setCompoundDrawables(ThemeUtil.createEvaluateIcon(context, AppConfigHolder.getInstance().getThemeConfig().getMainColor(), true), null, null, null);
                    ysfRobotStreamUselessText.setTextColor(ThemeUtil.createSelectedColorList(AppConfigHolder.getInstance().getThemeConfig().getMainColor(), Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getTextColor())));
                    ysfRobotStreamUselessText.setCompoundDrawables(ThemeUtil.createEvaluateIcon(context, AppConfigHolder.getInstance().getThemeConfig().getMainColor(), false), null, null, null);
                    // Submit is enabled when the reason box has text or a tag is selected.
                    setSubmitTextColor(!tvStreamContent.getText().toString().isEmpty() || ysfRobotStreamTagLayout.getSelectedList().size() > 0);
                }
                // On a rebind where the stored vote is useless, this reopens the tag list and
                // restores the draft reason.
                showStreamContent(attachment.getQuestionAnswer().getEvaluation());
                // The click listeners capture this bind's attachment. setOnClickListener replaces
                // the earlier listener, so a reused view acts only for the message bound last.
                streamUseful.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the button that is already selected does nothing, so the same
                        // vote is not sent twice; out of session only a toast is shown.
                        if (!streamUseful.isSelected()) {
                            if (isInSession(attachment)) {
                                onStreamBtnClick(STREAM_USEFUL);
                            } else {
                                ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                            }
                        }
                    }
                });
                streamUseless.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!streamUseless.isSelected()) {
                            if (isInSession(attachment)) {
                                onStreamBtnClick(STREAM_USELESS);
                            } else {
                                ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                            }
                        }
                    }
                });
                // Sends the reason text and, if a tag is selected, that tag's name. The selected
                // index refers to currTagList as last filled by showStreamContent.
                ysfRobotStreamSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isInSession(attachment)) {
                            RobotEvaluateContentAttachment reasonAttachment = new RobotEvaluateContentAttachment();
                            reasonAttachment.setMsgIdClient(attachment.getMsgIdClient());
                            reasonAttachment.setEvaluationContent(tvStreamContent.getText().toString());
                            Iterator<Integer> selectedTags = ysfRobotStreamTagLayout.getSelectedList().iterator();
                            // 内容提交
                            if (selectedTags.hasNext()) {
                                reasonAttachment.setEvaluationTag(currTagList.get(selectedTags.next()));
                            }
                            MessageSender.send(reasonAttachment, message.getSessionId()).setCallback(new RequestCallbackWrapper<Void>() {
                                @Override
                                public void onResult(int code, Void result, Throwable exception) {
                                    // On success the evaluation drops to 0 and the reason text is
                                    // stored, so the next bind hides the whole vote row.
                                    // updateIMMessageStatus gets true here and false after a plain
                                    // vote.
                                    if (code == 200) {
                                        ToastUtil.showToast(context != null ? context.getString(R.string.ysf_thanks_feedback) : "thanks");
                                        attachment.getQuestionAnswer().setEvaluation(0);
                                        attachment.getQuestionAnswer().setEvaluationContent(tvStreamContent.getText().toString());
                                        //更新消息的内存状态
                                        NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);
                                    } else {
                                        ToastUtil.showToast(R.string.ysf_network_error);
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                        }
                    }
                });

                // Copies each edit into the attachment as a draft, so text typed before the view
                // is recycled comes back through showStreamContent on the next bind. It also
                // refreshes the submit state.
                reasonWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String content = editable.toString();
                        attachment.getQuestionAnswer().setEvaluationContent(content);
                        setSubmitTextColor(!content.isEmpty() || ysfRobotStreamTagLayout.getSelectedList().size() > 0);
                    }
                };
                // Added after showStreamContent has filled the box, so that first fill does not
                // fire this watcher.
                tvStreamContent.addTextChangedListener(reasonWatcher);

            } else {
                // Without a vote row the tag row is hidden too, because a reused view may still
                // show it from an earlier message.
                streamLayout.setVisibility(View.GONE);
                ysfRobotStreamTagLl.setVisibility(View.GONE);
            }
        } else {
            // Streaming state: the dots show, and the loading line shows only for non-empty
            // loading text. The answer, vote row and tag row are hidden, because a reused view may
            // have shown them.
            ysfRobotStreamProgressLayout.setVisibility(View.VISIBLE);
            ysfStreamProgress.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(attachment.getLoadingText())) {
                ysfRobotStartAnswerLoadingText.setVisibility(View.GONE);
            } else {
                ysfRobotStartAnswerLoadingText.setVisibility(View.VISIBLE);
                ysfRobotStartAnswerLoadingText.setText(attachment.getLoadingText());
            }
            ysfRobotStreamAnswerText.setVisibility(View.GONE);
            streamLayout.setVisibility(View.GONE);
            ysfRobotStreamTagLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected int leftBackground() {
        // Returns 0 rather than a drawable resource; bindContentView paints the bubble on
        // robotStreamBg through setContentBackground instead.
        return 0;
    }

    private int getLinkColor(Context context) {
        // 自定义链接颜色
        UICustomization uiCustomization = UnicornConfig.getOptions().uiCustomization;
        // A configured left hyperlink color wins when non-zero; 0 counts as unset and falls back
        // to the blue link color resource.
        if (uiCustomization != null && uiCustomization.hyperLinkColorLeft != 0) {
            // 使用自定义色
            return uiCustomization.hyperLinkColorLeft;
        } else {
            // 使用默认蓝色
            return context.getResources().getColor(R.color.ysf_text_link_color_blue);
        }
    }

    private boolean isInSession(RobotStreamAnswerAttachment attachment) {
        // A zero session id in the attachment always means not in session, whatever the session
        // manager reports.
        if (attachment.getSessionId() == 0) {
            return false;
        }
        // The id must equal the queue or serving session id reported for this message's session.
        // For example, an answer from session 42 while 43 is serving is out of session, and its
        // buttons only show a toast.
        String sessionId = message.getSessionId();
        // 评价所属的session须与当前排队或服务中的session一致
        return attachment.getSessionId() == UnicornConfig.getSessionManager().getQueueSessionId(sessionId) || attachment.getSessionId() == UnicornConfig.getSessionManager().getServingSessionId(sessionId);
    }

    /**
     * Runs after the layout toggles the tag, so the text view's selected flag is already the new
     * state: selected stores the position, deselected stores -1. It reads the attachment from the
     * message at click time, not from a captured copy.
     */
    private final TagFlowLayout.OnTagClickListener tagClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            TextView tvText = view.findViewById(R.id.ysf_robot_tag_text);
            RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
            //单选
            attachment.getQuestionAnswer().setEvaluationTag(tvText.isSelected() ? position : -1);
            // Same enable rule as the watcher: a selected tag or non-empty reason text enables
            // submit.
            setSubmitTextColor(tvText.isSelected() || !tvStreamContent.getText().toString().isEmpty());
            return true;
        }
    };

    private final TagAdapter<String> tagAdapter = new TagAdapter<String>(currTagList) {
        @Override
        public void onSelected(int position, View view) {
            // Marks every direct child of the tag item selected; tagClickListener later reads the
            // selected flag from the tag text, and theme color lists key on it.
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    childView.setSelected(true);
                }
            }
        }

        @Override
        public boolean unSelected(int position, int checkState, View view) {
            // Clears the selected flag on the same children, so the tag text reads as unselected
            // in the click listener.
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    childView.setSelected(false);
                }
            }
            return true;
        }

        @Override
        public View getView(FlowLayout parent, int position, String tagName) {
            View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_robot_evaluation_tag_item, parent, false);
            TextView tvText = itemLayout.findViewById(R.id.ysf_robot_tag_text);
            tvText.setText(tagName);
            if (AppConfigHolder.getInstance().isThemeEnabled()) {
                tvText.setTextColor(ThemeUtil.createSelectedColorList(AppConfigHolder.getInstance().getThemeConfig().getMainColor(), Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getTextColor())));
                tvText.setBackground(ThemeUtil.createTagBackground(AppConfigHolder.getInstance().getThemeConfig().getMainColor(), 13));
            }
            // Takes the larger of two 12-size width measurements of the tag text, one in pixels
            // and one through the context, so the width check does not undercount.
            int tagLength = Math.max((int) TextMeasureUtil.measureWidth(tagName, DimenUtil.dpToPx(null, 12.0F)), (int) TextMeasureUtil.measureWidth(parent.getContext(), tagName, 12.0F));
            // A tag wider than half the parent width minus 24 dp takes a full row, otherwise half.
            // With a 600 px parent and 24 dp = 72 px, the limit is (600 - 72) / 2 = 264: a 300 px
            // tag gets 600 px, a 200 px tag gets 300 px.
            if (tagLength > (parent.getMeasuredWidth() - DimenUtil.dpToPx(null, 24.0F)) / 2) {
                ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                layoutParams.width = parent.getMeasuredWidth();
                itemLayout.setLayoutParams(layoutParams);

            } else {
                ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                layoutParams.width = parent.getMeasuredWidth() / 2;
                itemLayout.setLayoutParams(layoutParams);
            }
            ViewGroup.LayoutParams layoutParams = tvText.getLayoutParams();
            // The text fills the sized item, so the tag background spans the cell.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tvText.setLayoutParams(layoutParams);
            return itemLayout;
        }

        @Override
        public boolean setSelected(int position, String tagName) {
            final RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
            return position == attachment.getQuestionAnswer().getEvaluationTag();
        }
    };

    /**
     * 评价有用、无用
     */
    private void onStreamBtnClick(int evaluation) {
        // The buttons switch at once, before the server replies; a failed send only shows a
        // network toast.
        streamUseful.setSelected(evaluation == STREAM_USEFUL);
        streamUseless.setSelected(evaluation == STREAM_USELESS);

        final RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
        RobotEvaluateAttachment evaluateAttachment = new RobotEvaluateAttachment();
        evaluateAttachment.setMsgIdClient(attachment.getMsgIdClient());
        evaluateAttachment.setEvaluation(evaluation);
        MessageSender.send(evaluateAttachment, this.message.getSessionId()).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    // The vote is written into the attachment only after the server accepts it, so
                    // a rebind shows the accepted vote.
                    attachment.getQuestionAnswer().setEvaluation(evaluation);
                    //更新消息的内存状态
                    NIMClient.getService(YsfService.class).updateIMMessageStatus(message, false);
                    // 有用时不转人工
                    if (evaluation == STREAM_USEFUL) {
                        // A useful vote ends here: no tag list, no reason box and no empty reason
                        // sent.
                        return;
                    }
                    // 有效评价的场景下才需要转人工
                    if (isInSession(attachment)) {
                        // If reasons are allowed, the tag list and reason box open; otherwise
                        // transferToLabor sends an empty reason right away.
                        if (attachment.getQuestionAnswer().canInputEvaluateReason()) {
                            showStreamContent(evaluation);
                        } else {
                            transferToLabor();
                        }

                        // Tells the list this item changed so it can lay it out again after the
                        // row grew or changed state.
                        getAdapter().getEventListener().onContentChanged();
                    }
                } else {
                    ToastUtil.showToast(R.string.ysf_network_error);
                }
            }
        });
        // Tag row visibility is set right after the send, not in the callback, so the row opens
        // before the reply; its tags and text are filled only by showStreamContent in the
        // callback.
        if (evaluation == STREAM_USELESS && attachment.getQuestionAnswer().canInputEvaluateReason()) {
            ysfRobotStreamTagLl.setVisibility(View.VISIBLE);
        } else {
            ysfRobotStreamTagLl.setVisibility(View.GONE);
        }
    }

    private Spannable replaceEmoticonAndATagsAndLinks(Context context, String text, TextView textView) {
        // Emoticons and A tags are replaced first, then web links are turned into spans over that
        // result.
        return SpanUtil.replaceWebLinks(context, MoonUtil.replaceEmoticonAndATags(context, text, message.getSessionId(), textView));
    }

    private void transferToLabor() {
        final RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
        // Sends a reason attachment with empty content for this answer's client message id; no
        // callback is set on the send.
        RobotEvaluateContentAttachment transferAttachment = new RobotEvaluateContentAttachment();
        // 转人工
        transferAttachment.setMsgIdClient(attachment.getMsgIdClient());
        transferAttachment.setEvaluationContent("");
        MessageSender.send(transferAttachment, this.message.getSessionId());
    }

    private void setText(TextView textView, String text, boolean isAnswerRichText, int answerGenerationStatus) {
        setTextSize(textView);
        // Rich answers are formatted by ContentFormatter unless the generation status is 2, then
        // rendered with images capped at the rich max width. Plain answers get emoticon, A tag and
        // link spans.
        if (isAnswerRichText) {
            int maxWidth = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
            String sessionId = message.getSessionId();
            if (answerGenerationStatus != 2) {
                text = ContentFormatter.getInstance().format(text);
            }
            RichTextRenderer.render(textView, text, maxWidth, sessionId);
        } else {
            textView.setText(replaceEmoticonAndATagsAndLinks(context, text, textView));
        }

    }

    // 样式
    private void setTextSize(TextView textView) {
        MessageTextControlHelper.applyMessageTextStyle(textView);
    }

    /**
     * 无用评价时显示标签和评价内容输入框
     */
    private void showStreamContent(int evaluation) {
        final RobotStreamAnswerAttachment attachment = (RobotStreamAnswerAttachment) message.getAttachment();
        if (evaluation == STREAM_USELESS && attachment.getQuestionAnswer().canInputEvaluateReason()) {
            // Clears and refills currTagList from the attachment's tag array; a null array leaves
            // no tags, and the adapter is then told the data changed.
            currTagList.clear();
            if (attachment.getQuestionAnswer().getEvaluationTagsArray() != null) {
                currTagList.addAll(Arrays.asList(attachment.getQuestionAnswer().getEvaluationTagsArray()));
            }
            tagAdapter.notifyDataChanged();
            ysfRobotStreamTagLl.setVisibility(View.VISIBLE);

            // Restores the stored draft, which reasonWatcher keeps current, so a recycled view
            // shows what was typed before.
            tvStreamContent.setText(attachment.getQuestionAnswer().getEvaluationContent());
            // The cursor is put at the end of the restored draft. Once the reason watcher is
            // attached, setting the text also fires it, which writes the same content back.
            tvStreamContent.setSelection(tvStreamContent.getText().toString().length());
            // 设置Hint提示语
            tvStreamContent.setHint(attachment.getQuestionAnswer().getEvaluation_guide(context));
        } else {
            ysfRobotStreamTagLl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置提交文本的颜色
     */
    private void setSubmitTextColor(boolean show) {
        // The flag both enables submit and picks its color. Enabled always takes the theme's main
        // color; disabled takes the theme hint color, or grey 999999 without a theme.
        ysfRobotStreamSubmit.setEnabled(show);
        if (AppConfigHolder.getInstance().isThemeEnabled()) {
            ysfRobotStreamSubmit.setTextColor(Color.parseColor(show ? AppConfigHolder.getInstance().getThemeConfig().getMainColor() : AppConfigHolder.getInstance().getThemeConfig().getContentStyle().getHintColor()));
        } else {
            // 根据条件设置颜色
            ysfRobotStreamSubmit.setTextColor(show ? Color.parseColor(AppConfigHolder.getInstance().getThemeConfig().getMainColor()) : context.getResources().getColor(R.color.ysf_grey_999999));
        }
    }
}
