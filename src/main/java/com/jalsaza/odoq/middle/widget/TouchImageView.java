/*
 * Image view that pinch-zooms by feeding touches to a ScaleGestureDetector and applying each scale
 * step to its own Matrix. The total scale stays between 1 and MAX_SCALE, and touches outside a
 * pinch fall through to normal handling so clicks still work.
 */
package com.jalsaza.odoq.middle.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片，单击仍交给点击监听
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so that mScale times factor stays within [1, 4]. For example, at
                // mScale 3 a raw factor of 1.5 becomes 4/3, ending at 4.
                float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
                mScale *= factor;
                if (getScaleType() != ScaleType.MATRIX) {
                    // 从当前居中显示的位置开始缩放
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Consumes the event while a pinch is active; otherwise the ImageView's own handling
        // decides, which is what delivers clicks.
        return mScaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
