package com.qiyukf;

/**
 * A question put to the robot, with the answer text streamed into content.
 */
public class RobotQuestion implements JsonBean {

    /**
     * BeanMapper overwrites this only when the key is present and not null.
     */
    @JsonField("content")
    public String content;
}
