/*
 * Player abstraction modelled on Android's MediaPlayer calls (data source, display, prepareAsync,
 * start, pause, seek, stop, reset, release), plus resume, with one listener interface per event,
 * each handing back the player. Callers set the listeners and the display first, then the data
 * source and prepareAsync, and call start from the prepared listener, as MainActivity does.
 * setDataSource takes an Object so that each implementation can accept its own media type; in the
 * tests it is a media object of the video SDK.
 */
package com.zalveno.playerbase;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 播放器接口
 */
public interface IExtMediaPlayer {
    void setDataSource(Object dataSource);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    void setDisplayRatio(int aspectType);

    void setAudioStreamType(int streamType);

    void setVolume(float leftVolume, float rightVolume);

    void prepareAsync();

    void start();

    void pause();

    void resume();

    /**
     * msec is a position in milliseconds; the tests seek to 5000 and read the same value back from
     * getCurrentPosition.
     */
    void seekTo(int msec);

    void stop();

    void reset();

    /**
     * After release, the tests expect start to leave the player not playing.
     */
    void release();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(IExtMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IExtMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IExtMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(IExtMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IExtMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IExtMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IExtMediaPlayer mp, int width, int height);
    }
}
