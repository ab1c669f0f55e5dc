package com.igexin.d;

import android.content.Context;

import com.igexin.c.a.c.GTLog;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDListener;

/**
 * Listener for the zxid request: it keeps the executor and context so a successful result can be
 * passed back.
 */
final class ZxidListener
  implements ZXIDListener
{
  final ZxExecutor executor;
  final Context context;

  ZxidListener(ZxExecutor executor, Context context)
  {
    this.executor = executor;
    this.context = context;
  }

  /**
   * A failure is only logged. Nothing is retried and the executor is not called.
   */
  public final void onFailed(int code, String msg)
  {
    GTLog.log("ZxExecutor |  get zxid failed code = " + code + " msg = " + msg, new Object[0]);
  }

  public final void onSuccess(ZXID zxid)
  {
    GTLog.log(ZxExecutor.TAG, " get zxid success " + zxid);
    ZxExecutor.saveZxid(this.executor, zxid.getValue(), this.context);
  }
}
