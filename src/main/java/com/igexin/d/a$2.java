/*
 * Callback for a ZXID request: failure folds the code and message into a text passed to a_2.a,
 * while success passes the ID's value and the stored Context to a.access$4900 along with the
 * stored executor.
 */
package com.igexin.d;

import android.content.Context;

import com.igexin.c.a.c.a_2;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDListener;

final class a$2
  implements ZXIDListener
{
  final a executor;
  final Context context;

  a$2(a executor, Context context)
  {
    this.executor = executor;
    this.context = context;
  }

  public final void onFailed(int code, String msg)
  {
    a_2.a("ZxExecutor |  get zxid failed code = " + code + " msg = " + msg, new Object[0]);
  }

  public final void onSuccess(ZXID zxid)
  {
    a_2.a(a.a_4, " get zxid success " + zxid);
    a.access$4900(this.executor, zxid.getValue(), this.context);
  }
}
