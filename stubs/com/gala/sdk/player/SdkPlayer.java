/* Stand-in for the video SDK's player: it keeps its state and calls its listeners at once, as the
 * SDK would, and decodes and shows nothing. A media with no video id fails to prepare, code 1 and
 * http code 404, as when the SDK's server knows no such video. */
package com.gala.sdk.player;

import android.text.TextUtils;
import android.view.Surface;

class SdkPlayer implements IMediaPlayer {
    private IMedia media;
    private int position;
    private boolean playing;
    private boolean sleeping;
    private OnStateChangedListener stateListener;
    private OnSeekChangedListener seekListener;

    @Override
    public void setDataSource(IMedia media) {
        this.media = media;
    }

    @Override
    public void prepareAsync() {
        if (null == media || TextUtils.isEmpty(((SdkMedia) media).id)) {
            stateListener.onError(this, media, new ISdkError() {
                public int getCode() {
                    return 1;
                }

                public int getHttpCode() {
                    return 404;
                }
            });
            return;
        }
        stateListener.onPreparing(this, media);
        stateListener.onPrepared(this, media);
    }

    @Override
    public void start() {
        playing = true;
        stateListener.onStarted(this, media, true);
    }

    @Override
    public void seekTo(int position) {
        seekListener.onSeekStarted(this, media, position);
        this.position = position;
        seekListener.onSeekCompleted(this, media, position);
    }

    @Override
    public void sleep() {
        sleeping = true;
        stateListener.onSleeped(this, media);
    }

    @Override
    public void wakeUp() {
        sleeping = false;
        stateListener.onWakeuped(this, media);
    }

    @Override
    public boolean isSleeping() {
        return sleeping;
    }

    @Override
    public void stop() {
        playing = false;
        stateListener.onStopping(this, media);
        stateListener.onStopped(this, media);
    }

    @Override
    public void release() {
        media = null;
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing && !sleeping;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    // Live media have no duration.
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    @Override
    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        seekListener = listener;
    }

    // A released surface is refused, as Android's players do.
    @Override
    public void setDisplay(Surface surface) {
        if (null != surface && !surface.isValid()) {
            throw new IllegalArgumentException("surface released");
        }
    }

    @Override
    public void setVideoRatio(int ratio) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedInfoListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }
}
