/*
 * Holds two mutable values, a Class and an int, set together by the constructor and replaceable
 * one at a time by setters. No checks are made, so enterClass may be null.
 */
package com.netease.nim.uikit.bean;

public class IMInitOptions
{
  private Class enterClass;
  private int noticeImgRes;

  public IMInitOptions(Class enterClass, int noticeImgRes)
  {
    this.enterClass = enterClass;
    this.noticeImgRes = noticeImgRes;
  }

  public Class getEnterClass()
  {
    return this.enterClass;
  }

  public int getNoticeImgRes()
  {
    return this.noticeImgRes;
  }

  public void setEnterClass(Class enterClass)
  {
    this.enterClass = enterClass;
  }

  public void setNoticeImgRes(int noticeImgRes)
  {
    this.noticeImgRes = noticeImgRes;
  }
}
