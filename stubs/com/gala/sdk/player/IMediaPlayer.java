/* Stand-in for the video SDK, which no registry serves: only the members the project calls. */
package com.gala.sdk.player;

import android.view.Surface;

public interface IMediaPlayer {
    void setDataSource(IMedia media);

    void setDisplay(Surface surface);

    void setVideoRatio(int ratio);

    void prepareAsync();

    void start();

    void seekTo(int position);

    void sleep();

    void wakeUp();

    boolean isSleeping();

    void stop();

    void release();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void setOnInfoListener(OnInfoListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnSeekChangedListener(OnSeekChangedListener listener);

    void setOnBufferChangedListener(OnBufferChangedInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnInfoListener {
        void onInfo(IMediaPlayer player, IMedia media, int what, Object obj);
    }

    interface OnStateChangedListener {
        void onAdStarted(IMediaPlayer player, IMedia media, int type, boolean skippable);

        void onAdEnd(IMediaPlayer player, IMedia media, int type);

        void onPreparing(IMediaPlayer player, IMedia media);

        void onPrepared(IMediaPlayer player, IMedia media);

        void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart);

        void onPaused(IMediaPlayer player, IMedia media);

        void onSleeped(IMediaPlayer player, IMedia media);

        void onWakeuped(IMediaPlayer player, IMedia media);

        void onStopping(IMediaPlayer player, IMedia media);

        void onStopped(IMediaPlayer player, IMedia media);

        void onCompleted(IMediaPlayer player, IMedia media);

        boolean onError(IMediaPlayer player, IMedia media, ISdkError error);
    }

    interface OnSeekChangedListener {
        void onSeekStarted(IMediaPlayer player, IMedia media, int position);

        void onSeekCompleted(IMediaPlayer player, IMedia media, int position);
    }

    interface OnBufferChangedInfoListener {
        void onBufferStarted(IMediaPlayer player, IMedia media);

        void onBufferEnd(IMediaPlayer player, IMedia media, BufferInfo info);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, IMedia media, int width, int height);
    }
}
