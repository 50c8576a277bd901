/*
 * Base for a channel's play info. parseInfo reads the channel JSON, and startLoading stores the
 * callback and calls the subclass's loadPlayInfo. Subclasses report back through reportResult,
 * postResult and reportEpgResult, which reach the callback only when one is set. A finished
 * request arrives through the callback's onProtocol and is handed to this object's onProtocol.
 * There, parseProtocol treats a request with null data as failed and passes any other request to
 * onEpgResponse. Unless a subclass overrides them, attachPlayer and releaseSource do nothing, and
 * getRateList gives a new empty list on every call.
 */
package com.zalveno.qdguanghan.player.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalveno.appbase.IProtocol;
import com.zalveno.playerbase.ErrorType;
import com.zalveno.playerbase.IExtMediaPlayer;
import com.zalveno.playerbase.IPlayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 频道播放信息
 */
public abstract class PlayInfoContent {
    private final Context context;
    /**
     * May be null; reports made while it is null are dropped, not queued.
     */
    private IPlayInfoCallback callback;
    protected String playUrl;
    protected String channelName;
    protected String imageUrl;

    public PlayInfoContent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCallback(IPlayInfoCallback callback) {
        this.callback = callback;
    }

    public IPlayInfoCallback getCallback() {
        return callback;
    }

    public void attachPlayer(IExtMediaPlayer player) {
    }

    public void releaseSource() {
    }

    /**
     * optString gives "" for a missing key, so {channelName:'A'} leaves playUrl and imageUrl empty
     * and returns false. The result depends only on whether a playUrl key exists, not on its
     * value.
     */
    public boolean parseInfo(JSONObject jsonObj) {
        playUrl = jsonObj.optString("playUrl");
        channelName = jsonObj.optString("channelName");
        imageUrl = jsonObj.optString("imageUrl");
        return jsonObj.has("playUrl");
    }

    /**
     * The callback is stored before loadPlayInfo runs, so a result reported during that call
     * already reaches it.
     */
    public void startLoading(IPlayInfoCallback callback) {
        setCallback(callback);
        loadPlayInfo(callback, false);
    }

    public List<Rate> getRateList() {
        return new ArrayList<Rate>();
    }

    /**
     * Calls the callback at once on the calling thread; use postResult to report from another
     * thread or after a pause.
     */
    protected void reportResult(boolean success, ErrorType type, String message) {
        if (null != callback) {
            callback.onPlayInfoResult(success, type, message);
        }
    }

    protected void reportEpgResult(boolean success, ErrorType type, String message) {
        if (null != callback) {
            callback.onEpgResult(success, type, message);
        }
    }

    /**
     * Runs reportResult on the main thread after delay milliseconds; even a delay of 0 runs it on
     * a later turn of the main loop, never inside the caller.
     */
    protected void postResult(boolean success, ErrorType type, String message, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> reportResult(success, type, message), delay);
    }

    /**
     * false for a failed request, whose data is null; on success onEpgResponse has already run
     * when this returns true.
     */
    protected boolean parseProtocol(IProtocol protocol) {
        if (null == protocol.getData()) {
            return false;
        }
        onEpgResponse(protocol);
        return true;
    }

    public abstract void onProtocol(IProtocol protocol);

    public abstract void handleProtocolResult(IProtocol protocol);

    public abstract void onEpgResponse(IProtocol protocol);

    public abstract void loadPlayInfo(IPlayInfoCallback callback, boolean isRetry);

    public abstract String getSid();

    public abstract String getChannelName();

    public abstract String getImageUrl();

    public abstract String getUrlAt(int index);

    public abstract String getCurrentUrl();

    public abstract boolean isRateSupported(Rate rate);

    public abstract boolean isPlayable(int index);

    public abstract boolean needsPlaylist();

    public abstract List<IPlayInfo> getPlayInfoList();

    public abstract void updateCurrentItem();

    public abstract Object getDataSource();

    public abstract IExtMediaPlayer createPlayer(Object dataSource);

    public abstract void onPrepare();

    public abstract void onProgress(int position, int duration);
}
