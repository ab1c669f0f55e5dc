/*
 * Plays short notification sounds through one shared SoundPool, throttled so that a new sound can
 * start only after the previous one's 3-second interval has ended. getInstance builds the
 * singleton, which loads six raw sounds and creates a Handler. playSound maps a message text and a
 * type to a sound code, and playing starts that sound, sets the shared soundNewPlaying flag and
 * posts a delayed message whose handler clears the flag. Requests that arrive while the flag is
 * set are dropped, not queued. release clears pending messages, frees the pool and drops the
 * singleton, so the next getInstance reloads everything.
 */
package com.evvatro.push;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

/**
 * 声音 工具类
 * 1.声音资源调用 Android原生低资源占用 SoundPool
 * 2.声音完全通过一个工具类处理,便于记录声音的状态,避免叠音
 */
public class SoundUtil {
    //声音播放的间隔时间
    public static final long delay = 3000;

    //声音类型
    public static final int SOUND_NEW_TASK = 1;
    public static final int SOUND_NEW_MSG = 2;
    public static final int SOUND_DELAY_NEW_TASK = 3;
    /**
     * playing has no case for codes 3 and 4, so passing them there does nothing; SoundHandler
     * turns them into playing(SOUND_NEW_TASK) or playing(SOUND_NEW_MSG). The other codes also
     * serve as the what of the message that clears the flag.
     */
    public static final int SOUND_DELAY_NEW_MSG = 4;
    public static final int SOUND_BOOKING_SUCCESS_MSG = 5;     //预约成功
    public static final int SOUND_BOOKING_UPDATE_MSG = 7;     //预约修改
    public static final int SOUND_BOOKING_CANCEL_MSG = 9;      //预约取消
    public static final int SOUND_SALE_ORDER_CONFIRM_MSG = 11;

    /**
     * 一个声音是否在播放,避免重叠播放
     */
    public boolean soundNewPlaying = false;

    /**
     * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that created it; the first getInstance call must run on a thread that has a Looper.
     */
    public SoundHandler soundHandler;
    /**
     * Built to hold a single stream at a time.
     */
    private SoundPool mSoundPool;
    /**
     * Sound IDs returned by SoundPool.load in initSound; play takes these IDs, not the R.raw
     * resource IDs.
     */
    private int mNotificationSoundResId = 0;
    private int mMsgSoundResId = 0;
    private int mBookingSuccessSoundResId = 0;
    private int mBookingUpdateSoundResId = 0;
    private int mBookingCancelSoundResId = 0;
    private int mSaleOrderConfirmResId = 0;
    /**
     * Set by getInstance and cleared by release.
     */
    private static SoundUtil mInstance;

    /**
     * 单例模式
     *
     * @param context
     * @return
     */
    public synchronized static SoundUtil getInstance(Context context) {
        // getInstance is synchronized on the class, so concurrent first calls still create only
        // one instance.
        if (mInstance == null) {
            mInstance = new SoundUtil(context);
        }
        return mInstance;
    }

    private SoundUtil(Context context) {
        if (mSoundPool == null) {
            soundHandler = new SoundHandler();
            initSound(context);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (soundHandler != null) {
            // Passing null removes every pending callback and message, so no flag-clearing message
            // fires after release.
            soundHandler.removeCallbacksAndMessages(null);
            soundHandler = null;
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if (mInstance != null) {
            // With the singleton cleared, the next getInstance builds a new pool and reloads the
            // sounds.
            mInstance = null;
        }
    }

    /**
     * 播放声音
     *
     * @param what 播放类型
     */
    private void playing(int what) {
        // Recreated here because release sets it to null; the new handler binds to the calling
        // thread's Looper.
        if (soundHandler == null) {
            soundHandler = new SoundHandler();
        }
        // Every case follows the same steps: return if any sound is still inside its interval, set
        // the shared flag, play once, then post the same code after delay. Example: a task sound
        // plays at 0 ms, a message request at 1000 ms is dropped, the flag clears at 3000 ms and
        // the next request plays. Codes with no case do nothing.
        switch (what) {
            case SOUND_NEW_TASK:  //新的任务
                if (soundNewPlaying) {
                    return;
                }
                soundNewPlaying = true;
                // Arguments are the sound ID, left and right volume 1, priority 1, loop 0 so it
                // plays once, and rate 1 for normal speed.
                mSoundPool.play(mNotificationSoundResId, 1, 1, 1, 0, 1);
                soundHandler.sendEmptyMessageDelayed(what, delay);
                break;
            case SOUND_NEW_MSG:  //新的消息
                if (soundNewPlaying) {
                    return;
                }
                soundNewPlaying = true;
                mSoundPool.play(mMsgSoundResId, 1, 1, 1, 0, 1);
                soundHandler.sendEmptyMessageDelayed(what, delay);
                break;
            case SOUND_BOOKING_SUCCESS_MSG:  //预约成功通知
                if (soundNewPlaying) {
                    return;
                }
                soundNewPlaying = true;
                mSoundPool.play(mBookingSuccessSoundResId, 1, 1, 1, 0, 1);
                soundHandler.sendEmptyMessageDelayed(what, delay);
                break;
            case SOUND_BOOKING_UPDATE_MSG:  //预约更新通知
                if (soundNewPlaying) {
                    return;
                }
                soundNewPlaying = true;
                mSoundPool.play(mBookingUpdateSoundResId, 1, 1, 1, 0, 1);
                soundHandler.sendEmptyMessageDelayed(what, delay);
                break;
            case SOUND_BOOKING_CANCEL_MSG:  //预约取消通知
                if (soundNewPlaying) {
                    return;
                }
                soundNewPlaying = true;
                mSoundPool.play(mBookingCancelSoundResId, 1, 1, 1, 0, 1);
                soundHandler.sendEmptyMessageDelayed(what, delay);
                break;
            case SOUND_SALE_ORDER_CONFIRM_MSG:
                //销售单确认通知
                if (soundNewPlaying) {
                    return;
                }
                soundNewPlaying = true;
                mSoundPool.play(mSaleOrderConfirmResId , 1, 1, 1, 0, 1);
                soundHandler.sendEmptyMessageDelayed(what, delay);
                break;
        }
    }

    private void initSound(Context context) {
        // AudioAttributes and SoundPool.Builder need API 21; older devices use the constructor
        // with the same single stream on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1)//可以同时播放的声音数
                    .build();
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        }
        // load returns an ID at once while the sound loads in the background; every sound is
        // loaded with priority 1.
        mNotificationSoundResId = mSoundPool.load(context, R.raw.music_task, 1);
        mMsgSoundResId = mSoundPool.load(context, R.raw.music_msg, 1);
        mBookingSuccessSoundResId = mSoundPool.load(context, R.raw.music_success, 1);
        mBookingUpdateSoundResId = mSoundPool.load(context, R.raw.music_update, 1);
        mBookingCancelSoundResId = mSoundPool.load(context, R.raw.music_cancel, 1);
        mSaleOrderConfirmResId = mSoundPool.load(context, R.raw.music_sale_order_confirm, 1);
    }


    /**
     * 播放声音
     *
     * @param type  1.新的消息,其它.新的任务
     *
     */
    public synchronized void playSound(String smsContent, int type) {
        // The four fixed texts are checked first and take precedence over type; calling equals on
        // the literal means a null smsContent falls through to the type check.
        if ("用户取消预约".equals(smsContent)) {
            playing(SOUND_BOOKING_CANCEL_MSG);
        }  else if ("销售单确认提醒".equals(smsContent)) {
            playing(SOUND_SALE_ORDER_CONFIRM_MSG);
        } else if ("用户更新预约".equals(smsContent)) {
            playing(SOUND_BOOKING_UPDATE_MSG);
        } else if ("预约成功通知".equals(smsContent)) {
            playing(SOUND_BOOKING_SUCCESS_MSG);
        }
        else {
            // Any type other than 1, including 0 or a negative value, plays the task sound.
            if (type == 1) {
                playing(SOUND_NEW_MSG);
            } else {
                playing(SOUND_NEW_TASK);
            }
        }
    }

    /**
     * 声音播放 回调
     */
    class SoundHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each sound code only clears the shared flag, which ends the interval; the two delay
            // codes instead request a play, and that play still checks the flag.
            switch (msg.what) {
                case SOUND_NEW_TASK://新的任务播放间隔结束
                    soundNewPlaying = false;
                    break;
                case SOUND_DELAY_NEW_TASK://延时播放新的任务
                    playing(SOUND_NEW_TASK);
                    break;
                case SOUND_NEW_MSG://新的消息播放间隔结束
                    soundNewPlaying = false;
                    break;
                case SOUND_DELAY_NEW_MSG://延时播放新的消息
                    playing(SOUND_NEW_MSG);
                    break;
                case SOUND_BOOKING_SUCCESS_MSG:
                    soundNewPlaying = false;
                    break;
                case SOUND_BOOKING_UPDATE_MSG:
                    soundNewPlaying = false;
                    break;
                case SOUND_BOOKING_CANCEL_MSG:
                    soundNewPlaying = false;
                    break;
                case SOUND_SALE_ORDER_CONFIRM_MSG:
                    soundNewPlaying = false;
                    break;
                default:
                    break;
            }
        }
    }

}
