/*
 * Carries an app key, token, tag list and alias, and serializes them into a Packet sent as message
 * type 5 with subtype 8.
 */
package com.qiyukf;

import java.util.List;

public class TaskMessage extends BaseMessage {

  private String token;
  private String appKey;
  private List<String> tags;
  private String alias;
  
  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  @Override
  public Packet buildPacket() {
    Packet packet = new Packet();
    packet.setKey(this.appKey);
    PacketUtils.putStringList(packet, this.tags);
    packet.addString(this.alias);
    packet.addString(this.token);
    return packet;
  }

  public String getAppKey() {
    return this.appKey;
  }

  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public byte getMsgType() {
    return 5;
  }

  @Override
  public byte getSubType() {
    return 8;
  }

}
