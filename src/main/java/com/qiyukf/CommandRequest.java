package com.qiyukf;

import java.util.List;

/**
 * A command on a service of the link: the service is the message type, the command its sub type,
 * and the packet carries the ids, count first.
 */
public class CommandRequest extends BaseMessage {

    private byte cmd;
    private byte service;
    private List<Long> ids;

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public void setService(byte service) {
        this.service = service;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public Packet buildPacket() {
        // No key is set, so toBytes writes the key's length as -1.
        Packet packet = new Packet();
        // Count first: two ids make 5 bytes of tagged count and 18 bytes of tagged longs.
        packet.addInt(ids == null ? 0 : ids.size());
        if (ids != null) {
            for (Long id : ids) {
                packet.addLong(id);
            }
        }
        return packet;
    }

    @Override
    public byte getMsgType() {
        return service;
    }

    @Override
    public byte getSubType() {
        return cmd;
    }
}
