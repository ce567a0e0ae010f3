package com.support.google.usercenter;

import android.app.Activity;

/**
 * Holds the platform's user center, null without one, and the callback its results go to.
 */
public final class UserCenterManager {
    private static final UserCenterManager instance = new UserCenterManager();

    public UserCenter userCenter;
    public UserCenterCallback callback;

    public static UserCenterManager getInstance() {
        return instance;
    }

    /**
     * With no user center set, nothing happens; otherwise the activity is passed on.
     */
    public void onResume(Activity activity) {
        if (userCenter != null) {
            userCenter.onResume(activity);
        }
    }
}
