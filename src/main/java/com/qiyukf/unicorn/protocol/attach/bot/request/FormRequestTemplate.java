/*
 * Turns a list of form items into the JSON reply for the bot form template. Items go in through
 * setFormItemList, and getTemplate walks that list in order. It builds an object holding the
 * template id and a forms array with one entry per item.
 */
package com.qiyukf.unicorn.protocol.attach.bot.request;

import com.qiyukf.BaseTemplate;
import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.bot.notification.FormNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单回复Template
 *
 */
@TmpId("qiyu_template_botForm")
public class FormRequestTemplate extends BaseTemplate {

    @JsonField("forms")
    private List<FormNotifyTemplate.FormItem> formItemList;


    public List<FormNotifyTemplate.FormItem> getFormItemList() {
        return formItemList;
    }

    @Override
    public JSONObject getTemplate() {
        JSONObject template = new JSONObject();
        try {
            template.put("id", getTmpId());
        } catch (JSONException e) {
        }

        JSONArray array = new JSONArray();
        // Each item becomes its own object with label, type and value, appended in list order, so
        // two items give a forms array of two such objects.
        for (FormNotifyTemplate.FormItem item: formItemList) {
            JSONObject object = new JSONObject();
            try {
                // Every put has its own try block, so a failure on one key still leaves the other
                // keys of the same item in place.
                object.put("label", item.getLabel());
            } catch (JSONException e) {
            }
            try {
                object.put("type", item.getType());
            } catch (JSONException e) {
            }
            try {
                object.put("value", item.getValue());
            } catch (Exception e) {
            }
            try {
                array.put(object);
            } catch (Exception e) {
            }
        }
        try {
            template.put("forms", array);
        } catch (JSONException e) {
        }
        return template;
    }


    public void setFormItemList(List<FormNotifyTemplate.FormItem> formItemList) {
        this.formItemList = formItemList;
    }
}
