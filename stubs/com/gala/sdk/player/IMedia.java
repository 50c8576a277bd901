/* Stand-in for the video SDK, which no registry serves: only the members the project calls. */
package com.gala.sdk.player;

public interface IMedia {
    boolean isLive();

    int getLiveType();

    /** -1: not interactive. */
    int getInteractType();

    long getPlayLength();
}
