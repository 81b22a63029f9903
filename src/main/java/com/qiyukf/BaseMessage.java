package com.qiyukf;

/**
 * A message for the link: its type, sub type and packet.
 */
public abstract class BaseMessage {

    /**
     * ConnectionManager sends the type and sub type as one byte each, ahead of this packet.
     */
    public abstract Packet buildPacket();

    public abstract byte getMsgType();

    public abstract byte getSubType();
}
