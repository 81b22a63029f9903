package com.qiyukf;

import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import org.json.JSONObject;

/**
 * A bot template: its id comes from the class's @TmpId, its payload from getTemplate.
 */
public abstract class BaseTemplate implements JsonBean {

    public String getTmpId() {
        // getClass() is the runtime subclass, so its own @TmpId is read; without one this gives
        // null.
        TmpId tmpId = getClass().getAnnotation(TmpId.class);
        return tmpId == null ? null : tmpId.value();
    }

    public abstract JSONObject getTemplate();
}
