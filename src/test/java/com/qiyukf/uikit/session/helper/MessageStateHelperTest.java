/*
 * Checks which sessions MessageStateHelper.sendMessageState reports for a staff account, reading
 * back what MsgService recorded as sent. Session state comes from SessionManager.onSessionUpdate,
 * or else from the session id on the last delivered message's attachment.
 */
package com.qiyukf.uikit.session.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qiyukf.SdkPreferences;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.UnicornConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.protocol.attach.notification.QueryProductRequestAttachment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageStateHelperTest {

    private final MsgService msgService = NIMClient.getService(MsgService.class);
    private SessionManager sessions;

    @Before
    public void setUp() {
        Unicorn.init(RuntimeEnvironment.getApplication(), "app-key", null);
        sessions = UnicornConfig.getSessionManager();
    }

    /**
     * Each sent content must parse as JSON with cmd 500, and its sessionid values are collected in
     * send order.
     */
    private List<String> sentSessionIds(String account) throws Exception {
        List<String> ids = new ArrayList<>();
        for (String content : msgService.getSentContents(account)) {
            org.json.JSONObject json = new org.json.JSONObject(content);
            assertEquals(500, json.getInt("cmd"));
            ids.add(json.getString("sessionid"));
        }
        return ids;
    }

    @Test
    public void sendsStateForServingSessionThenQueuedOnes() throws Exception {
        sessions.onSessionUpdate("staff-a", 41, SessionManager.STATUS_SERVING);
        sessions.onSessionUpdate("staff-a", 42, SessionManager.STATUS_SERVING);
        // The two-argument call with true sends nothing for this account.
        MessageStateHelper.sendMessageState("staff-a", true);
        assertEquals(0, msgService.getSentContents("staff-a").size());

        MessageStateHelper.sendMessageState("staff-a");
        // Both serving sessions are reported newest first, 42 then 41, and afterwards the
        // unread-session key in SdkPreferences is null.
        assertEquals(Arrays.asList("42", "41"), sentSessionIds("staff-a"));
        assertNull(SdkPreferences.get(SessionManager.UNREAD_SESSIONID_KEY));
    }

    @Test
    public void queueingSessionSendsNoState() throws Exception {
        sessions.onSessionUpdate("staff-b", 50, SessionManager.STATUS_QUEUEING);
        MessageStateHelper.sendMessageState("staff-b");
        // A session that is only queueing produces no message state.
        assertEquals(0, msgService.getSentContents("staff-b").size());
    }

    @Test
    public void withoutSessionInfoUsesLastMessageSession() throws Exception {
        // An attachment with no session id set gives nothing to report. Once a message carrying
        // session id 77 is delivered, that id is sent.
        msgService.deliver(new IMMessage("staff-c", new QueryProductRequestAttachment(), true));
        MessageStateHelper.sendMessageState("staff-c");
        assertEquals(0, msgService.getSentContents("staff-c").size());

        QueryProductRequestAttachment attachment = new QueryProductRequestAttachment();
        attachment.setSessionId(77);
        msgService.deliver(new IMMessage("staff-c", attachment, true));
        MessageStateHelper.sendMessageState("staff-c");
        assertEquals(Arrays.asList("77"), sentSessionIds("staff-c"));
    }
}
