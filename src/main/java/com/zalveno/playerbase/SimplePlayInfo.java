/*
 * IPlayInfo that returns the start and end, in epoch milliseconds, and the play URL exactly as
 * they were passed to the constructor.
 */
package com.zalveno.playerbase;

import android.content.Context;

public class SimplePlayInfo implements IPlayInfo {
    private final long startTime;
    private final long endTime;
    private final String playUrl;

    /**
     * The values are stored as given, with no check that the end comes after the start.
     */
    public SimplePlayInfo(Context context, String name, long startTime, long endTime, String title, String playUrl) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.playUrl = playUrl;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }
}
