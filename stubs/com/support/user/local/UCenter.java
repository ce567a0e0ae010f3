package com.support.user.local;

import android.app.Activity;

import com.support.google.usercenter.UserCenter;
import com.support.google.usercenter.UserCenterCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a sign-in platform, which this build cannot reach: it signs one local player in
 * and out on this device and keeps a short friends list, sent to the callback at each login. Invites, challenges and likes succeed
 * only while the player is signed in, and a challenge only against a friend.
 */
public final class UCenter extends UserCenter {
    private UserCenterCallback callback;
    private boolean signedIn;
    private final JSONObject player = user("u1", "Player");
    private final JSONArray friends = new JSONArray().put(user("u2", "Ann")).put(user("u3", "Bob"));

    private static JSONObject user(String id, String name) {
        try {
            return new JSONObject().put("id", id).put("name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void init(Activity activity, UserCenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void login() {
        signedIn = true;
        callback.onReceiveLoginResult(true);
        callback.onReceiveFriends(friends.toString());
    }

    @Override
    public void logout() {
        signedIn = false;
    }

    @Override
    public boolean isLogin() {
        return signedIn;
    }

    @Override
    public void invite() {
        callback.onReceiveInviteResult(signedIn);
    }

    @Override
    public void challenge(String userId, String value) {
        callback.onReceiveChallengeResult(signedIn && friends().contains("\"" + userId + "\"") ? 1 : 0);
    }

    @Override
    public String me() {
        return signedIn ? player.toString() : "{}";
    }

    @Override
    public String friends() {
        return signedIn ? friends.toString() : "[]";
    }

    @Override
    public void like() {
        callback.onReceiveLikeResult(signedIn);
    }
}
