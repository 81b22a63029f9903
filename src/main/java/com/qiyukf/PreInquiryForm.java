/*
 * The form asked before a consultation, with its id, title and list of field strings filled by
 * BeanMapper; fields stays null when the key is absent.
 */
package com.qiyukf;

import java.util.List;

/**
 * The form asked before a consultation starts.
 */
public class PreInquiryForm implements JsonBean {

    @JsonField("id")
    private long id;

    @JsonField("title")
    private String title;

    @JsonField("fields")
    private List<String> fields;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getFields() {
        return fields;
    }
}
