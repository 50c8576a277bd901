/* Stand-in for the video SDK, which no registry serves: only the members the project calls. */
package com.gala.sdk.player;

public class PlayerSdk {
    private static final PlayerSdk INSTANCE = new PlayerSdk();

    public static PlayerSdk getInstance() {
        return INSTANCE;
    }

    public IMediaPlayer createPlayer(Parameter parameter) {
        return new SdkPlayer();
    }
}
