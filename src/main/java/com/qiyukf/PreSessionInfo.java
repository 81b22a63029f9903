package com.qiyukf;

/**
 * The session the server prepared for a user before the chat opens.
 */
public class PreSessionInfo implements JsonBean {

    /**
     * Numbers sent as strings are parsed; missing keys leave 0 or null.
     */
    @JsonField("sessionId")
    private long sessionId;

    @JsonField("staffName")
    private String staffName;

    @JsonField("status")
    private int status;

    public long getSessionId() {
        return sessionId;
    }

    public String getStaffName() {
        return staffName;
    }

    public int getStatus() {
        return status;
    }
}
