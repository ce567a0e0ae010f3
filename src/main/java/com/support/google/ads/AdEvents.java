/*
 * Event codes for SdkEnv.sendEvent; Dispatcher opens the more-game url on MORE_GAME.
 */
package com.support.google.ads;

public final class AdEvents {
    public static final int MORE_GAME = 1;
}
