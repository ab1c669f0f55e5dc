/*
 * Declares the contract a scanning screen offers to the code that drives decoding. That code gets
 * the screen's context, handler, camera, viewfinder, configuration and plate engine from it. It
 * calls back into the screen to hand over a decoded string, update the viewfinder and flash icon,
 * and close with a result.
 */
package com.yzq.zxinglibrary.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.etop.plate.PlateAPI;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.camera.CameraManager;

public interface ActivityI {
    public int getMode();

    public Context getContext( );

    public Handler getHandler();

    public CameraManager getCameraManager();

    public long getTarget( );

    public View getViewfinderView( );

    public void handleDecode( final String result );

    public void drawViewfinder( );

    public void switchFlashImg( final int resId );

    public void setActivityResult( final int resultCode, Intent intent );

    public void finishActivity( );

    public ZxingConfig getConfig( );

    public PlateAPI getPlateAPI();
}
