package com.qiyukf;

/**
 * A customer-service channel that a user can enter by.
 */
public class Channel {

    private final String id;
    private final String name;

    /**
     * Id and name are fixed once the channel is built.
     */
    public Channel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
