/*
 * Maps the JSON fields id, name and count of a user-added emoji package onto fields through
 * JsonField annotations, exposed only by getters.
 */
package com.qiyukf;

/**
 * An emoji package that the user added.
 */
public class UserEmojiPackage implements JsonBean {

    @JsonField("id")
    private long id;

    @JsonField("name")
    private String name;

    @JsonField("count")
    private int count;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
