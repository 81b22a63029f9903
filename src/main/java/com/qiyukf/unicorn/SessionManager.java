/*
 * Keeps, per account, the latest customer-service session id and status announced by the server,
 * and derives serving or queueing ids from them. onSessionUpdate replaces an account's entry and
 * appends the id of a replaced session to a list stored in SdkPreferences under
 * UNREAD_SESSIONID_KEY. The getters read the map under the same lock.
 */
package com.qiyukf.unicorn;

import com.qiyukf.SdkPreferences;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The customer-service session of each account: its id and status (0 serving, 1 queueing).
 */
public class SessionManager {

    public static final int STATUS_SERVING = 0;
    public static final int STATUS_QUEUEING = 1;
    public static final String UNREAD_SESSIONID_KEY = "UNREAD_SESSIONID_KEY";

    private final Map<String, SessionInfo> sessions = new HashMap<>();

    public static class SessionInfo {
        final long sessionId;
        final int status;

        SessionInfo(long sessionId, int status) {
            this.sessionId = sessionId;
            this.status = status;
        }
    }

    /**
     * Records the session that the server announced for an account. A session that another one
     * replaces joins the unread-session queue, so its message state is still sent.
     */
    public synchronized void onSessionUpdate(String account, long sessionId, int status) {
        // put returns the previous entry, so this one call both stores the new session and reveals
        // whether the account had one before.
        SessionInfo old = sessions.put(account, new SessionInfo(sessionId, status));
        // An update that repeats the same session id, such as a change from queueing to serving,
        // adds nothing to the queue.
        if (old != null && old.sessionId != sessionId) {
            @SuppressWarnings("unchecked")
            ArrayList<String> queue = (ArrayList<String>) SdkPreferences.get(UNREAD_SESSIONID_KEY);
            queue = queue == null ? new ArrayList<>() : queue;
            // The stored list holds ids as strings; when session 42 is replaced by 43, "42" is
            // appended.
            queue.add(String.valueOf(old.sessionId));
            SdkPreferences.put(UNREAD_SESSIONID_KEY, queue);
        }
    }

    public synchronized SessionInfo getSessionInfo(String account) {
        return sessions.get(account);
    }

    public synchronized int getSessionStatus(String account) {
        SessionInfo info = sessions.get(account);
        // -1 marks an account with no session, distinct from both status codes.
        return info == null ? -1 : info.status;
    }

    public synchronized long getSessionId(String account) {
        SessionInfo info = sessions.get(account);
        return info == null ? 0 : info.sessionId;
    }

    public long getQueueSessionId(String account) {
        // Returns 0 both when the account has no session and when it is being served, so 0 means
        // there is no queueing session.
        return getSessionStatus(account) == STATUS_QUEUEING ? getSessionId(account) : 0;
    }

    public long getServingSessionId(String account) {
        return getSessionStatus(account) == STATUS_SERVING ? getSessionId(account) : 0;
    }

    /**
     * The session that a message's attachment names under "sessionid", or 0.
     */
    public long getSessionIdByMessage(IMMessage message) {
        if (!(message.getAttachment() instanceof YsfAttachmentBase)) {
            return 0;
        }
        // optLong yields 0 when the JSON has no sessionid key or holds a value that cannot be read
        // as a number.
        return ((YsfAttachmentBase) message.getAttachment()).toJson().optLong("sessionid");
    }
}
