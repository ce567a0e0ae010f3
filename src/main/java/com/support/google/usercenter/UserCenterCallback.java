/*
 * Receives the user center's results: login, friends, invite, challenge and like outcomes.
 */
package com.support.google.usercenter;

public interface UserCenterCallback {
    void onReceiveLoginResult(boolean ok);

    // the friends as a JSON array
    void onReceiveFriends(String friends);

    void onReceiveInviteResult(boolean ok);

    void onReceiveChallengeResult(int result);

    void onReceiveLikeResult(boolean ok);
}
