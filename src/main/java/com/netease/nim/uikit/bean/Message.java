/*
 * Holds a MessageGroup list; the getter returns whatever reference setGroups stored, or null until
 * then.
 */
package com.netease.nim.uikit.bean;

import java.util.List;

public class Message
{
  private List<MessageGroup> groups;

  public List<MessageGroup> getGroups()
  {
    return this.groups;
  }

  public void setGroups(List<MessageGroup> groups)
  {
    this.groups = groups;
  }
}
