/*
 * An id and name pair read from JSON under the keys "id" and "name"; neither has a setter.
 */
package com.qiyukf.unicorn.protocol.attach.model;

import com.qiyukf.JsonBean;
import com.qiyukf.JsonField;

/**
 * A consultancy intention found by a search.
 */
public class ConsultancyItem implements JsonBean {

    @JsonField("id")
    private long id;

    @JsonField("name")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
