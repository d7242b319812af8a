/**
 * Stand-in for AMap's navigation engine (native, GPS-driven in the SDK). A route is the straight
 * line from start to end; results go to the listeners posted on the main looper: init success
 * after a listener is added, route success (int[] form) after a calculation, start after
 * startNavi. getRouteType/getRoute/getNaviType show what happened.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AMapNavi {
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final List<NaviLatLng> route = new ArrayList<>();
    private AmapNaviType routeType;
    private int naviType;
    private int routeId;
    private boolean useInnerVoice;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            handler.post(() -> {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            });
        }
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(AmapNaviType.WALK, from, to);
    }

    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(AmapNaviType.RIDE, from, to);
    }

    private boolean calculate(AmapNaviType type, NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            return false;
        }
        stopNavi();
        routeType = type;
        route.clear();
        route.add(from);
        route.add(to);
        int[] ids = {++routeId};
        notifyListeners(l -> l.onCalculateRouteSuccess(ids));
        return true;
    }

    /** Starts guidance on the calculated route (type 1 = GPS, 2 = emulator). */
    public boolean startNavi(int type) {
        if (route.isEmpty()) {
            return false;
        }
        naviType = type;
        notifyListeners(l -> l.onStartNavi(type));
        return true;
    }

    public void stopNavi() {
        naviType = 0;
    }

    /** Releases the engine: listeners and pending callbacks are dropped, getInstance makes a new one. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** WALK or RIDE for the last calculated route, null before any. */
    public AmapNaviType getRouteType() {
        return routeType;
    }

    /** The last calculated route: start and end. */
    public List<NaviLatLng> getRoute() {
        return new ArrayList<>(route);
    }

    /** The type given to startNavi while guiding, 0 when not guiding. */
    public int getNaviType() {
        return naviType;
    }

    private void notifyListeners(Consumer<AMapNaviListener> call) {
        handler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                call.accept(listener);
            }
        });
    }
}
