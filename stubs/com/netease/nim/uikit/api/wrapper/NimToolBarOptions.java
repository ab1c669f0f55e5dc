// Stand-in for the NetEase IM UIKit's NimToolBarOptions: what UI.setToolBar shows.
package com.netease.nim.uikit.api.wrapper;

public class NimToolBarOptions {
    public String titleString;
}
