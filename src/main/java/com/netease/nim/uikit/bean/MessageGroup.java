/*
 * Adapts a group record read through Gson to RecentContact so it can sit in a recent-contacts
 * list. Digest, title, img, time and the redpoint flag are real fields. The getters derive display
 * values from them with fallbacks. Contact id, session type, status, tag and time are constants,
 * and setExtension, setMsgStatus and setTag ignore their input.
 */
package com.netease.nim.uikit.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

public class MessageGroup
  implements RecentContact
{
  private String digest;
  private boolean displayRedpoint;
  private Long groupId;
  private String img;

  /**
   * Gson maps the JSON key "time" to this field. It stays a String and only flows out through
   * getExtension; it is never parsed into getTime.
   */
  @SerializedName("time")
  private String n_time;
  private int style;
  private String title;

  /**
   * Every instance reports the same id, "2147483647", so the id alone cannot tell two groups
   * apart.
   */
  public String getContactId()
  {
    return String.valueOf(Integer.MAX_VALUE);
  }

  public MsgAttachment getAttachment()
  {
    return null;
  }

  /**
   * A null or empty digest yields fixed placeholder text instead, so the returned content is never
   * empty.
   */
  public String getContent()
  {
    if (TextUtils.isEmpty(getDigest()))
      return "暂无消息";
    return getDigest();
  }

  public String getDigest()
  {
    return this.digest;
  }

  /**
   * Builds a new map on each call, with img under "head" and n_time under "time". Edits to the
   * returned map are not kept.
   */
  public Map<String, Object> getExtension()
  {
    HashMap<String, Object> extension = new HashMap<String, Object>();
    extension.put("head", getImg());
    extension.put("time", getN_time());
    return extension;
  }

  public String getFromAccount()
  {
    return null;
  }

  public String getFromNick()
  {
    // A null title becomes "", so the nick is never null; an empty title passes through as is.
    if (getTitle() == null)
      return "";
    return getTitle();
  }

  public Long getGroupId()
  {
    return this.groupId;
  }

  public String getImg()
  {
    return this.img;
  }

  public MsgStatusEnum getMsgStatus()
  {
    return MsgStatusEnum.draft;
  }

  public MsgTypeEnum getMsgType()
  {
    return null;
  }

  public String getN_time()
  {
    return this.n_time;
  }

  public String getRecentMessageId()
  {
    return null;
  }

  public SessionTypeEnum getSessionType()
  {
    return SessionTypeEnum.System;
  }

  public int getStyle()
  {
    return this.style;
  }

  public long getTag()
  {
    return 1L;
  }

  /**
   * Fixed at Long.MAX_VALUE, 10 above RecentQccrHeader's time, so in a descending sort by time
   * every group precedes the header.
   */
  public long getTime()
  {
    return Long.MAX_VALUE;
  }

  public String getTitle()
  {
    return this.title;
  }

  /**
   * Turns the redpoint flag into a count: true gives 1 and false gives 0, never more.
   */
  public int getUnreadCount()
  {
    return isDisplayRedpoint() ? 1 : 0;
  }

  public boolean isDisplayRedpoint()
  {
    return this.displayRedpoint;
  }

  public void setDigest(String digest)
  {
    this.digest = digest;
  }

  public void setDisplayRedpoint(boolean displayRedpoint)
  {
    this.displayRedpoint = displayRedpoint;
  }

  public void setExtension(Map<String, Object> extension)
  {
  }

  public void setGroupId(Long groupId)
  {
    this.groupId = groupId;
  }

  public void setImg(String img)
  {
    this.img = img;
  }

  public void setMsgStatus(MsgStatusEnum msgStatus)
  {
  }

  public void setN_time(String n_time)
  {
    this.n_time = n_time;
  }

  public void setStyle(int style)
  {
    this.style = style;
  }

  public void setTag(long tag)
  {
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
}
