/*
 * Draws growing concentric ripples around a filled centre disk and, on start(), plays an
 * eight-frame image animation in its first child ImageView. onMeasure sets mWidth and mHeight,
 * which onDraw uses for the centre, the disk radius and the ripple limit. onDraw ends by calling
 * invalidate(), so the view redraws continuously. The play flag, set by start() and cleared by
 * stop(), decides whether ripples are drawn and advanced, while the disk is drawn either way.
 */
package com.evvatro.bapp.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvatro.bapp.R;
import com.evvatro.bapp.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends LinearLayout {
    private final int mColor;
    /**
     * Pixels added to each ripple's width on every drawn frame while playing.
     */
    private final int mSpeed;

    private boolean play = false;//是否开始播放图片动画
    private float mWidth;
    private float mHeight;
    private Paint mPaint;
    private Paint mDiskPaint;
    private Context mContext;
    AnimationDrawable animationDrawable;

    private int mDensity;

    /**
     * Ripples changed in place by drawInCircle; reset() refills it with five entries.
     */
    private List<Circle> mRipples;
    private int sqrtNumber;
    private final boolean mIsFill;
    private final boolean mIsAlpha;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        // Defaults are blue, speed 1, density 10, no fill and no alpha fade.
        mColor = typedArray.getColor(R.styleable.mRippleView_cColor, Color.BLUE);
        mSpeed = typedArray.getInt(R.styleable.mRippleView_cSpeed, 1);
        mDensity = typedArray.getInt(R.styleable.mRippleView_cDensity, 10);
        mIsFill = typedArray.getBoolean(R.styleable.mRippleView_cIsFill, false);
        mIsAlpha = typedArray.getBoolean(R.styleable.mRippleView_cIsAlpha, false);
        typedArray.recycle();
        // init() runs last because its paints read mColor and mIsFill, and it turns mDensity from
        // dp into pixels.
        init();
    }

    private void init() {
        mContext = getContext();

        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
        if (mIsFill) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // The disk paint always fills, whatever cIsFill says, so the centre disk is solid.
        mDiskPaint = new Paint();
        mDiskPaint.setColor(mColor);
        mDiskPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
        mDiskPaint.setStyle(Paint.Style.FILL);
        mDiskPaint.setStrokeCap(Paint.Cap.ROUND);
        mDiskPaint.setAntiAlias(true);

        mRipples = new ArrayList<>();
        reset();

        // cDensity is given in dp; from here on mDensity holds pixels.
        mDensity = DensityUtil.dip2px(mContext, mDensity);
        setBackgroundColor(Color.TRANSPARENT);//设置layout 背景透明

        //初始图片
        logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_logo1);
    }

    Bitmap logoBitmap = null;
    Bitmap bitmap8 = null;

    /**
     * Starts five ripples 200 apart, from 400 down to -400, so they are staggered; a negative
     * width gives a radius width+130 of zero or less, which Canvas draws as nothing until the
     * ripple grows.
     */
    private void reset() {
        mRipples.clear();
        Circle sCircle1 = new Circle(400, 255);
        Circle sCircle2 = new Circle(200, 255);
        Circle sCircle3 = new Circle(0, 255);
        Circle sCircle4 = new Circle(-200, 255);
        Circle sCircle5 = new Circle(-400, 255);
        mRipples.add(sCircle1);
        mRipples.add(sCircle2);
        mRipples.add(sCircle3);
        mRipples.add(sCircle4);
        mRipples.add(sCircle5);
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean isplay) {
        this.play = isplay;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawInCircle(canvas);
    }

    /**
     * Does nothing while already playing, so a second call neither restarts the ripples nor builds
     * another animation.
     */
    public void start() {

        if (isPlay()) {
            return;
        }
        reset();
        //加载音频动画
        ImageView imageView = (ImageView) this.getChildAt(0);

        // Eight frames of 300 ms each make one 2.4 s cycle, in the order logo1, 4, 2, 6, 3, 8, 5,
        // 7.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.audio_logo1), 300);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.audio_logo4), 300);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.audio_logo2), 300);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.audio_logo6), 300);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.audio_logo3), 300);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.audio_logo8), 300);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.audio_logo5), 300);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.audio_logo7), 300);

        imageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
        // play is set only once the animation runs, and from then on drawInCircle moves the
        // ripples.
        setPlay(true);
    }

    public void stop() {
        setPlay(false);
        // start() must have run first, otherwise animationDrawable is still null.
        animationDrawable.stop();
    }

    /**
     * For each ripple, draws it at radius width+130 around the view centre, then either restarts
     * it or grows it by mSpeed.
     */
    private void drawInCircle(Canvas canvas) {
        canvas.save();//保存当前矩阵状态(位置，大小，透明度，旋转角度)
        if (isPlay()) {
            for (int i = 0; i < mRipples.size(); i++) {
                Circle sCircle = mRipples.get(i);
                mPaint.setAlpha(sCircle.alpha);
                canvas.drawCircle(mWidth / 2, mHeight / 2, sCircle.width + 130, mPaint);
                // A ripple wider than half the view restarts at width 0 and alpha 0; in a 240 px
                // wide view the circle starting at 400 restarts on its first frame.
                if (sCircle.width > mWidth / 2) {
                    sCircle.alpha = (int) (0);
                    sCircle.width = 0;
                } else {
                    // With cIsAlpha the ripple fades linearly with width, and the value set here
                    // is used on the next frame: width 60 in a 240 px view gives 255 - 60*255/120
                    // = 127.
                    if (mIsAlpha) {
                        sCircle.alpha = (int) (255.0 - (sCircle.width * (255.0 / (mWidth / 2.0))));
                    }
                    sCircle.width += mSpeed;
                }
            }
        }
        // The centre disk, a quarter of the view width in radius, is drawn whether or not playing.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 4, mDiskPaint);
        // Calling invalidate() from onDraw schedules the next frame, which keeps the ripples
        // moving.
        invalidate();
        canvas.restore();
    }

    private void drawOutCircle(Canvas canvas) {
        canvas.save();
        sqrtNumber = (int) (Math.sqrt(mWidth * mWidth + mHeight * mHeight) / 2);
        for (int i = 0; i < mRipples.size(); i++) {
            Circle sCircle = mRipples.get(i);
            mPaint.setAlpha(sCircle.alpha);
            canvas.drawCircle(mWidth / 2, mHeight / 2, sCircle.width - mPaint.getStrokeWidth(), mPaint);
            if (sCircle.width > sqrtNumber) {
                mRipples.remove(i);
            } else {
                sCircle.alpha = (int) (255.0 - (sCircle.width * (255.0 / (sqrtNumber))));
                sCircle.width += 1;
            }
        }

        if (mRipples.size() > 0) {
            if (mRipples.get(mRipples.size() - 1).width == 50) {
                mRipples.add(new Circle(0, 255));
            }
        }

        invalidate();
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = DensityUtil.dip2px(mContext, 120);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = DensityUtil.dip2px(mContext, 120);
        }

        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    /**
     * One ripple: width is its radius offset in pixels and alpha its paint alpha, both changed in
     * place as frames are drawn.
     */
    class Circle {
        int width;
        int alpha;

        Circle(int width, int alpha) {
            this.width = width;
            this.alpha = alpha;
        }
    }
}
