package com.support.google.usercenter;

import android.app.Activity;
import android.content.Intent;

/**
 * A sign-in platform's user center, loaded by AndroidSdk as com.support.user.<platform>.UCenter.
 * Results go to the callback given to init; me and friends answer as JSON. The lifecycle
 * methods do nothing unless the platform needs them.
 */
public abstract class UserCenter {

    public abstract void init(Activity activity, UserCenterCallback callback);

    public void onResume(Activity activity) {
    }

    public void onPause() {
    }

    public void destroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void login();

    public abstract void logout();

    public abstract boolean isLogin();

    public abstract void invite();

    /**
     * The outcome arrives as an int through onReceiveChallengeResult, not as a pass or fail flag.
     */
    public abstract void challenge(String userId, String value);

    public abstract String me();

    /**
     * Answers JSON, while onReceiveFriends receives the friends as a JSON array.
     */
    public abstract String friends();

    public abstract void like();
}
