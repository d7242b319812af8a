package com.ralmefen.surname.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live activities, oldest first. {@link com.ralmefen.surname.base.BaseActivity}
 * adds each one in onCreate and removes it in onDestroy.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Index of the first live activity of exactly that class, or -1. */
    public int findActivity(Class<?> cls) {
        for (int i = 0; i < mActivities.size(); i++) {
            if (mActivities.get(i).getClass() == cls) {
                return i;
            }
        }
        return -1;
    }

    /** Finishes every registered activity, newest first. The process itself is left running. */
    public void exitApplication() {
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
