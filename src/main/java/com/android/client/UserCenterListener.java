/*
 * Gives UserCenterCallback a name in the client package.
 */
package com.android.client;

import com.support.google.usercenter.UserCenterCallback;

public interface UserCenterListener extends UserCenterCallback {
}
