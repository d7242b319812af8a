/** Stand-in for AMap's navigation view (native rendering in the SDK): a plain, empty FrameLayout. */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops a pending onNaviViewLoaded. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** onNaviViewLoaded is posted to the listener. */
    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (this.listener != null) {
                this.listener.onNaviViewLoaded();
            }
        });
    }
}
