/*
 * Operations a page offers its presenter: closing itself, showing formatted toasts, and supplying
 * context, activity, tag and arguments.
 */
package com.evvatro.bapp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface IView {

  void finishPage();

  void toast(int strRes, Object... format);

  void toast(String text, Object... format);

  Context getContext();

  Activity getActivityCompat();

  String getPageTag();

  Bundle getArgument();
}
