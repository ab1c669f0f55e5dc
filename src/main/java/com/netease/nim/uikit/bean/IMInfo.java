package com.netease.nim.uikit.bean;

/**
 * The user's IM (NIM) account, as the getIMInfo endpoint returns it: the account id and token to log in with.
 */
public class IMInfo
{
  private String accid;
  private String token;

  public String getAccid()
  {
    return accid;
  }

  public String getToken()
  {
    return token;
  }
}
