/*
 * Holds FormItem, one form field as a label, type and value, each carried in JSON under the key
 * its @JsonField names; the outer class only groups it and has no fields.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.JsonBean;
import com.qiyukf.JsonField;

/**
 * Form template: its items are what a filled-in form sends back.
 */
public class FormNotifyTemplate {

    /**
     * The setters let the client fill in an item; the getters read what was mapped.
     */
    public static class FormItem implements JsonBean {

        @JsonField("label")
        private String label;

        @JsonField("type")
        private String type;

        @JsonField("value")
        private String value;

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
