/*
 * One field of the leave-message form, with its id, name and required value filled by BeanMapper
 * from the keys of the same names.
 */
package com.qiyukf;

/**
 * A field of the leave-message form.
 */
public class LeaveCustomField implements JsonBean {

    @JsonField("id")
    private long id;

    @JsonField("name")
    private String name;

    @JsonField("required")
    private int required;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRequired() {
        return required;
    }
}
