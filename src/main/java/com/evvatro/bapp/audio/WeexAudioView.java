/*
 * Weex component whose host view is an ImageView playing a three-frame voice animation, which
 * JavaScript can start and stop on the UI thread.
 */
package com.evvatro.bapp.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.evvatro.bapp.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WeexAudioView extends WXComponent<ImageView> {

    private AnimationDrawable animationDrawable;

    public WeexAudioView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexAudioView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        ImageView imageView = new ImageView(context);
        // The background shows the first image while the animation is stopped.
        imageView.setBackgroundResource(R.drawable.voice_play3);
        // Three 300 ms frames give a 900 ms loop; animationDrawable is created with the host view,
        // so start() depends on initComponentHostView having run.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.voice_play3), 300);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.voice_play2), 300);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.voice_play1), 300);
        imageView.setImageDrawable(animationDrawable);
        return imageView;
    }

    /**
     * 开启声音播放动画
     */
    @JSMethod(uiThread = true)
    public void start() {
        animationDrawable.start();
    }

    /**
     * 关闭声音播放动画
     */
    @JSMethod(uiThread = true)
    public void stop() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Selecting frame 0 after stopping leaves the first image, voice_play3, showing
            // instead of whichever frame the loop stopped on.
            animationDrawable.selectDrawable(0);
        }
    }


}
