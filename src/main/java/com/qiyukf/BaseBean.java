package com.qiyukf;

import org.json.JSONObject;

/**
 * Subclasses override afterParse to read keys the annotated fields don't cover.
 */
public abstract class BaseBean implements JsonBean {

    /**
     * Called by BeanMapper once the annotated fields are filled, with the object they came from.
     */
    protected void afterParse(JSONObject json) {
    }
}
