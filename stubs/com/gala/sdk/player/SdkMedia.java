/* Stand-in for the video SDK, which no registry serves: only the members the project calls. */
package com.gala.sdk.player;

public class SdkMedia implements IMedia {
    final String id;
    private final boolean live;
    private final int liveType;

    private SdkMedia(String id, boolean live, int liveType) {
        this.id = id;
        this.live = live;
        this.liveType = liveType;
    }

    public static SdkMedia createLiveInstance(String liveChannelId, String programId, int liveType, boolean isVip) {
        return new SdkMedia(liveChannelId, true, liveType);
    }

    public static SdkMedia createVodInstance(String albumId, String videoId, boolean isVip, int startPosition) {
        return new SdkMedia(videoId, false, 0);
    }

    @Override
    public boolean isLive() {
        return live;
    }

    @Override
    public int getLiveType() {
        return liveType;
    }

    @Override
    public int getInteractType() {
        return -1;
    }

    /** Nothing is loaded, so nothing has been played. */
    @Override
    public long getPlayLength() {
        return 0;
    }
}
