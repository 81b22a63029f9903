/*
 * Holds a text reply label for the text template, serves it as the copy text, and on each
 * getTemplate call writes it with the template id into a fresh JSON object.
 */
package com.qiyukf.unicorn.protocol.attach.bot.request;

import android.content.Context;

import com.qiyukf.BaseTemplate;
import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.CopyableAttachment;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本回复
 * 
 */
@TmpId("qiyu_template_text")
public class TextRequestTemplate extends BaseTemplate implements CopyableAttachment {

    @JsonField("label")
    private String label;

    @Override
    public String getCopyText(Context context) {
        return this.label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public JSONObject getTemplate() {
        final JSONObject json = new JSONObject();

        try {
            // With a null label, org.json's put removes the key, so the result then holds only id.
            json.put("label", label);
        } catch (JSONException e) {
        }
        try {
            json.put("id", getTmpId());
        } catch (JSONException e) {
        }

        return json;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
