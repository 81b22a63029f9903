/*
 * Turns an attachment to and from JSON through BeanMapper, adding the command id read from the
 * subclass's CmdId annotation under the "cmd" key.
 */
package com.qiyukf.unicorn.protocol.attach;

import com.qiyukf.BeanMapper;
import com.qiyukf.JsonBean;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A customer-service attachment: its @JsonField fields plus "cmd", the class's @CmdId.
 */
public abstract class YsfAttachmentBase implements MsgAttachment, JsonBean {

    public int getCmdId() {
        // Every concrete subclass needs @CmdId; without it getAnnotation returns null and this
        // call throws.
        return getClass().getAnnotation(CmdId.class).value();
    }

    public JSONObject toJson() {
        JSONObject json = BeanMapper.toJson(this);
        try {
            json.put("cmd", getCmdId());
        } catch (JSONException e) {
            // Rethrown unchecked so toJson needs no throws clause.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        BeanMapper.map(this, json);
    }
}
