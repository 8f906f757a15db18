/*
 * performClick starts the ripple, mRipple moves it on one frame every FRAME_TIME ms and
 * invalidates, and draw paints a circle that grows with the frame. mFrame is the shared state: -1
 * means idle and lets a tap start a ripple, and any other value means one is running. The listener
 * hears only after the last frame, so work tied to it comes about 200 ms after the tap.
 */
package com.xa.phone.mobleclear.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout tapped like a button: a tap draws a growing circle from the touch point and, when the
 * ripple has run, reports to the OnRippleCompleteListener.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final int FRAME_TIME = 10;
    /**
     * 20 frames of 10 ms make the ripple last about 200 ms.
     */
    private static final int FRAME_COUNT = 20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener mListener;
    /**
     * These stay -1 until the first touch, and draw then centres the circle.
     */
    private float mX = -1, mY = -1;
    /** The ripple's current frame, or -1 while none runs. */
    private int mFrame = -1;

    private final Runnable mRipple = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (++mFrame < FRAME_COUNT) {
                postDelayed(this, FRAME_TIME);
                return;
            }
            mFrame = -1;
            if (mListener != null) {
                mListener.onComplete(RippleView.this);
            }
        }
    };

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own drawing unless this is cleared, so the circle would never
        // show.
        setWillNotDraw(false);
        setClickable(true);
        mPaint.setColor(0x55FFFFFF);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // A tap during a running ripple is not counted again.
        if (mFrame < 0) {
            mFrame = 0;
            post(mRipple);
        }
        return handled;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mFrame >= 0) {
            float x = mX < 0 ? getWidth() / 2f : mX;
            float y = mY < 0 ? getHeight() / 2f : mY;
            // The radius is the longer side times (frame+1)/20: in a 400×200 view, frame 0 gives
            // 20 and frame 19 gives 400.
            canvas.drawCircle(x, y, Math.max(getWidth(), getHeight()) * (mFrame + 1f) / FRAME_COUNT, mPaint);
        }
    }
}
