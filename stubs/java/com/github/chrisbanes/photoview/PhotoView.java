/**
 * Stand-in for PhotoView (not served by any registry): an ImageView that shows its picture fitted
 * and zooms it around the fingers of a pinch; a tap still reaches the click listener (the app
 * closes its preview with it), a pinch does not. A new picture is shown fitted again.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final Matrix mZoom = new Matrix();
    private final ScaleGestureDetector mScaler;
    /** Set from a second finger on until the next gesture, so lifting the fingers is no tap. */
    private boolean mPinched;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    mZoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                mZoom.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
                        detector.getFocusY());
                setImageMatrix(mZoom);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setScaleType(ScaleType.FIT_CENTER);
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaler.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPinched = false;
        } else if (event.getPointerCount() > 1 && !mPinched) {
            mPinched = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return mPinched || super.onTouchEvent(event);
    }
}
