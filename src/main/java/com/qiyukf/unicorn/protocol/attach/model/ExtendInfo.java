/*
 * Carries node, request, previous request and flow ids plus a showUseful flag, filled from JSON by
 * fromJson.
 */
package com.qiyukf.unicorn.protocol.attach.model;

import com.qiyukf.BeanMapper;
import com.qiyukf.JsonBean;
import com.qiyukf.JsonField;

import org.json.JSONObject;

public class ExtendInfo implements JsonBean {

    @JsonField("nodeId")
    private String nodeId;

    @JsonField("preRequestId")
    private String preRequestId;

    @JsonField("requestId")
    private String requestId;

    @JsonField("flowId")
    private String flowId;

    /**
     * Being a primitive, it reads false until it is set or mapped from JSON.
     */
    @JsonField("showUseful")
    private boolean showUseful;

    private transient JSONObject json;

    /**
     * Keeps a reference to the given JSON and then lets BeanMapper map it onto this object. The
     * setters later change only the fields, never this stored object.
     */
    public void fromJson(JSONObject json) {
        this.json = json;
        BeanMapper.map(this, json);
    }

    public String getFlowId() {
        return flowId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getPreRequestId() {
        return preRequestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean getShowUseful() {
        return showUseful;
    }


    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setPreRequestId(String preRequestId) {
        this.preRequestId = preRequestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setShowUseful(boolean showUseful) {
        this.showUseful = showUseful;
    }
}
