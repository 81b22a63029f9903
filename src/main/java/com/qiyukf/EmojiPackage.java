/*
 * An emoji package with its id, name and url, filled by BeanMapper from the keys of the same
 * names.
 */
package com.qiyukf;

/**
 * An emoji package of the company.
 */
public class EmojiPackage implements JsonBean {

    @JsonField("id")
    private long id;

    @JsonField("name")
    private String name;

    @JsonField("url")
    private String url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
