/*
 * Holds a label, params, target and type for the mix reply template and builds its outgoing JSON,
 * which carries only the template id and the label.
 */
package com.qiyukf.unicorn.protocol.attach.bot.request;

import com.qiyukf.BaseTemplate;
import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键字回应
 * 
 */
@TmpId("qiyu_template_mixReply")
public class MixReplyRequestTemplate extends BaseTemplate {

    @JsonField("label")
    private String label;

    @JsonField("params")
    private String params;

    @JsonField("target")
    private String target;

    @JsonField("type")
    private String type;

    // Extra data
    private transient JSONObject json;

    public String getLabel() {
        return label;
    }

    public String getParams() {
        return params;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public JSONObject getTemplate() {
        // When the json field already holds an object, id and label are written into that same
        // object and it is returned. Any keys it carried stay, and repeated calls return one
        // shared instance. Otherwise a new object is built on each call.
        final JSONObject json = this.json != null ? this.json : new JSONObject();

        try {
            json.put("id", getTmpId());
        } catch (JSONException e) {
        }
        try {
            json.put("label", getLabel());
        } catch (JSONException e) {
        }

        return json;
    }

    public String getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(String type) {
        this.type = type;
    }
}
