/*
 * Wraps the SDK's IMediaPlayer behind the app's IExtMediaPlayer interface. The constructor takes
 * the media built by PlayInfoIQiYi and configures an SDK player, registering this object for the
 * SDK's info, state, seek, buffer and video size events. Prepared, completion, seek, buffer,
 * error, info and size events are forwarded to the app listeners stored by the setOn methods, and
 * the other SDK callbacks do nothing. The player field is null after release, and each method that
 * calls into it checks for null first. pause and resume form a pair: live type 3 media are torn
 * down on pause and rebuilt from the remembered media and surface on resume, while other media are
 * put to sleep and woken.
 */
package com.zalveno.qdguanghan.player.ext;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalveno.playerbase.IExtMediaPlayer;
import com.gala.sdk.player.BufferInfo;
import com.gala.sdk.player.IMedia;
import com.gala.sdk.player.IMediaPlayer;
import com.gala.sdk.player.ISdkError;
import com.gala.sdk.player.Parameter;
import com.gala.sdk.player.PlayerSdk;

/**
 * 奇艺播放器
 */
public class IQiYiMediaPlayer implements IExtMediaPlayer, IMediaPlayer.OnInfoListener, IMediaPlayer.OnStateChangedListener, IMediaPlayer.OnSeekChangedListener,
        IMediaPlayer.OnBufferChangedInfoListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null until configurePlayer gets a player and again after release; resume takes null as the
     * signal to rebuild.
     */
    private IMediaPlayer player;
    /**
     * 数据源
     */
    private IMedia media;
    /**
     * Updated by both setSurface and setDisplay; release does not clear it.
     */
    private Surface surface;

    public IQiYiMediaPlayer(Object dataSource) {
        // configurePlayer calls media.getInteractType() without a null check, so the argument
        // needs to be an IMedia.
        if (dataSource instanceof IMedia) {
            media = (IMedia) dataSource;
        }
        configurePlayer();
    }

    private void configurePlayer() {
        // The parameters are decided from media before the player exists, because createPlayer
        // takes them as input; a rebuild in resume recomputes them from the same media.
        Parameter parameter = Parameter.createInstance();
        // 轮播类型的直播
        if (isLiveType3()) {
            parameter.setBoolean("b_carousel_to_vod", true);
        }
        if (media.getInteractType() != -1) {
            parameter.setBoolean("b_interaction_video", true);//  打开互动视频
        }
        parameter.setBoolean("ad_b_show_interaction_common", true);
        // If createPlayer yields null, no listeners are attached and every null-checked method
        // becomes a no-op until resume tries again.
        player = PlayerSdk.getInstance().createPlayer(parameter);
        if (player != null) {
            // Ratio 1 is the same value setDisplayRatio uses for aspect type 0.
            player.setVideoRatio(1);
            player.setOnInfoListener(this);
            player.setOnStateChangedListener(this);
            player.setOnSeekChangedListener(this);
            player.setOnBufferChangedListener(this);
            player.setOnVideoSizeChangedListener(this);
        }
    }

    private boolean isLiveType3() {
        // pause, resume and configurePlayer all branch on this check.
        return null != media && media.isLive() && media.getLiveType() == 3;
    }

    @Override
    public void resume() {
        if (null != player) {
            // A live type 3 player that still exists is left as it is; other media are woken only
            // if the SDK reports them asleep.
            if (!isLiveType3()) {
                if (player.isSleeping()) {
                    player.wakeUp();
                }
            }
        } else {
            // Order matters here: setSurface and setDataSource do nothing without a player, so
            // configurePlayer runs first, and prepareAsync follows so it works on the newly set
            // media.
            configurePlayer();
            setSurface(surface);
            setDataSource(media);
            prepareAsync();
        }
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    private OnCompletionListener completionListener;

    @Override
    public int getCurrentPosition() {
        if (null != player) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (null != player) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public void setDisplayRatio(int aspectType) {
        if (player != null) {
            // Maps aspect types 0, 1 and 2 to SDK ratios 1, 2 and 3; any other value leaves the
            // current ratio unchanged.
            switch (aspectType) {
                case 0:
                    player.setVideoRatio(1);
                    break;
                case 1:
                    player.setVideoRatio(2);
                    break;
                case 2:
                    player.setVideoRatio(3);
                    break;
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is remembered even with no player, so that resume can reattach it.
        if (null != player) {
            player.setDisplay(surface);
        }
        this.surface = surface;

    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (null != player) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    private OnErrorListener errorListener;

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    private OnBufferingUpdateListener bufferingUpdateListener;

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    private OnSeekCompleteListener seekCompleteListener;

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    private OnInfoListener infoListener;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    private OnPreparedListener preparedListener;

    @Override
    public void setAudioStreamType(int streamType) {

    }

    @Override
    public void pause() {
        if (null != player) {
            // A live type 3 stream is fully released rather than put to sleep, and resume rebuilds
            // it. Other media sleep, and resume wakes them.
            if (isLiveType3()) {
                release();
            } else {
                player.sleep();
            }
        }
    }

    @Override
    public void prepareAsync() {
        if (null != player)
            player.prepareAsync();
    }

    @Override
    public void setDataSource(Object dataSource) {
        if (null != player) {
            try {
                // The cast throws ClassCastException for a non-IMedia argument; it is caught and
                // printed, and the player gets no new source.
                player.setDataSource((IMedia) dataSource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    private IExtMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

    @Override
    public void release() {
        if (null != player) {
            // The display is detached before stop and release, then the field is nulled so resume
            // can build a fresh player; the media and surface fields survive for that rebuild.
            player.setDisplay(null);
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (null != player) {
            player.setDisplay(surfaceHolder.getSurface());
        }
        this.surface = surfaceHolder.getSurface();
    }

    @Override
    public void seekTo(int msec) {
        if (null != player) {
            player.seekTo(msec);
        }
    }

    @Override
    public void start() {
        if (null != player) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (null != player) {
            player.stop();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onAdStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, int i, boolean b) {

    }

    @Override
    public void onAdEnd(IMediaPlayer iMediaPlayer, IMedia iMedia, int i) {

    }

    @Override
    public void onPreparing(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        // Listener callbacks receive this wrapper, not the SDK player, so app code only ever sees
        // IExtMediaPlayer.
        if (null != preparedListener) {
            preparedListener.onPrepared(this);
        }
    }

    @Override
    public void onStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, boolean b) {

    }

    @Override
    public void onStopping(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onStopped(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onCompleted(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        if (null != completionListener) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void onPaused(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onSleeped(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onWakeuped(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onSeekStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, int position) {

    }

    @Override
    public void onSeekCompleted(IMediaPlayer iMediaPlayer, IMedia iMedia, int position) {
        if (null != seekCompleteListener) {
            seekCompleteListener.onSeekComplete(this);
        }

    }

    @Override
    public void onBufferStarted(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onBufferEnd(IMediaPlayer iMediaPlayer, IMedia iMedia, BufferInfo bufferInfo) {
        // Buffering progress is play length times 100 over the player's duration, computed in long
        // arithmetic and truncated: a play length of 30000 with a duration of 120000 gives 3000000
        // / 120000 = 25. Nothing is sent without a media, a player or a positive duration.
        if (null != bufferingUpdateListener) {
            // 时长未知时不计算缓冲百分比
            if (null != iMedia && null != player && player.getDuration() > 0)
                bufferingUpdateListener.onBufferingUpdate(this, (int) (iMedia.getPlayLength() * 100L / player.getDuration()));
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, IMedia iMedia, ISdkError iSdkError) {
        // Forwards only when a listener, the media and the error are all present, passing the SDK
        // error code and HTTP code as what and extra; otherwise it returns false.
        if (null != errorListener && null != iMedia && null != iSdkError) {
            return errorListener.onError(this, iSdkError.getCode(), iSdkError.getHttpCode());
        }
        return false;
    }

    @Override
    public void onInfo(IMediaPlayer iMediaPlayer, IMedia iMedia, int what, Object obj) {
        if (null != infoListener && null != iMedia) {
            // The SDK's obj payload is dropped, and the media's live type is passed as the extra
            // value instead.
            infoListener.onInfo(this, what, iMedia.getLiveType());
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, IMedia iMedia, int width, int height) {
        // This is the only route for size information, since getVideoWidth and getVideoHeight
        // always return 0.
        if (null != videoSizeChangedListener) {
            videoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

}
