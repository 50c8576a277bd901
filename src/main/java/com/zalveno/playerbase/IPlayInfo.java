/*
 * A guide entry as playback needs it: its time span and play URL.
 */
package com.zalveno.playerbase;

/**
 * 节目单中的一个节目
 */
public interface IPlayInfo {
    /** Start, in epoch milliseconds. */
    long getStartTime();

    /** End, in epoch milliseconds. */
    long getEndTime();

    String getPlayUrl();
}
