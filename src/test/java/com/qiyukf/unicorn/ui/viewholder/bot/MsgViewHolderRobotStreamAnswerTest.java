package com.qiyukf.unicorn.ui.viewholder.bot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.uikit.session.MsgAdapter;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.UnicornConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.protocol.attach.notification.RobotStreamAnswerAttachment;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgViewHolderRobotStreamAnswerTest {

    /**
     * NIMClient keeps one instance per service class, so this is the same MsgService that the row
     * sends through, and its per-account record is what sent() reads.
     */
    private final MsgService msgService = NIMClient.getService(MsgService.class);
    private Activity activity;
    private ListView list;
    private List<IMMessage> messages;

    /**
     * The answer has session 7, client id m1, loading text Thinking, evaluation 1 and one
     * question; more is spliced inside questionAnswer, so it must be empty or start with a comma,
     * e.g. ",mayInputReason:true". JSONObject.quote keeps the quotes of an href intact.
     */
    private static RobotStreamAnswerAttachment answer(String content, String more) throws Exception {
        RobotStreamAnswerAttachment attachment = new RobotStreamAnswerAttachment();
        attachment.fromJson(new JSONObject("{sessionid:7,msgIdClient:'m1',loadingText:'Thinking',questionAnswer:"
                + "{evaluation:1,questionList:[{content:" + JSONObject.quote(content) + "}]" + more + "}}"));
        return attachment;
    }

    /** Shows the answer in a list, as received by an account whose session 7 is serving. */
    private View show(String account, RobotStreamAnswerAttachment attachment) {
        // Text size 18 and line spacing 4 are read back, scaled by density, in the first test.
        UICustomization ui = new UICustomization();
        ui.textMsgSize = 18;
        ui.textMsgLineSpacingExtra = 4;
        YSFOptions options = new YSFOptions();
        options.uiCustomization = ui;
        Unicorn.init(RuntimeEnvironment.getApplication(), "key", options);
        // Marks session 7 as serving for the account, matching sessionid 7 in answer(); the rating
        // tests change this to show what happens outside that session.
        UnicornConfig.getSessionManager().onSessionUpdate(account, 7, SessionManager.STATUS_SERVING);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        // Wrapped in an ArrayList because a singleton list rejects the messages.set call in the
        // reuse test.
        messages = new ArrayList<>(Collections.singletonList(new IMMessage(account, attachment, true)));
        list.setAdapter(new MsgAdapter(activity, messages));
        activity.setContentView(list);
        // Runs pending main-thread work so that the list has its first row before getChildAt(0).
        idle();
        return list.getChildAt(0);
    }

    /**
     * The adapter binds the data again, possibly into the same row view, so callers must use the
     * returned row, not one they held before.
     */
    private View rebind() {
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        idle();
        return list.getChildAt(0);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    private List<String> sent(String account) {
        return msgService.getSentContents(account);
    }

    /**
     * Only the keys of expected are compared, as strings, so extra keys in the sent JSON are
     * ignored; a key missing from it makes sent.get throw JSONException.
     */
    private static void assertSent(String expected, String json) throws Exception {
        JSONObject sent = new JSONObject(json);
        JSONObject want = new JSONObject(expected);
        for (java.util.Iterator<String> keys = want.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(key, want.get(key).toString(), sent.get(key).toString());
        }
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void streamedAnswerReplacesProgressWithStyledText() throws Exception {
        // A content of one space still counts as nothing streamed yet: the row must show progress
        // with the attachment's loading text and hide the answer.
        RobotStreamAnswerAttachment attachment = answer(" ", ",isAnswerRichText:true");
        View row = show("stream", attachment);
        assertEquals(View.VISIBLE, visibility(row, R.id.ysf_robot_stream_progress));
        assertEquals("Thinking", ((TextView) row.findViewById(R.id.ysf_robot_stream_progress_loading_text)).getText().toString());
        assertEquals(View.GONE, visibility(row, R.id.ysf_robot_stream_answer_text));
        assertEquals(View.GONE, visibility(row, R.id.ysf_robot_stream_layout));

        // The content is changed in place and ends in an unfinished tag, "<im". The expected text,
        // "Hi\nsee docs", keeps the newline and drops that fragment. Its 11 characters are the
        // whole range searched for the link span.
        attachment.getQuestionAnswer().getQuestionList().get(0).content = "Hi\nsee <a href=\"http://example.com/d\">docs</a><im";
        row = rebind();
        assertEquals(View.GONE, visibility(row, R.id.ysf_robot_stream_progress_layout));
        assertEquals(View.VISIBLE, visibility(row, R.id.ysf_robot_stream_layout));
        TextView text = row.findViewById(R.id.ysf_robot_stream_answer_text);
        assertEquals("Hi\nsee docs", text.getText().toString());
        assertEquals("http://example.com/d", ((Spanned) text.getText()).getSpans(0, 11, URLSpan.class)[0].getURL());
        float density = activity.getResources().getDisplayMetrics().density;
        // Size and spacing in pixels: with density 1, the size is 18 and the spacing is (int)(4 +
        // 0.5) = 4.
        assertEquals(18 * density, text.getTextSize(), 0.01f);
        assertEquals((int) (4 * density + 0.5f), text.getLineSpacingExtra(), 0.01f);
        // The hidden dots no longer step.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void usefulRatingIsSentAndLinksShow() throws Exception {
        View row = show("useful", answer("See <a href=\"http://example.com/a\">docs</a> or www.example.org", ""));
        TextView text = row.findViewById(R.id.ysf_robot_stream_answer_text);
        Spanned shown = (Spanned) text.getText();
        assertEquals("See docs or www.example.org", shown.toString());
        URLSpan[] spans = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals(2, spans.length);
        assertEquals("http://www.example.org", spans[1].getURL());

        // A useful rating sends cmd 64 with evaluation 2 and the message id, passes the message to
        // YsfService, and leaves the button selected after a rebind.
        click(row, R.id.ysf_robot_stream_useful);
        assertEquals(1, sent("useful").size());
        assertSent("{cmd:64,evaluation:2,msgIdClient:'m1'}", sent("useful").get(0));
        IMMessage message = (IMMessage) list.getAdapter().getItem(0);
        assertTrue(NIMClient.getService(YsfService.class).getUpdatedMessages().contains(message));
        assertTrue(rebind().findViewById(R.id.ysf_robot_stream_useful).isSelected());
    }

    @Test
    public void uselessRatingAsksForReasonOrRequestsTransfer() throws Exception {
        RobotStreamAnswerAttachment attachment =
                answer("No idea", ",mayInputReason:true,evaluationTags:['Wrong','Too slow']");
        View row = show("reason", attachment);
        // A useless rating first sends cmd 64 with evaluation 3; because mayInputReason is set,
        // the reason area with the hint and one chip per tag then appears.
        click(row, R.id.ysf_robot_stream_useless);
        assertSent("{cmd:64,evaluation:3}", sent("reason").get(0));
        row = list.getChildAt(0);
        assertEquals(View.VISIBLE, visibility(row, R.id.ysf_robot_stream_tag_ll));
        EditText reason = row.findViewById(R.id.ysf_robot_stream_content);
        assertEquals(activity.getString(R.string.ysf_robot_evaluate_reason_hint), reason.getHint().toString());
        TagFlowLayout tags = row.findViewById(R.id.ysf_robot_stream_tag_layout);
        assertEquals(2, tags.getChildCount());
        // Tapping both chips leaves only the second selected, so the tags are single-choice.
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        assertEquals(Collections.singleton(1), tags.getSelectedList());
        reason.setText("too late");
        // Submitting sends cmd 66 with the selected tag's text and the typed reason, shows the
        // thanks toast, and after a rebind hides both the rating and the reason areas.
        click(row, R.id.ysf_robot_stream_submit);
        assertSent("{cmd:66,evaluationTag:'Too slow',evaluationContent:'too late',msgIdClient:'m1'}", sent("reason").get(1));
        assertEquals(activity.getString(R.string.ysf_thanks_feedback), ShadowToast.getTextOfLatestToast());
        row = rebind();
        assertEquals(View.GONE, visibility(row, R.id.ysf_robot_stream_layout));
        assertEquals(View.GONE, visibility(row, R.id.ysf_robot_stream_tag_ll));

        // Without mayInputReason, one useless click sends two notifications, the rating and then
        // cmd 66 with empty content, and no reason area is shown.
        click(show("transfer", answer("No idea", "")), R.id.ysf_robot_stream_useless);
        assertEquals(2, sent("transfer").size());
        assertSent("{cmd:66,evaluationContent:''}", sent("transfer").get(1));
        assertEquals(View.GONE, visibility(list.getChildAt(0), R.id.ysf_robot_stream_tag_ll));
    }

    @Test
    public void ratingOutsideSessionOrOfflineOnlyToasts() throws Exception {
        View row = show("ended", answer("Hello", ""));
        // Session 8 is now serving, so the row's session 7 no longer matches; a click only toasts,
        // and nothing is sent.
        UnicornConfig.getSessionManager().onSessionUpdate("ended", 8, SessionManager.STATUS_SERVING);
        click(row, R.id.ysf_robot_stream_useful);
        assertEquals(activity.getString(R.string.ysf_robot_evaluate_disable), ShadowToast.getTextOfLatestToast());
        assertTrue(sent("ended").isEmpty());

        RobotStreamAnswerAttachment attachment = answer("Hello", "");
        row = show("offline", attachment);
        msgService.setLinkUp(false);
        try {
            click(row, R.id.ysf_robot_stream_useful);
        } finally {
            msgService.setLinkUp(true);
        }
        assertEquals(activity.getString(R.string.ysf_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, attachment.getQuestionAnswer().getEvaluation());
    }

    @Test
    public void reusedRowWritesTheReasonIntoItsOwnMessageOnly() throws Exception {
        RobotStreamAnswerAttachment first = answer("One", "");
        show("reuse", first);
        // The second answer is already rated useless (3), keeps the reason "kept" and allows
        // input; it takes the first row's place, so the rebind may reuse that row's views.
        RobotStreamAnswerAttachment second = answer("Two", ",mayInputReason:true");
        second.getQuestionAnswer().setEvaluation(3);
        second.getQuestionAnswer().setEvaluationContent("kept");
        messages.set(0, new IMMessage("reuse", second, true));
        ((EditText) rebind().findViewById(R.id.ysf_robot_stream_content)).setText("draft");
        // Typing into the rebound row must update only the message now bound; the first message's
        // reason stays null.
        assertEquals("draft", second.getQuestionAnswer().getEvaluationContent());
        assertNull(first.getQuestionAnswer().getEvaluationContent());
    }
}
