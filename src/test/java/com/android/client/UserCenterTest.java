/*
 * Checks how the SDK's user-center calls reach the listeners once the platform's user center is
 * set up, and how they answer after onDestroy has dropped it. The first test checks the callbacks
 * for login, friends, invite, challenge and like in order. The second checks that each call
 * answers at once with a failure, or an empty result, when no user center exists. The third checks
 * that a new user center is built after onDestroy and onCreate.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.support.google.usercenter.UserCenter;
import com.support.google.usercenter.UserCenterManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class UserCenterTest extends SdkTestCase {

    @Test
    public void thePlatformsUserCenterAnswersAtBothListeners() throws Exception {
        AndroidSdk.userCenterListener = record(UserCenterListener.class);
        // A second recorder is set on the builder, so each answer is expected twice, once from
        // each listener.
        builder.setUserCenterListener(record(UserCenterListener.class));
        AndroidSdk.login();
        idle(0);
        assertTrue(AndroidSdk.isLogin());
        // The friends string is kept so that the exact text passed to onReceiveFriends can be
        // compared later.
        String friends = AndroidSdk.friends();
        assertEquals("Player", new JSONObject(AndroidSdk.me()).getString("name"));
        assertEquals("u2", new JSONArray(friends).getJSONObject(0).getString("id"));
        AndroidSdk.invite();
        AndroidSdk.challenge("u2", "100");
        AndroidSdk.like();
        AndroidSdk.logout();
        idle(0);
        assertFalse(AndroidSdk.isLogin());
        // Logout has no entry here because it triggers no callback, so there are five answers.
        String[] answers = {"onReceiveLoginResult[true]", "onReceiveFriends[" + friends + "]", "onReceiveInviteResult[true]",
                "onReceiveChallengeResult[1]", "onReceiveLikeResult[true]"};
        for (int i = 0; i < answers.length; i++) {
            // Both listeners record each answer one after the other, so answer i sits at positions
            // 2i and 2i+1; for example, the challenge is at positions 6 and 7.
            assertEquals(answers[i], calls.get(2 * i));
            assertEquals(answers[i], calls.get(2 * i + 1));
        }
        // The static listener is cleared so that it cannot record calls in later tests.
        AndroidSdk.userCenterListener = null;
    }

    @Test
    public void withoutAUserCenterEachCallAnswersAtOnce() {
        AndroidSdk.onDestroy();
        builder.setUserCenterListener(record(UserCenterListener.class));
        AndroidSdk.login();
        AndroidSdk.invite();
        AndroidSdk.challenge("u2", "100");
        AndroidSdk.like();
        AndroidSdk.logout();
        // Logout adds nothing here either, and the challenge reports 0 where the other calls
        // report false.
        assertEquals("[onReceiveLoginResult[false], onReceiveInviteResult[false], onReceiveChallengeResult[0], onReceiveLikeResult[false]]",
                calls.toString());
        assertEquals("{}", AndroidSdk.me());
        assertEquals("[]", AndroidSdk.friends());
        assertFalse(AndroidSdk.isLogin());
    }

    @Test
    public void onDestroyDropsTheUserCenterAndTheNextOnCreateMakesANewOne() {
        UserCenter first = UserCenterManager.getInstance().userCenter;
        AndroidSdk.onDestroy();
        AndroidSdk.onCreate(activity, builder);
        assertNotSame(first, UserCenterManager.getInstance().userCenter);
        assertTrue(UserCenterManager.getInstance().userCenter != null);
    }
}
