/*
 * Implements IMMessage without any fields. Every getter returns the fixed default for its type:
 * null for objects, enums, strings and maps, 0 for counts and time, and false for flags. Every
 * setter and setMsgAck ignore their input. An instance therefore never reflects what was set on
 * it, and callers must handle null from each object getter.
 */
package com.netease.nim.uikit.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.Map;

public class CMessage
  implements IMMessage
{
  public AttachStatusEnum getAttachStatus()
  {
    return null;
  }

  public MsgAttachment getAttachment()
  {
    return null;
  }

  public CustomMessageConfig getConfig()
  {
    return null;
  }

  public String getContent()
  {
    return null;
  }

  public MsgDirectionEnum getDirect()
  {
    return null;
  }

  public String getFromAccount()
  {
    return null;
  }

  /**
   * Returns 0 whatever was set, since there is no field or setter behind it.
   */
  public int getFromClientType()
  {
    return 0;
  }

  public String getFromNick()
  {
    return null;
  }

  public Map<String, Object> getLocalExtension()
  {
    return null;
  }

  public MemberPushOption getMemberPushOption()
  {
    return null;
  }

  public MsgTypeEnum getMsgType()
  {
    return null;
  }

  public NIMAntiSpamOption getNIMAntiSpamOption()
  {
    return null;
  }

  public String getPushContent()
  {
    return null;
  }

  public Map<String, Object> getPushPayload()
  {
    return null;
  }

  public Map<String, Object> getRemoteExtension()
  {
    return null;
  }

  /**
   * getSessionId and getSessionType both return null, so code that switches on the session type
   * must check for null first or the switch throws.
   */
  public String getSessionId()
  {
    return null;
  }

  public SessionTypeEnum getSessionType()
  {
    return null;
  }

  public MsgStatusEnum getStatus()
  {
    return null;
  }

  public int getTeamMsgAckCount()
  {
    return 0;
  }

  public int getTeamMsgUnAckCount()
  {
    return 0;
  }

  /**
   * Always 0L, so in an ordering by time an instance comes before every message with a positive
   * timestamp.
   */
  public long getTime()
  {
    return 0L;
  }

  public String getUuid()
  {
    return null;
  }

  public boolean hasSendAck()
  {
    return false;
  }

  public boolean isInBlackList()
  {
    return false;
  }

  public boolean isRemoteRead()
  {
    return false;
  }

  /**
   * Returns false even when message is this same object, so an instance never counts as the same
   * as anything, itself included.
   */
  public boolean isTheSame(IMMessage message)
  {
    return false;
  }

  public boolean needMsgAck()
  {
    return false;
  }

  public void setAttachStatus(AttachStatusEnum attachStatus)
  {
  }

  public void setAttachment(MsgAttachment attachment)
  {
  }

  public void setClientAntiSpam(boolean clientAntiSpam)
  {
  }

  public void setConfig(CustomMessageConfig config)
  {
  }

  /**
   * Discards content, so getContent still returns null afterwards. The same holds for each setter
   * below, none of which has a field to write.
   */
  public void setContent(String content)
  {
  }

  public void setDirect(MsgDirectionEnum direct)
  {
  }

  public void setForceUploadFile(boolean forceUploadFile)
  {
  }

  public void setFromAccount(String fromAccount)
  {
  }

  public void setLocalExtension(Map<String, Object> localExtension)
  {
  }

  public void setMemberPushOption(MemberPushOption memberPushOption)
  {
  }

  /**
   * Does nothing, so needMsgAck and hasSendAck keep returning false after it.
   */
  public void setMsgAck()
  {
  }

  public void setNIMAntiSpamOption(NIMAntiSpamOption antiSpamOption)
  {
  }

  public void setPushContent(String pushContent)
  {
  }

  public void setPushPayload(Map<String, Object> pushPayload)
  {
  }

  public void setRemoteExtension(Map<String, Object> remoteExtension)
  {
  }

  public void setStatus(MsgStatusEnum status)
  {
  }
}
