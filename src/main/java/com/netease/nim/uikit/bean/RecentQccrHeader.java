/*
 * Supplies a fixed RecentContact entry whose only variable data is its title, which is returned as
 * the nick. Every other getter returns a constant, and the three setters ignore their input.
 */
package com.netease.nim.uikit.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class RecentQccrHeader
  implements RecentContact
{
  /**
   * Default title used by the no-arg constructor. The String constructor replaces it, even with
   * null, and getFromNick then returns that null unchanged.
   */
  private String title = "消息列表";

  public RecentQccrHeader()
  {
  }

  public RecentQccrHeader(String title)
  {
    this.title = title;
  }

  public String getContactId()
  {
    // Same id string as MessageGroup, so the two types cannot be told apart by contact id.
    return String.valueOf(Integer.MAX_VALUE);
  }

  public MsgAttachment getAttachment()
  {
    return null;
  }

  public String getContent()
  {
    return "xiaoxineirong";
  }

  public Map<String, Object> getExtension()
  {
    return null;
  }

  public String getFromAccount()
  {
    return null;
  }

  public String getFromNick()
  {
    return this.title;
  }

  public MsgStatusEnum getMsgStatus()
  {
    return MsgStatusEnum.draft;
  }

  public MsgTypeEnum getMsgType()
  {
    return null;
  }

  public String getRecentMessageId()
  {
    return null;
  }

  public SessionTypeEnum getSessionType()
  {
    // None here, against System in MessageGroup, is one value that tells the header apart from
    // groups.
    return SessionTypeEnum.None;
  }

  public long getTag()
  {
    return 0L;
  }

  /**
   * It is later than any real timestamp but 10 below MessageGroup's time.
   */
  public long getTime()
  {
    return Long.MAX_VALUE - 10;
  }

  public int getUnreadCount()
  {
    // A constant 10 with no state behind it; nothing changes it.
    return 10;
  }

  public void setExtension(Map<String, Object> extension)
  {
  }

  public void setMsgStatus(MsgStatusEnum msgStatus)
  {
  }

  public void setTag(long tag)
  {
  }
}
