/*
 * Builds attachments that carry a session id and sends them through MessageSender for the given
 * account, then flushes a stored list of unread session ids the same way. Both public entry points
 * end in the two-argument sendMessageState. It takes the id from the session manager when it has
 * session info for the account, and otherwise from the last queried message. All work runs inside
 * one try block, so any exception, including one from the history flush, is logged and never
 * reaches the caller.
 */
package com.qiyukf.uikit.session.helper;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.MessageSender;
import com.qiyukf.SdkPreferences;
import com.qiyukf.unicorn.UnicornConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.protocol.attach.request.SendMessageStateAttachment;

import java.util.ArrayList;

public class MessageStateHelper {

    private static final String TAG = "MessageStateHelper";

    public static void sendMessageState(String account) {
        sendMessageState(account, false);
    }

    private static void uploadHistorySessionUnread(String account) {
        // A null or non-list stored value throws here, and the exception is caught and logged in
        // sendMessageState.
        ArrayList<String> unreadSessionList = (ArrayList<String>) SdkPreferences.get("UNREAD_SESSIONID_KEY");
        if (unreadSessionList.isEmpty()) {
            return;
        }
        for (String sessionId : unreadSessionList) {
            SendMessageStateAttachment attachment = new SendMessageStateAttachment();
            attachment.setSessionid(sessionId);
            MessageSender.send(attachment, account);
        }
        // The key is removed only after every send call has returned, so if a send throws, the
        // stored ids stay for a later call.
        SdkPreferences.remove("UNREAD_SESSIONID_KEY");
    }

    public static void sendMessageState(String account, boolean switchLastSession) {
        // When true, nothing is sent and the stored unread list is left untouched.
        if (switchLastSession) {
            return;
        }

        try {
            if (UnicornConfig.getSessionManager().getSessionInfo(account) != null) {
                // Only a status equal to 0 sends; any other status sends nothing but still flushes
                // the history list below.
                if (UnicornConfig.getSessionManager().getSessionStatus(account) == 0) {
                    SendMessageStateAttachment attachment = new SendMessageStateAttachment();
                    attachment.setSessionid(String.valueOf(UnicornConfig.getSessionManager().getSessionId(account)));
                    MessageSender.send(attachment, account);
                }
            } else {
                // No session info: resolve the session id from the last message
                IMMessage message = Unicorn.queryLastMessage();
                if (message != null) {
                    long sessionidByMessage = UnicornConfig.getSessionManager().getSessionIdByMessage(message);
                    // Returning here also skips uploadHistorySessionUnread, so stored ids stay
                    // until a later call; a null message instead falls through to the flush.
                    if (sessionidByMessage == 0) {
                        return;
                    }
                    SendMessageStateAttachment attachment = new SendMessageStateAttachment();
                    attachment.setSessionid(String.valueOf(sessionidByMessage));
                    MessageSender.send(attachment, account);
                }
            }
            uploadHistorySessionUnread(account);
        } catch (Exception e) {
            AbsUnicornLog.e(TAG, "sendMessageState error", e);
        }
    }
}
